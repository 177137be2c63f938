/*
 * Stand-in for the vendor IoT SDK (not served by any registry): the callback of a call that
 * reports its steps before its data (network configuration).
 */
package com.branoro.iot.sdk.openapi.common;

public interface MSmartStepDataCallback<T> extends MSmartDataCallback<T> {
    void onStepChanged(int totalStep, int currentStep, T extraData);
}
