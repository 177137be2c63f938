/*
 * Stand-in for the vendor IoT SDK (not served by any registry): an event of the SDK (4096 a login
 * session is ready, 4103 a push message ...), with its message and extra data.
 */
package com.branoro.iot.sdk.openapi.event;

import android.os.Bundle;

public class MSmartEvent {
    private final int mEventCode;
    private final String mEventMessage;
    private final Bundle mExtraData;

    public MSmartEvent(int eventCode, String eventMessage, Bundle extraData) {
        mEventCode = eventCode;
        mEventMessage = eventMessage;
        mExtraData = extraData;
    }

    public int getEventCode() {
        return mEventCode;
    }

    public String getEventMessage() {
        return mEventMessage;
    }

    public Bundle getExtraData() {
        return mExtraData;
    }
}
