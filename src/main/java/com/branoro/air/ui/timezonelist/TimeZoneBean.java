package com.branoro.air.ui.timezonelist;

/**
 * A device's time zone as the cloud keeps it: an IANA zone id.
 */
public class TimeZoneBean {

    private String zoneId;

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
