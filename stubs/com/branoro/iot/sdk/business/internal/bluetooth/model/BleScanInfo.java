/*
 * Stand-in for the vendor IoT SDK (not served by any registry): an appliance heard in a Bluetooth
 * scan, with its signal strength.
 */
package com.branoro.iot.sdk.business.internal.bluetooth.model;

public class BleScanInfo {
    public int rssi;
    private final String name;
    private final String mac;
    private final String deviceType;
    private final String sn;
    private final String proVersion;
    private final boolean configed;

    public BleScanInfo(String name, String mac, String deviceType, String sn, int rssi, String proVersion, boolean configed) {
        this.name = name;
        this.mac = mac;
        this.deviceType = deviceType;
        this.sn = sn;
        this.rssi = rssi;
        this.proVersion = proVersion;
        this.configed = configed;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    /** The type without "0x", as advertised: "AC", "A1", "C3", "CD". */
    public String getDeviceType() {
        return deviceType.startsWith("0x") || deviceType.startsWith("0X") ? deviceType.substring(2) : deviceType;
    }

    public String getLastFourForSn() {
        return sn.length() >= 4 ? sn.substring(sn.length() - 4) : sn;
    }

    public String getProVersion() {
        return proVersion;
    }

    public boolean isConfiged() {
        return configed;
    }
}
