package com.branoro.api.command;

import com.branoro.bean.base.DeviceBean;
import com.example.mideaoem.data.DataBodyDevNew;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties of an air conditioner (B1 answer: B1 n (code 00 value)*n), by property code.
 */
public class B1Status extends DeviceBean {

    public final Map<Integer, Integer> properties = new LinkedHashMap<>();

    /** The property query (DataBodyDevNew.REQUEST_B1). */
    @Override
    public byte[] toBytes() {
        return new DataBodyDevNew(DataBodyDevNew.REQUEST_B1, (byte) 0, (byte) 0).toBytes();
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
