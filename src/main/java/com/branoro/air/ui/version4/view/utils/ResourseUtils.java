/*
 * Static helpers that read a string or a color resource through the given context; getColor goes
 * through ContextCompat rather than calling the context directly.
 */
package com.branoro.air.ui.version4.view.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public class ResourseUtils {

    public static String getString(Context context, @StringRes int res) {
        return context.getString(res);
    }

    public static int getColor(Context context, @ColorRes int res) {
        return ContextCompat.getColor(context, res);
    }
}
