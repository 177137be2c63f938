package com.branoro.ac.oversea.beans;

/**
 * OTA state of a device: status 0-3, its firmware version, the version it can update to with the
 * text describing it, and whether it updates on its own (auto 0/1).
 */
public class Firmware {
    private int status;
    private String version;
    private String updateVersion;
    private String updateVersionDesc;
    private int auto;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public String getUpdateVersionDesc() {
        return updateVersionDesc;
    }

    public void setUpdateVersionDesc(String updateVersionDesc) {
        this.updateVersionDesc = updateVersionDesc;
    }

    public int getAuto() {
        return auto;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    @Override
    public String toString() {
        return "Firmware{status=" + status + ", version='" + version + "', updateVersion='" + updateVersion
                + "', updateVersionDesc='" + updateVersionDesc + "', auto=" + auto + "}";
    }
}
