package com.branoro.api.model;

/**
 * An on- or off-timer of a device as the cloud keeps it: switcher true is the on-timer, week the
 * days as digits 1-7, time "HH:mm", status whether it is enabled; id is the cloud's.
 */
public class DeviceAppoint {
    private String id;

    private boolean switcher;
    private String week;
    private String time;
    private boolean status;

    public boolean isSwitcher() {
        return switcher;
    }

    public void setSwitcher(boolean switcher) {
        this.switcher = switcher;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
