/*
 * Stand-in for the vendor IoT SDK (not served by any registry): an error as the SDK reports it,
 * with a code, a sub-code from the cloud and a message.
 */
package com.branoro.iot.sdk.openapi.common;

import android.os.Bundle;

public class MSmartErrorMessage {
    private final int errorCode;
    private final int subErrorCode;
    private final String errorMessage;
    private final Bundle extras = new Bundle();

    public MSmartErrorMessage(int errorCode, int subErrorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "MSmartErrorMessage{errorCode=" + errorCode + ", subErrorCode=" + subErrorCode
                + ", errorMessage='" + errorMessage + "'}";
    }
}
