/*
 * Collects device type codes and sub-type numbers as public constants; the class holds no state or
 * methods of its own.
 */
package com.branoro.air.ui.beans;

public class DeviceType implements com.branoro.message.DeviceType {
    /**
     * Main type codes are hexadecimal text, not ints, so they have to be matched as Strings in
     * exactly this form.
     */
    public static final String DEHU = "0xA1";
    public static final String HUMI = "0xFD";
    public static final String AIRC = "0xAC";
    public static final int AIRC_SUB_TYPE_SPLIT_AC = 1;
    public static final int AIRC_SUB_TYPE_PORTABLE_AC = 2;
    public static final int AIRC_SUB_TYPE_WINDOW_AC = 3;
    public static final int AIRC_SUB_TYPE_CASSETTE = 4;
    public static final int AIRC_SUB_TYPE_PTAC = 5;
    public static final int AIRC_SUB_TYPE_CABINET = 6;
    public static final int DEHU_SUB_TYPE_NM=0;
    public static final int DEHU_SUB_TYPE_DM=1;
    public static final String WATER_HEATER = "0xCD";
    public static final String AIR2WATER = "0xC3";
}
