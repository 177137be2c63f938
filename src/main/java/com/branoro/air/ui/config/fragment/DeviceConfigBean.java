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
    private String capabilities;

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

    public String getDeviceSSID() {
        return deviceSSID;
    }

    public String getRouterSSID() {
        return routerSSID;
    }

    public void setRouterSSID(String routerSSID) {
        this.routerSSID = routerSSID;
    }

    /** The security of the home network, as its scan result gives it. */
    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getWifiPd() {
        return wifiPd;
    }

    public void setWifiPd(String wifiPd) {
        this.wifiPd = wifiPd;
    }
}
