/*
 * Plain data holder with one getter and one setter per field, covering appliance, curve, user and
 * sn ids, timing values, a curve string, status and fan speed. No setter validates or converts its
 * value, and nothing keeps the fields consistent with one another.
 */
package com.branoro.air.ui.beans;

/**
 * 睡眠曲线
 */
public class SleepCurveModel {

    /**
     * Until set, int fields read 0, String fields null and firstOpenAiCurve false, so a reader
     * cannot tell an unset value from a real zero or false.
     */
    private int duration;
    private String applianceId;
    private int timezone;
    private int endClose;
    private String curveId;
    private boolean firstOpenAiCurve;
    private String source;
    private String sn;
    private String userId;
    /**
     * tempCurve is kept as one opaque String; this class never parses it, so its format is
     * whatever the code that fills it writes.
     */
    private String tempCurve;
    private int currentPoint;
    private int status;
    private int fanSpeed;
    /**
     * startTime and endTime are free-form Strings with no link to duration; changing one never
     * updates the others.
     */
    private String startTime;
    private String endTime;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public int getEndClose() {
        return endClose;
    }

    public void setEndClose(int endClose) {
        this.endClose = endClose;
    }

    public String getCurveId() {
        return curveId;
    }

    public void setCurveId(String curveId) {
        this.curveId = curveId;
    }

    public boolean isFirstOpenAiCurve() {
        return firstOpenAiCurve;
    }

    public void setFirstOpenAiCurve(boolean firstOpenAiCurve) {
        this.firstOpenAiCurve = firstOpenAiCurve;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTempCurve() {
        return tempCurve;
    }

    public void setTempCurve(String tempCurve) {
        this.tempCurve = tempCurve;
    }

    public int getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFanSpeed() {
        return fanSpeed;
    }

    public void setFanSpeed(int fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
