package com.branoro.air.ui.versionupdate;

/**
 * The latest version of the app the server offers.
 */
public class VersionResultBean {
    public int versionCode;
    public String version;
}
