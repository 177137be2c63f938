package com.branoro.util;

import com.branoro.log.sdk.MLogger;

/**
 * The app's log calls, through the logger module (MLogger): to logcat and, once MLoggerHelper.init
 * has run, the day's log file, and to the floating log window while it is open.
 */
public class L {

    public static void d(String tag, String msg) {
        MLogger.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        MLogger.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        MLogger.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        if (tr == null) {
            MLogger.e(tag, "null");
        } else {
            MLogger.e(tag, tr);
        }
    }
}
