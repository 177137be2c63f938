/*
 * Holds the last toast in a static field so each call can cancel it before showing the next.
 */
package com.branoro.air.ui.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Short toasts; one shows at a time, a new text replaces the shown one.
 */
public class ToastUtil {

    private static Toast sToast;

    public static void show(Context context, @StringRes int res) {
        if (context == null) {
            return;
        }
        show(context, context.getString(res));
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        // A null context or empty text shows nothing and leaves the current toast up.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context is used so the statically held toast does not keep an activity
        // alive.
        sToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        sToast.show();
    }
}
