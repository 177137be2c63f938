package com.branoro.bean.base;

/**
 * A device's state as the protocol carries it: written as a frame and read from a body.
 */
public abstract class DeviceBean {

    public abstract byte[] toBytes();

    public abstract DeviceBean getDeviceBean(byte[] bodyData);
}
