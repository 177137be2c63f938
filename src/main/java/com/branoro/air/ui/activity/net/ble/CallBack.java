package com.branoro.air.ui.activity.net.ble;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * Listener of the Bluetooth config flow (ConfigManger.getCallBacks()): scan and configuration
 * events.
 */
public interface CallBack {

    void onConfigError(MSmartErrorMessage errorMessage);

    void onConfigDone();

    void onConfigFail();

    /** A configuration step, as the SDK counts them (totalStep, currentStep). */
    void onStepChanged(int step, int state, Bundle extras);

    void onBleScanDone();

    void onBleScanStart();

    void onBleScanStop();

    /** Both the Bluetooth scan and the Wi-Fi scan are done. */
    void onScanDone();

    void onWifiScanDone();
}
