package com.branoro.air.ui.version4.application;

import com.branoro.air.ui.version4.beans.Device;
import com.branoro.basic.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's device state: the signed-in account's devices, the one the user is on, and
 * whether a control command is under way (status polling waits for it).
 */
public class MethodCollection extends BaseApplication {
    /**
     * One list for the whole run: updateDeviceList refills it, so lists and adapters built over it
     * see the new devices.
     */
    private final List<Device> mDeviceList = new ArrayList<>();
    private Device mCurrentDevice;
    private volatile boolean mControlling;

    public List<Device> getDeviceList() {
        return mDeviceList;
    }

    public void updateDeviceList(List<Device> devices) {
        synchronized (mDeviceList) {
            mDeviceList.clear();
            if (devices != null) {
                mDeviceList.addAll(devices);
            }
        }
    }

    /**
     * The known Device of this id, so it keeps its state across refreshes; a new one otherwise.
     */
    public Device getDeviceById(String id) {
        synchronized (mDeviceList) {
            for (Device device : mDeviceList) {
                if (device != null && id != null && id.equals(device.getDeviceId())) {
                    return device;
                }
            }
        }
        Device device = new Device();
        device.setDeviceId(id);
        return device;
    }

    public Device getCurrentDevice() {
        return mCurrentDevice;
    }

    public void setCurrentDevice(Device device) {
        mCurrentDevice = device;
    }

    public boolean isControlling() {
        return mControlling;
    }

    public void setControlling(boolean controlling) {
        mControlling = controlling;
    }
}
