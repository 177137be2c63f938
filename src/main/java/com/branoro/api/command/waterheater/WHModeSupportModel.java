/*
 * Holds which optional modes the heater reports supporting. toModel decodes them from bit 0
 * (economy) and bit 1 (electric heating) of the first data byte.
 */
package com.branoro.api.command.waterheater;

import com.branoro.util.L;

/**
 * <pre>
 * 模式支持信息
 * </pre>
 */
public class WHModeSupportModel {

    private static final String TAG = "WHModeSupportModel";

    private boolean economyModeEnable; // Bit0 省电模式是否支持
    private boolean eHeatingModeEnable; // Bit1 电热模式是否支持

    @Override
    public String toString() {
        return " WHModeSupportModel { " +
                "economyModeEnable : " + economyModeEnable +
                " eHeatingModeEnable : " + eHeatingModeEnable +
                "}";
    }

    public boolean isEconomyModeEnable() {
        return economyModeEnable;
    }

    public boolean iseHeatingModeEnable() {
        return eHeatingModeEnable;
    }

    public WHModeSupportModel toModel(byte[] data) {
        // An empty array leaves both flags false. 0x02 gives economy false and electric heating
        // true, and only data[0] is read.
        if (data.length != 0) {
            economyModeEnable = (data[0] & 0x01) == 1;
            eHeatingModeEnable = (data[0] & 0x02) >> 1 == 1;
        }
        L.d(TAG, toString());
        return this;
    }
}
