/*
 * Stand-in for the vendor IoT SDK (not served by any registry): the callback of a call that
 * answers data. Callers pass a lambda for it, so onError has a default.
 */
package com.branoro.iot.sdk.openapi.common;

public interface MSmartDataCallback<T> {
    void onComplete(T result);

    default void onError(MSmartErrorMessage errorMessage) {
    }
}
