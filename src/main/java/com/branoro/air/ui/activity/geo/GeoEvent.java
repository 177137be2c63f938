package com.branoro.air.ui.activity.geo;

/**
 * Posted when a device's geofence was saved: {@link GeoCache} reads it again.
 */
public class GeoEvent {
    private final String applianceId;

    public GeoEvent(String applianceId) {
        this.applianceId = applianceId;
    }

    public String getApplianceId() {
        return applianceId;
    }
}
