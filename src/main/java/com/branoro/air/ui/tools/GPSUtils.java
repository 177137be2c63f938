package com.branoro.air.ui.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Location on the phone: finding devices nearby (Bluetooth, Wi-Fi scans) needs it on.
 */
public class GPSUtils {

    /** True when location is on (by satellite or by network). */
    public static boolean isOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isLocationEnabled();
    }

    /** Opens the system page where the user turns location on. */
    public static void jumpToOpenPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
