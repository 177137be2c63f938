/*
 * Holds the state of a dehumidifier. toBytes writes power, mode, target humidity and fan into a
 * control frame, and getDeviceBean reads a status body back. applianceType() picks the type in the
 * frame head, which lets Humidification reuse both methods under 0xFD.
 */
package com.branoro.api.command.dehumidificator;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 * Status of a dehumidifier (body layout: com.branoro.api.command package-info).
 */
public class DeHumidification extends DeviceBean {

    public int powerMode;
    /** 1..4, 7, 8, 9 as the screens label them */
    public int setMode = 1;
    public int humidity_set = 50;
    /** 40 low, 60 medium, 80 high */
    public int windSpeed = 60;
    public int humidity;

    /** The appliance type of the frame head. */
    protected byte applianceType() {
        return (byte) 0xA1;
    }

    @Override
    public byte[] toBytes() {
        // Seven bytes, to match the status body. [6], the room humidity, is only read, so it goes
        // out as 0. The frame is 18 bytes, with frame[1] = 17.
        byte[] body = new byte[7];
        body[0] = 0x40;
        body[1] = 0x01;
        body[2] = (byte) powerMode;
        body[3] = (byte) setMode;
        body[4] = (byte) humidity_set;
        body[5] = (byte) windSpeed;
        return FactoryDataBody.addHead(body, applianceType(), false);
    }

    @Override
    public DeHumidification getDeviceBean(byte[] body) {
        // Every field except power is read unsigned, so a fan byte of 0x50 gives 80 (high).
        powerMode = body[2] & 0x01;
        setMode = body[3] & 0xFF;
        humidity_set = body[4] & 0xFF;
        windSpeed = body[5] & 0xFF;
        humidity = body[6] & 0xFF;
        return this;
    }

    @Override
    public String toString() {
        // getClass() makes a Humidification print under its own name.
        return getClass().getSimpleName() + "{power=" + powerMode + ", mode=" + setMode + ", humidity_set=" + humidity_set
                + ", windSpeed=" + windSpeed + ", humidity=" + humidity + "}";
    }
}
