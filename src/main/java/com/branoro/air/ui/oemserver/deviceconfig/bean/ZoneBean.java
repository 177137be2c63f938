package com.branoro.air.ui.oemserver.deviceconfig.bean;

/**
 * One time zone: its IANA id (e.g. "Asia/Tokyo") and the country it belongs to.
 */
public class ZoneBean {
    private String id;
    private String countryCode;

    public ZoneBean(String id, String countryCode) {
        this.id = id;
        this.countryCode = countryCode;
    }

    public String getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
