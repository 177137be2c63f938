/*
 * Cancels the session-renewal alarm, if one is set, by rebuilding the broadcast PendingIntent it
 * was scheduled with.
 */
package com.branoro.air.ui.tools;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 轮询: the alarm that renews the session in the background. The login screen stops it.
 */
public class PollingUtils {
    public static final String ACTION_UPDATE_SESSION = "com.branoro.air.ui.ACTION_UPDATE_SESSION";

    public static void stopUpdateSession(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_UPDATE_SESSION).setPackage(context.getPackageName());
        // FLAG_NO_CREATE returns an existing matching PendingIntent or null and creates none;
        // action, package and request code 0 must match the scheduled one for the lookup to find
        // it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (manager != null && pendingIntent != null) {
            manager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }
}
