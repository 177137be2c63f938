package com.branoro.api;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * Carries the app's calls through the SDK to the cloud: service requests, and frames to an
 * appliance (which the cloud hands to the appliance and whose reply frame it returns).
 */
public class TransportManager {

    /** The cloud's device transport: {"applianceId", "order": frame as hex} -> {"reply": hex}. */
    static final String PATH_TRANSPORT = "/sdk/device/transport";

    private static TransportManager sInstance;

    public static synchronized TransportManager getInstance() {
        if (sInstance == null) {
            sInstance = new TransportManager();
        }
        return sInstance;
    }

    /**
     * A cloud service request: urlJson names the service ({"serviceUrl": path}), bodyJson is what
     * it gets; the answer comes back as the request layer gives it (JSON under "data").
     */
    public void executeRequest(String cmdType, String urlJson, String bodyJson, MSmartDataCallback<Bundle> callback) {
        String path = JSON.parseObject(urlJson).getString("serviceUrl");
        RequestUtils.request(path, bodyJson, callback);
    }

    /**
     * Sends a frame to an appliance; the callback gets the reply frame as it came.
     */
    public void transportFrame(String applianceId, byte[] frame, MSmartDataCallback<byte[]> callback) {
        JSONObject body = new JSONObject();
        body.put("applianceId", applianceId);
        body.put("order", FactoryDataBody.printHexString(frame).replace(" ", ""));
        RequestUtils.request(PATH_TRANSPORT, body.toJSONString(), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                String reply = JSON.parseObject(bundle.getString("data")).getString("reply");
                callback.onComplete(reply == null ? null : hexToBytes(reply));
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
