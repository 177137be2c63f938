/*
 * Holds a temperature, wind level, mode, appliance id and run id, and turns them into values for
 * sending: fan-speed bytes, mode bytes and a temperature in the unit currently shown. Several
 * getters and converters write their corrections back to the fields, so reading can change the
 * object. update copies temperature, mode and wind from a Schedule. The two minimum-limit setters
 * supply the fallback used when the temperature is 0.
 */
package com.branoro.ac.oversea.beans;

import com.branoro.util.TemUtil;

import java.io.Serializable;

public class Express implements Serializable {

    private String applianceId;
    private long expressRunId;
    /**
     * Defaults are temperature 17, wind 1 and mode 4. The minimum limits start at -1, which
     * toTemperature(boolean) treats as unset.
     */
    private int temperature = 17;
    private int wind = 1;
    private int mode = 4;
    private int minTemperatureCelsiusLimitCurrentDevice = -1;
    private int minTemperatureFahrenheitLimitCurrentDevice = -1;

    public long getExpressRunId() {
        // 负数按 0 处理
        if (expressRunId < 0) {
            // The clamp to 0 is stored, so toString also shows 0 after this getter has run.
            expressRunId = 0;
        }

        return expressRunId;
    }

    public void setExpressRunId(long expressRunId) {
        this.expressRunId = expressRunId;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getWind() {
        //如果不是有效值，则设置为默认值
        if (wind != 1 && wind != 2 && wind != 3 && wind != 4) {
            wind = 4;
        }
        return wind;
    }

    /**
     * Reads the raw field without the check in getWind, so a wind of 4 or any invalid value such
     * as 7 gives 102 (0x66) without resetting wind.
     */
    public int getWindGeo() {
        if (wind == 1) {
            return 40;
        } else if (wind == 2) {
            return 60;
        } else if (wind == 3) {
            return 80;
        }
        return 0x66;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public int toTemperature() {
        return getTemperature();
    }

    /**
     * @param curIsFahrenheit true:华氏度    false:摄氏度
     */
    public int toTemperature(boolean curIsFahrenheit) {
        toTemperature();
        //安上次使用的单位转换
        if (curIsFahrenheit && getTemperature() < 31) {
            setTemperature(Integer.valueOf(TemUtil.centigrade2Fahrenheit(String.valueOf(getTemperature()))));
        } else if (!curIsFahrenheit && getTemperature() > 59) {
            setTemperature(Integer.valueOf(TemUtil.fahrenheit2CentigradeInt(String.valueOf(getTemperature()))));
        }

        // A temperature of 0 falls back to the device minimum when that limit is above 0,
        // otherwise to 16 Celsius or 60 Fahrenheit. With the limits at their default of -1 and
        // Celsius shown, 0 returns 16.
        if (getTemperature() == 0 && !curIsFahrenheit) {
            return minTemperatureCelsiusLimitCurrentDevice> 0 ? minTemperatureCelsiusLimitCurrentDevice:16;
        } else if (getTemperature() == 0 && curIsFahrenheit) {
            return minTemperatureFahrenheitLimitCurrentDevice > 0 ? minTemperatureFahrenheitLimitCurrentDevice: 60;
        }

        return getTemperature();
    }

    public byte toMode() {
        byte m;
        switch (getMode()) {
            case 2:
                m = 0x02;
                break;
            case 5:
                m = 0x05;
                break;
            case 3:
                m = 0x03;
                break;
            case 4:
                m = 0x04;
                break;
            case 1:
                m = 0x01;
                break;
            // Any mode outside 1 to 5 is corrected to 2 in the field as well as in the returned
            // byte.
            default:
                // 默认
                m = 0x02;
                this.setMode(2);
                break;
        }
        return m;
    }

    public byte toFanSpeed() {
        byte w;
        switch (getWind()) {
            case 1:
                w = 0x28; // 40
                break;
            case 2:
                w = 0x3C; // 60
                break;
            case 3:
                w = 0x50; // 80
                break;
            case 4:
            // Because getWind already turns invalid values into 4, every level other than 1 to 3
            // ends up here.
            default:
                w = 0x66; // 102
                break;
        }
        return w;
    }

    @Override
    public String toString() {
        return "Express{" +
                "expressRunId='" + this.expressRunId + '\'' +
                ", temperature=" + this.temperature +
                ", wind=" + this.wind +
                ", mode=" + this.mode +
                '}';
    }

    /**
     * 拷贝值
     *
     * @param schedule 拷贝源
     */
    public void update(Schedule schedule) {
        // A null schedule leaves all values unchanged. applianceId, run id and the minimum limits
        // are never copied.
        if (schedule != null) {
            this.setTemperature(schedule.getTemperature());
            this.setMode(schedule.getMode());
            this.setWind(schedule.getWind());
        }
    }

    public void setMinTemperatureCelsiusLimitCurrentDevice(int minTemperatureCelsiusLimitCurrentDevice) {
        this.minTemperatureCelsiusLimitCurrentDevice = minTemperatureCelsiusLimitCurrentDevice;
    }

    public void setMinTemperatureFahrenheitLimitCurrentDevice(int minTemperatureFahrenheitLimitCurrentDevice) {
        this.minTemperatureFahrenheitLimitCurrentDevice = minTemperatureFahrenheitLimitCurrentDevice;
    }
}
