/*
 * Strips emoji from text as it is typed or pasted. It walks the inserted text one code point at a
 * time and drops each one isEmoji flags, keeping the others in order.
 */
package com.branoro.air.ui.tools.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps emoji (and other symbols outside the basic plane, and the pictographs inside it) out of a
 * text field.
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            int len = Character.charCount(cp);
            if (isEmoji(cp)) {
                if (kept == null) {
                    // The builder is made only at the first dropped code point, starting with the
                    // text before it, so input without emoji allocates nothing.
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.appendCodePoint(cp);
            }
            i += len;
        }
        // Null tells Android to insert the source unchanged. Example: "a", an emoji, "b" gives
        // "ab".
        return kept;
    }

    static boolean isEmoji(int cp) {
        return Character.isSupplementaryCodePoint(cp)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || cp == 0xFE0F || cp == 0x200D;
    }
}
