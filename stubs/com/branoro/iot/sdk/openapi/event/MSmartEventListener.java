/*
 * Stand-in for the vendor IoT SDK (not served by any registry): a listener of the SDK's events.
 */
package com.branoro.iot.sdk.openapi.event;

public interface MSmartEventListener {
    void onSDKEventNotify(MSmartEvent event);
}
