/*
 * Tells whether code runs on the main thread, and whether the current process is the app's main
 * process.
 */
package com.branoro.basic.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

public class AppHelper {

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper(), so the check reports false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
         String process = AppHelper.getProcessNameWithContext(context);
         // The default process is named after the package, so a secondary process, such as one
         // with a ":suffix" name, does not match.
         return TextUtils.equals(process, context.getPackageName());
    }


    /**
     * Finds the entry whose pid matches this process. It falls back to Uri.EMPTY's string when
     * there is no service, no match, or any exception, including one from a null process list.
     */
    private static String getProcessNameWithContext(Context context) {
        try {
            if (context == null) {
                return Uri.EMPTY.toString();
            }
            Object aModel = context.getSystemService(Context.ACTIVITY_SERVICE);
            if (null == aModel) {
                return (Uri.EMPTY.toString());
            }
            ActivityManager am = (ActivityManager) aModel;
            String processName = (Uri.EMPTY.toString());
            int pid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : info) {
                if (appProcessInfo.pid == pid) {
                    processName = appProcessInfo.processName;
                    break;
                }
            }
            return (processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.EMPTY.toString();
    }

}
