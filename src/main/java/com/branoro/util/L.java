package com.branoro.util;

import com.branoro.base.log.LogHelper;

/**
 * The app's log calls: to logcat and, once MLoggerHelper.init has run, the day's log file.
 */
public class L {

    public static void d(String tag, String msg) {
        LogHelper.getInstance().d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        LogHelper.getInstance().i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        LogHelper.getInstance().e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        LogHelper.getInstance().e(tag, tr);
    }
}
