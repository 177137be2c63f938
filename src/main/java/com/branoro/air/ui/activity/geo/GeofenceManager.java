package com.branoro.air.ui.activity.geo;

import android.content.Context;

/**
 * 地理围栏: keeps the application context for the geofences (the geofence screens complete it).
 */
public class GeofenceManager {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
