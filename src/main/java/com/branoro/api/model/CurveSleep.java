package com.branoro.api.model;

/**
 * A sleep curve of an air conditioner: its id, the mode it runs in and its state (2 = running).
 */
public class CurveSleep {

    private String curveId;
    private int curveStatus;
    private int curveMode;

    public String getCurveId() {
        return curveId;
    }

    public void setCurveId(String curveId) {
        this.curveId = curveId;
    }

    public int getCurveStatus() {
        return curveStatus;
    }

    public void setCurveStatus(int curveStatus) {
        this.curveStatus = curveStatus;
    }

    public int getCurveMode() {
        return curveMode;
    }

    public void setCurveMode(int curveMode) {
        this.curveMode = curveMode;
    }

    /**
     * A copy to edit without touching this one.
     */
    public CurveSleep newOne() {
        CurveSleep copy = new CurveSleep();
        copy.curveId = curveId;
        copy.curveStatus = curveStatus;
        copy.curveMode = curveMode;
        return copy;
    }
}
