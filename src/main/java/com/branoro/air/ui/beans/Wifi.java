package com.branoro.air.ui.beans;

import android.net.wifi.ScanResult;

/**
 * A Wi-Fi network found by a scan, and whether the user picked it (Content.userSelectWifi).
 */
public class Wifi {

    private ScanResult scanResult;
    private boolean selected;

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
