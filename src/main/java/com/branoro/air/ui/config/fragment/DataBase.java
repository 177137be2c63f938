package com.branoro.air.ui.config.fragment;

import com.branoro.cons.Content;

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

    /** null starts a new device; Content.mNetBean follows, so the screens share one bean. */
    public void setDeviceConfigBean(DeviceConfigBean deviceConfigBean) {
        mDeviceConfigBean = deviceConfigBean == null ? new DeviceConfigBean() : deviceConfigBean;
        Content.mNetBean = mDeviceConfigBean;
    }
}
