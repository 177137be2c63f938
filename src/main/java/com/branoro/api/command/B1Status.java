package com.branoro.api.command;

import com.branoro.bean.base.DeviceBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties of an air conditioner (B1 answer: B1 n (code 00 value)*n), by property code.
 */
public class B1Status extends DeviceBean {

    /** The codes asked for: blowing 0x32, avoid 0x33, self clean 0x39, no wind on me 0x42, 0x15, smart eye 0x30 */
    static final byte[] CODES = {0x32, 0x33, 0x39, 0x42, 0x15, 0x30};

    public final Map<Integer, Integer> properties = new LinkedHashMap<>();

    /** The property query. */
    @Override
    public byte[] toBytes() {
        byte[] body = new byte[2 + CODES.length * 2 + 1];
        body[0] = (byte) 0xB1;
        body[1] = (byte) CODES.length;
        for (int i = 0; i < CODES.length; i++) {
            body[2 + i * 2] = CODES[i];
        }
        body[body.length - 1] = (byte) FactoryDataBody.getCRC(body, body.length - 1);
        return FactoryDataBody.addHead(body, (byte) 0xAC, true);
    }

    @Override
    public B1Status getDeviceBean(byte[] body) {
        properties.clear();
        int count = body[1] & 0xFF;
        for (int i = 0; i < count && 2 + i * 3 + 2 < body.length; i++) {
            properties.put(body[2 + i * 3] & 0xFF, body[2 + i * 3 + 2] & 0xFF);
        }
        return this;
    }

    @Override
    public String toString() {
        return "B1Status" + properties;
    }
}
