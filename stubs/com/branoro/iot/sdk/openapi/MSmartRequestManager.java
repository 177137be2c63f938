/*
 * Stand-in for the vendor IoT SDK (not served by any registry): the session's keys, and the app's
 * own requests to the cloud sent with the session (the answer's JSON text under "data").
 */
package com.branoro.iot.sdk.openapi;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MSmartRequestManager {
    private final MSmartSDK mSDK;

    MSmartRequestManager(MSmartSDK sdk) {
        mSDK = sdk;
    }

    public String getLoginSession() {
        return mSDK.mSessionId;
    }

    public String getLoginSessionDataKey() {
        return mSDK.mSessionDataKey;
    }

    public String getLoginSessionDataIV() {
        return mSDK.mSessionDataIV;
    }

    /** POSTs json to path on the cloud; the answer's text comes back in the Bundle under "data". */
    public void request(String path, String json, final MSmartDataCallback<Bundle> callback) {
        JSONObject body;
        try {
            body = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            callback.onError(new MSmartErrorMessage(-1, -1, "bad request: " + e.getMessage()));
            return;
        }
        mSDK.post(path, body, new MSmartSDK.Answer() {
            @Override
            public void onAnswer(String text) {
                Bundle b = new Bundle();
                b.putString("data", text);
                callback.onComplete(b);
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                callback.onError(error);
            }
        });
    }
}
