package com.branoro.air.ui.config;

import android.view.View;

/**
 * One step of adding a device, as AddDeviceStepAdapter shows it: its name, its state (0 waiting,
 * 1 in progress, 2 failed, 3 done) and a retry label with its action.
 */
public class AddDeviceBean {
    public static final int STATE_WAITING = 0;
    public static final int STATE_IN_PROGRESS = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_DONE = 3;

    private final String deviceAddStep;
    private int deviceAddState = STATE_WAITING;
    private String deviceAddRetry = "";
    private View.OnClickListener retryListener;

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
        return deviceAddRetry;
    }

    public View.OnClickListener getRetryListener() {
        return retryListener;
    }

    public void setRetry(String deviceAddRetry, View.OnClickListener retryListener) {
        this.deviceAddRetry = deviceAddRetry;
        this.retryListener = retryListener;
    }
}
