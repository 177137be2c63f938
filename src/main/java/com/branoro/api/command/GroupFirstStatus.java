/*
 * Reads group 1 of an air conditioner. toBytes gives the query frame, and getDeviceBean takes the
 * answer body, whose values start at body[3], into fields that the getters return.
 */
package com.branoro.api.command;

import com.branoro.bean.base.DeviceBean;

/**
 * Group 1 of an air conditioner: compressor frequency and temperatures (layout: package-info).
 */
public class GroupFirstStatus extends DeviceBean {

    public static final int GROUP = 1;

    private int compressorFrequency;
    private int temperatureIndoor;
    private int temperatureOutdoor;
    private int temperatureIDUCoil;
    private int temperatureODUCoil;
    private int temperatureODUDischarge;

    /** The query of this group. */
    @Override
    public byte[] toBytes() {
        // The body 41 21 01 01 is framed as a query of type 0xAC, which makes a 15-byte frame.
        return FactoryDataBody.queryGroupRequest(GROUP);
    }

    @Override
    public GroupFirstStatus getDeviceBean(byte[] body) {
        // The frequency is read unsigned (0..255 Hz). The temperatures keep Java's signed byte, so
        // 0xF6 reads as -10 degrees and values above 127 cannot appear.
        compressorFrequency = body[3] & 0xFF;
        temperatureIndoor = body[4];
        temperatureOutdoor = body[5];
        temperatureIDUCoil = body[6];
        temperatureODUCoil = body[7];
        temperatureODUDischarge = body[8];
        return this;
    }

    public int getCompressorFrequency() {
        return compressorFrequency;
    }

    public int getTemperatureIndoor() {
        return temperatureIndoor;
    }

    public int getTemperatureOutdoor() {
        return temperatureOutdoor;
    }

    public int getTemperatureIDUCoil() {
        return temperatureIDUCoil;
    }

    public int getTemperatureODUCoil() {
        return temperatureODUCoil;
    }

    public int getTemperatureODUDischarge() {
        return temperatureODUDischarge;
    }
}
