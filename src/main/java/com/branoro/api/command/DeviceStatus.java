/*
 * Holds the state of an air conditioner or heat pump and converts it both ways. getDeviceBean
 * fills the fields from a status body, and toBytes writes them back as a control frame, framed by
 * FactoryDataBody.addHead under applianceType. Each flag field maps to one bit of body[5], so a
 * status that is read and then sent back keeps its flags.
 */
package com.branoro.api.command;

import com.branoro.bean.base.DeviceBean;

/**
 * Status of an air conditioner or air-to-water heat pump (body layout: package-info).
 */
public class DeviceStatus extends DeviceBean {

    /**
     * Mode codes of body[3]. getDeviceBean stores the byte as read, so any other value passes
     * through unchanged.
     */
    public static final byte MODE_AUTO = 1;
    public static final byte MODE_COOL = 2;
    public static final byte MODE_DRY = 3;
    public static final byte MODE_HEAT = 4;
    public static final byte MODE_FAN = 5;

    public int powerStatus;
    public byte mode = MODE_AUTO;
    public float setTemperature = 24;
    public byte setTemperature_dot;
    /** 0 Celsius, 1 Fahrenheit */
    public byte tempUnit;
    public byte Eight_Hot;
    public byte auxHeat;
    public byte auxOnly;
    /**
     * 102 means auto fan; speeds 1..100 are sent as they are.
     */
    public byte fanSpeed = 102;
    public float indoor_temp;
    public float atwDhwSetTemperature;
    /** target humidity % of custom dry (air conditioner, dry mode); 0 off */
    public byte humidity;

    /** The applianceType of the frame (0xAC or 0xC3). */
    public byte applianceType = (byte) 0xAC;

    public boolean isAuxMode() {
        return auxOnly == 1;
    }

    public boolean isAuxAndHeatMode() {
        return mode == MODE_HEAT && auxHeat == 1;
    }

    /**
     * The control frame that asks the appliance for this state.
     */
    @Override
    public byte[] toBytes() {
        // The body is eleven bytes. [7] and [8] stay zero because the indoor and outdoor
        // temperatures are only read, never sent. The frame comes out at 22 bytes, with frame[1] =
        // 21.
        byte[] body = new byte[11];
        body[0] = 0x40;
        body[1] = 0x01;
        body[2] = (byte) powerStatus;
        body[3] = mode;
        // The cast drops any fraction; the half degree is sent as bit0 of body[5].
        body[4] = (byte) setTemperature;
        // Example: 24.5 degrees Fahrenheit with the aux heater alone gives 0x01 | 0x02 | 0x10 =
        // 0x13.
        body[5] = (byte) ((setTemperature_dot != 0 ? 0x01 : 0) | (tempUnit == 1 ? 0x02 : 0)
                | (Eight_Hot == 1 ? 0x04 : 0) | (auxHeat == 1 ? 0x08 : 0) | (auxOnly == 1 ? 0x10 : 0));
        body[6] = fanSpeed;
        body[9] = (byte) atwDhwSetTemperature;
        body[10] = humidity;
        return FactoryDataBody.addHead(body, applianceType, false);
    }

    /**
     * Reads a status body (C0) into this status.
     */
    @Override
    public DeviceStatus getDeviceBean(byte[] body) {
        // Only bit0 counts as power. mode and fanSpeed keep the signed byte as read, so compare
        // them with byte constants.
        powerStatus = body[2] & 0x01;
        mode = body[3];
        setTemperature = body[4] & 0xFF;
        setTemperature_dot = (byte) (body[5] & 0x01);
        tempUnit = (byte) ((body[5] >> 1) & 0x01);
        Eight_Hot = (byte) ((body[5] >> 2) & 0x01);
        auxHeat = (byte) ((body[5] >> 3) & 0x01);
        auxOnly = (byte) ((body[5] >> 4) & 0x01);
        fanSpeed = body[6];
        // Signed, so 0xFB reads as -5 degrees.
        indoor_temp = body[7];
        atwDhwSetTemperature = body[9] & 0xFF;
        // A body of ten bytes or fewer gives humidity 0, which means custom dry is off.
        humidity = body.length > 10 ? body[10] : 0;
        return this;
    }

    @Override
    public String toString() {
        return "DeviceStatus{power=" + powerStatus + ", mode=" + mode + ", setTemperature=" + setTemperature
                + (setTemperature_dot != 0 ? ".5" : "") + ", tempUnit=" + tempUnit + ", fanSpeed=" + fanSpeed
                + ", humidity=" + humidity + ", indoor=" + indoor_temp + ", dhw=" + atwDhwSetTemperature + "}";
    }
}
