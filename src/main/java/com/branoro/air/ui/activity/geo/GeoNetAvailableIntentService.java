package com.branoro.air.ui.activity.geo;

import android.app.IntentService;
import android.content.Intent;

import com.branoro.util.L;

/**
 * Started by App when the network comes back while signed in: the geofences are checked again
 * (the geofence screens complete it).
 */
public class GeoNetAvailableIntentService extends IntentService {
    public GeoNetAvailableIntentService() {
        super("GeoNetAvailableIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        L.d("GeoNetAvailable", "network available");
    }
}
