package com.branoro.air.ui.config.fragment;

/**
 * Holds what the add-device flow has gathered so far (the device being configured).
 */
public class DataBase {

    private static final DataBase sInstance = new DataBase();

    private DeviceConfigBean mDeviceConfigBean = new DeviceConfigBean();

    public static DataBase getInstance() {
        return sInstance;
    }

    public DeviceConfigBean getDeviceConfigBean() {
        return mDeviceConfigBean;
    }

    public void setDeviceConfigBean(DeviceConfigBean deviceConfigBean) {
        mDeviceConfigBean = deviceConfigBean;
    }
}
