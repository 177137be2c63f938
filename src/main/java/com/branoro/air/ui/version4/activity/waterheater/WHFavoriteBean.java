/*
 * Serializable holder for a favorite setting: a temperature kept as text, a mode number (2 unless
 * set) and an appliance id. Its static helper parses a temperature string, converts it between
 * units when the two flags differ, and rounds it to an int.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import com.branoro.air.ui.tools.TemperatureUnit;

import java.io.Serializable;

public class WHFavoriteBean implements Serializable {

    private String temperature;// 温度
    private int mode = 2;// 模式
    private String applianceId;

    private long expressRunId;

    public WHFavoriteBean() {

    }

    public WHFavoriteBean(String temp, int mode) {
        temperature = temp;
        this.mode = mode;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setApplianceId(String applianceId){
        this.applianceId = applianceId;
    }

    public String getApplianceId(){
        return applianceId;
    }

    /**
     * Parses curTemp as a double and rounds to the nearest int, e.g. "45.6" gives 46 when both
     * flags match. When they differ, a Celsius source takes FtoC and a Fahrenheit source takes
     * CtoF before rounding. A null or non-numeric string makes parseDouble throw.
     */
    public static int calculateValidateTemp(boolean srcIsCelsiusUnit, boolean tarIsCelsiusUnit, String curTemp) {
        int unit = 0;
        if (tarIsCelsiusUnit == srcIsCelsiusUnit) {
            unit = (int) Math.round(Double.parseDouble(curTemp));
        } else if (srcIsCelsiusUnit) {
            unit = (int) Math.round(TemperatureUnit.FtoC(Double.parseDouble(curTemp)));
        } else {
            unit = (int) Math.round(TemperatureUnit.CtoF(Double.parseDouble(curTemp)));
        }
        return unit;
    }
}
