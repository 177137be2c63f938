package com.branoro.air.ui.version4.beans;

import com.branoro.bean.base.DeviceBean;

/**
 * Told on the UI thread when a device's status has been read anew.
 */
public interface OnStatusChangeListener {

    void onStatusChange(DeviceBean status);
}
