package com.branoro.air.ui.activity.geo;

/**
 * Posted by {@link GeoCache} when it holds a device's geofence as the cloud has it.
 */
public class GeoLocationEvent {
    private final String applianceId;

    public GeoLocationEvent(String applianceId) {
        this.applianceId = applianceId;
    }

    public String getApplianceId() {
        return applianceId;
    }
}
