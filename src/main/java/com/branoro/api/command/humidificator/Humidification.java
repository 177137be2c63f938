package com.branoro.api.command.humidificator;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

/**
 * Status of a humidifier (body layout: com.branoro.api.command package-info).
 */
public class Humidification extends DeviceBean {

    public int powerMode;
    /** the humidifier's modes */
    public int setMode = 1;
    public int humidity_set = 50;
    /** 40 low, 60 medium, 80 high */
    public int windSpeed = 60;
    public int humidity;

    @Override
    public byte[] toBytes() {
        byte[] body = new byte[7];
        body[0] = 0x40;
        body[1] = 0x01;
        body[2] = (byte) powerMode;
        body[3] = (byte) setMode;
        body[4] = (byte) humidity_set;
        body[5] = (byte) windSpeed;
        return FactoryDataBody.addHead(body, (byte) 0xFD, false);
    }

    @Override
    public Humidification getDeviceBean(byte[] body) {
        powerMode = body[2] & 0x01;
        setMode = body[3] & 0xFF;
        humidity_set = body[4] & 0xFF;
        windSpeed = body[5] & 0xFF;
        humidity = body[6] & 0xFF;
        return this;
    }

    @Override
    public String toString() {
        return "Humidification{power=" + powerMode + ", mode=" + setMode + ", humidity_set=" + humidity_set
                + ", windSpeed=" + windSpeed + ", humidity=" + humidity + "}";
    }
}
