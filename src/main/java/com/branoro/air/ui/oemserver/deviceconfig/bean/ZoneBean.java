package com.branoro.air.ui.oemserver.deviceconfig.bean;

/**
 * 时区: one time zone, by its IANA id (e.g. "Asia/Tokyo").
 */
public class ZoneBean {

    private String id;

    public ZoneBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
