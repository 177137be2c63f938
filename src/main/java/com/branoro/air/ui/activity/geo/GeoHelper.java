package com.branoro.air.ui.activity.geo;

import android.content.pm.PackageManager;

import com.branoro.util.ContextUtil;

/**
 * Whether the geofence can be offered: the phone must be able to tell where it is.
 */
public class GeoHelper {

    public static boolean hasEnableGeoFunction() {
        return ContextUtil.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }
}
