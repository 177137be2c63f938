package com.branoro.air.ui.config;

import android.view.View;

/**
 * One step of adding a device, as AddDeviceStepAdapter shows it: its name and its state (0 waiting,
 * 1 in progress, 2 failed, 3 done). A failed set-up is retried from the failure dialog or the
 * password dialog, so a step has no retry label or action of its own.
 */
public class AddDeviceBean {
    public static final int STATE_WAITING = 0;
    public static final int STATE_IN_PROGRESS = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_DONE = 3;

    private final String deviceAddStep;
    private int deviceAddState = STATE_WAITING;

    public AddDeviceBean(String deviceAddStep) {
        this.deviceAddStep = deviceAddStep;
    }

    public String getDeviceAddStep() {
        return deviceAddStep;
    }

    public int getDeviceAddState() {
        return deviceAddState;
    }

    public void setDeviceAddState(int deviceAddState) {
        this.deviceAddState = deviceAddState;
    }

    public String getDeviceAddRetry() {
        return "";
    }

    public View.OnClickListener getRetryListener() {
        return null;
    }
}
