package com.branoro.air.ui.report;

import com.branoro.util.L;

/**
 * 日志上报: writes a reported event (a failed sign-in, a failed request) into the app's log under
 * its action, where the log module picks it up for upload.
 */
public class LogReportHelper {
    public static final String TAG = "LogReport";

    public static void reportLog(String msg, String action) {
        L.e(TAG, "[" + action + "] " + msg);
    }
}
