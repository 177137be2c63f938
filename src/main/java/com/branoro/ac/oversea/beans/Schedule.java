package com.branoro.ac.oversea.beans;

import java.io.Serializable;

/**
 * A device schedule kept by the cloud: its switcher (1 switches an air conditioner on at its time,
 * 2 off; 3 and 4 the same for a dehumidifier), its status (2 = open), the device type it is for,
 * its time ("HH:mm") and week days ("1" Monday ... "7" Sunday; none: once), and the setting it
 * applies (temperature, mode, wind, as Express holds them).
 */
public class Schedule implements Serializable {
    private long id;
    private String applianceId;
    private int status;
    private int switcher;
    private int type;
    private int temperature;
    private int mode;
    private int wind;
    private String time;
    private String week;

    public Schedule() {
    }

    public Schedule(Express express) {
        this(express.getTemperature(), express.getMode(), express.getWind());
        this.applianceId = express.getApplianceId();
    }

    public Schedule(int temperature, int mode, int wind) {
        this.temperature = temperature;
        this.mode = mode;
        this.wind = wind;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSwitcher() {
        return switcher;
    }

    public void setSwitcher(int switcher) {
        this.switcher = switcher;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getWind() {
        return wind;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
