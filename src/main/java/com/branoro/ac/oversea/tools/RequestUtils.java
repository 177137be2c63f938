package com.branoro.ac.oversea.tools;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.branoro.iot.sdk.openapi.MSmartRequestManager;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;

/**
 * Requests to the cloud through the SDK's request manager, so they carry the login session. The
 * answer's JSON text (a ResultModel) comes back in the Bundle under "data"; an expired session
 * or a failed request comes back in onError.
 */
public class RequestUtils {

    public static void request(String path, String json, MSmartDataCallback<Bundle> callback) {
        MSmartRequestManager requestManager = (MSmartRequestManager) MSmartSDK.getInstance().getSDKManager("requestManager");
        requestManager.request(path, json, callback);
    }

    /**
     * The bean is sent as its JSON form.
     */
    public static void request(String path, Object bean, MSmartDataCallback<Bundle> callback) {
        request(path, JSON.toJSONString(bean), callback);
    }
}
