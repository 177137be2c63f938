/*
 * Stand-in for the vendor IoT SDK (not served by any registry): the callback of a call that
 * answers no data.
 */
package com.branoro.iot.sdk.openapi.common;

public interface MSmartCallback {
    void onComplete();

    void onError(MSmartErrorMessage errorMessage);
}
