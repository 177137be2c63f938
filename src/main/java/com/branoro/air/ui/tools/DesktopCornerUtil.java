/*
 * init stores the package, launcher class and application context, and setBadgeNumber sends them
 * with a count in the badge broadcast.
 */
package com.branoro.air.ui.tools;

import android.content.Context;
import android.content.Intent;

/**
 * The number on the app's launcher icon (unread messages), through the launchers' badge
 * broadcast.
 */
public class DesktopCornerUtil {

    public static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    private static String sPackageName;
    private static String sLauncherClassName;
    private static Context sContext;

    public static void init(String packageName, String launcherClassName, Context context) {
        sPackageName = packageName;
        sLauncherClassName = launcherClassName;
        // Keeps the application context, so no activity is held by the static field.
        sContext = context.getApplicationContext();
    }

    public static void setBadgeNumber(int count) {
        // Before init nothing is sent.
        if (sContext == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE);
        // Negative counts go out as 0.
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", sPackageName);
        intent.putExtra("badge_count_class_name", sLauncherClassName);
        sContext.sendBroadcast(intent);
    }
}
