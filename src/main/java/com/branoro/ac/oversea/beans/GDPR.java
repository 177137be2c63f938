/*
 * Carries the fields of one privacy-terms answer, each a String with a plain getter and setter
 * that does no checking, so any value, null included, is kept as given.
 */
package com.branoro.ac.oversea.beans;

/**
 * A user's answer to the privacy terms (isAgree "1" agreed, "2" not), sent to /privacy/insertAgree.
 */
public class GDPR {
    /**
     * Held as text rather than a number or boolean, so the answer stays the string "1" or "2".
     */
    private String isAgree;
    private String appId;
    private String userName;
    private String userInfo;
    private String privacyVersion;

    public String getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public void setPrivacyVersion(String privacyVersion) {
        this.privacyVersion = privacyVersion;
    }
}
