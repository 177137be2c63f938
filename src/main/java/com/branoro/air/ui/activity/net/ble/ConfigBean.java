package com.branoro.air.ui.activity.net.ble;

import com.branoro.air.ui.beans.Wifi;
import com.branoro.api.model.ApplianceInfo;

/**
 * What the Bluetooth config flow puts on the device: the home network (SSID, password, and the
 * security and band of the scanned network), the device's access point and name, and the
 * appliance the cloud answered with.
 */
public class ConfigBean {

    private String routerSSID;
    private String wifiPd;
    private String capabilities;
    private int frequency;
    private String deviceSSID;
    private String deviceName;
    private ApplianceInfo applianceInfo;

    public String getRouterSSID() {
        return routerSSID;
    }

    public void setRouterSSID(String routerSSID) {
        this.routerSSID = routerSSID;
    }

    public String getWifiPd() {
        return wifiPd;
    }

    public void setWifiPd(String wifiPd) {
        this.wifiPd = wifiPd;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getDeviceSSID() {
        return deviceSSID;
    }

    public void setDeviceSSID(String deviceSSID) {
        this.deviceSSID = deviceSSID;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /** The home network picked from a scan: its SSID, security and band. */
    public void setHomeWifi(Wifi wifi) {
        if (wifi == null || wifi.getScanResult() == null) {
            return;
        }
        routerSSID = wifi.getScanResult().SSID;
        capabilities = wifi.getScanResult().capabilities;
        frequency = wifi.getScanResult().frequency;
    }

    public ApplianceInfo getApplianceInfo() {
        return applianceInfo;
    }

    public void setApplianceInfo(ApplianceInfo applianceInfo) {
        this.applianceInfo = applianceInfo;
    }

    @Override
    public String toString() {
        return "ConfigBean{routerSSID='" + routerSSID + "', capabilities='" + capabilities
                + "', frequency=" + frequency + ", deviceSSID='" + deviceSSID
                + "', deviceName='" + deviceName + "', applianceInfo=" + applianceInfo + '}';
    }
}
