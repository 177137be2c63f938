/*
 * Puts a piece of plain text on the system clipboard.
 */
package com.branoro.basic.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

    /**
     * @return true when the text is on the clipboard
     */
    public static boolean copy2ClipboardWithContext(Context context, CharSequence text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns false without touching the clipboard when the service is missing or text is
        // null; otherwise the current clip is replaced.
        if (manager == null || text == null) {
            return false;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }
}
