/*
 * Holds an ads entry as three mutable properties, an id, a domain and a port, each with a plain
 * getter and setter; nothing is validated and the port stays 0 until set.
 */
package com.branoro.air.ui.oemserver.deviceconfig.bean;

public class AdsBean {
    private String adsId;
    private String adsDomain;
    private int adsPort;

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getAdsDomain() {
        return adsDomain;
    }

    public void setAdsDomain(String adsDomain) {
        this.adsDomain = adsDomain;
    }

    public int getAdsPort() {
        return adsPort;
    }

    public void setAdsPort(int adsPort) {
        this.adsPort = adsPort;
    }
}
