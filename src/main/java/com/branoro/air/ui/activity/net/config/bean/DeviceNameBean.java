package com.branoro.air.ui.activity.net.config.bean;

/**
 * A name the server suggests for a newly added device (ApConfigNetSuccess's list).
 */
public class DeviceNameBean {

    public String deviceName;

    public DeviceNameBean(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
