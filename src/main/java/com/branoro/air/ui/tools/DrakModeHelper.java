/*
 * Reports whether dark mode is available or switched on; each method returns false on both
 * branches, with the isNetHomePlus check placed before a constant or literal false.
 */
package com.branoro.air.ui.tools;

import android.content.Context;

/**
 * @类说明：黑暗模式
 */

public class DrakModeHelper {
    /**
     * Compile-time constant false, so hasDrakMode returns false whatever isNetHomePlus returns.
     */
    private static final boolean isOpenDrakMode = false;

    public static boolean hasDrakMode() {
        if (Utils.isNetHomePlus()) {
            return false;
        }
        return isOpenDrakMode;
    }

    /**
     * @param context 上下文
     * @return true ：夜间模式
     * false：日间模式
     */
    public static boolean getLocalDrakModeSwitch(Context context) {
        if (Utils.isNetHomePlus()) {
            return false;
        }
        return false;
    }
}
