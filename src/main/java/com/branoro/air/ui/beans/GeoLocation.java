/*
 * Keeps a device's geofence as plain fields, each with its own getter and setter; leave and enter
 * each hold a Settings that describes one side of the fence. Settings is an inner, non-static
 * class, so code that creates one directly needs an enclosing GeoLocation. Unset ints read 0 and
 * unset references read null, so a fresh GeoLocation reads as off (status 0), shown in kilometres
 * (range_unit 0), with no leave or enter settings.
 */
package com.branoro.air.ui.beans;

/**
 * The geofence of a device: on (status 1) or off, the home location and its radius (meters; the
 * unit it is shown in, 0 kilometres, 1 miles), and what the device does when the user leaves or
 * comes home.
 */
public class GeoLocation {
    private int status;
    private String applianceId;
    private String userId;
    private String location;
    /**
     * Always meters, whatever range_unit is; only the unit it is shown in changes.
     */
    private int range;
    private int range_unit;
    /**
     * Latitude and longitude are kept as strings, so they must be parsed before use in any
     * distance maths.
     */
    private String lat;
    private String lng;
    /**
     * Null until set, so callers must check leave and enter before reading their fields.
     */
    private Settings leave;
    private Settings enter;

    /** One side of the geofence: enabled (1), power "on"/"off", and the setting to run. */
    public class Settings {
        /**
         * 1 means this side of the fence is enabled; 0, the default, leaves it off.
         */
        private int enable;
        private String power;
        /**
         * Plain ints with no range check, so the class accepts any fan speed or temperature it is
         * given.
         */
        private int wind_speed;
        private int temperature;
        /**
         * Kept as free text; nothing here limits which modes are allowed.
         */
        private String mode;

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public int getWind_speed() {
            return wind_speed;
        }

        public void setWind_speed(int wind_speed) {
            this.wind_speed = wind_speed;
        }

        public int getTemperature() {
            return temperature;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getRange_unit() {
        return range_unit;
    }

    public void setRange_unit(int range_unit) {
        this.range_unit = range_unit;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public Settings getLeave() {
        return leave;
    }

    public void setLeave(Settings leave) {
        this.leave = leave;
    }

    public Settings getEnter() {
        return enter;
    }

    public void setEnter(Settings enter) {
        this.enter = enter;
    }
}
