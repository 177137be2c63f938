package com.branoro.air.ui.config.fragment;

/**
 * The device being added to Wi-Fi (Content.mNetBean): its type, the access point it opens, and
 * the home network it is to join.
 */
public class DeviceConfigBean {

    private String deviceType;
    private int deviceSubType;
    private String deviceSSID;
    private String routerSSID;
    private String wifiPd;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(int deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public void setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
    }

    public String getRouterSSID() {
        return routerSSID;
    }

    public String getWifiPd() {
        return wifiPd;
    }

    public void setWifiPd(String wifiPd) {
        this.wifiPd = wifiPd;
    }
}
