package com.branoro.air.ui.beans;

import java.io.Serializable;

/**
 * A request to share a device: who asks (user id and account) and for which device.
 */
public class ShareApplyData implements Serializable {

    private String userID;
    private String userAccount;
    private String deviceName;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
