/*
 * Serializable holder of one bound appliance's identity and state, filled and read through its
 * setters and getters. It does no checks, so the String fields stay null until they are set.
 */
package com.branoro.api.model;

import java.io.Serializable;

/**
 * An appliance bound to the account, as the device list gives it.
 */
public class ApplianceInfo implements Serializable {

    private String applianceId;
    private String oldApplianceId;
    private String name;
    private String applianceType;
    private String applianceSN;
    /**
     * The booleans default to false, so an appliance that has not been filled in reads as offline,
     * inactive and not owned.
     */
    private boolean onlineStatus;
    private boolean activeStatus;
    private boolean deviceOwner;

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public void setOldApplianceId(String oldApplianceId) {
        this.oldApplianceId = oldApplianceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApplianceType() {
        return applianceType;
    }

    public void setApplianceType(String applianceType) {
        this.applianceType = applianceType;
    }

    public String getApplianceSN() {
        return applianceSN;
    }

    public void setApplianceSN(String applianceSN) {
        this.applianceSN = applianceSN;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public boolean isActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(boolean activeStatus) {
        this.activeStatus = activeStatus;
    }

    public boolean isDeviceOwner() {
        return deviceOwner;
    }

    public void setDeviceOwner(boolean deviceOwner) {
        this.deviceOwner = deviceOwner;
    }

    @Override
    public String toString() {
        // Shows only the id, type, name and online state; the SN, the owner and active flags, and
        // the old id are left out of the text.
        return "ApplianceInfo{applianceId=" + applianceId + ", type=" + applianceType + ", name=" + name
                + ", online=" + onlineStatus + "}";
    }
}
