package com.branoro.api.command;

import com.branoro.bean.base.DeviceBean;

/**
 * What a humidifier can do, from its capability answer (B5; layout: package-info).
 */
public class HumiFunctions extends DeviceBean {

    /** a portable unit (the screens call it DM) */
    public boolean portable;

    @Override
    public byte[] toBytes() {
        return FactoryDataBody.queryB5Request((byte) 0xFD);
    }

    @Override
    public HumiFunctions getDeviceBean(byte[] body) {
        portable = (body[2] & 0x01) != 0;
        return this;
    }

    @Override
    public String toString() {
        return "HumiFunctions{portable=" + portable + "}";
    }
}
