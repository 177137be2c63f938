/*
 * Sends the app id, the platform and the package name as a JSON body to the last-version path. The
 * reply is converted into a VersionResultBean and handed to the caller's callback, and transport
 * errors are passed on as they are.
 */
package com.branoro.air.ui.versionupdate;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.tools.AppUtil;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the latest version of the app.
 */
public class VersionUpdateHelper {

    public static final String URL_GET_LAST_VERSION = "/overseaVersion/getLastedVersion";

    public interface VersionUpdateCallBack {
        void onSuccess(VersionResultBean bean);

        void onError(MSmartErrorMessage error);
    }

    /**
     * 是否 启用版本更新功能
     */
    public static boolean isEnableVersionUpdateFunc() {
        // This always returns true, so callers that check it before asking for the version always
        // go ahead.
        return true;
    }

    /**
     * An answer without a version comes as an error; the callback runs on the main thread.
     */
    public static void getLastVersion(final VersionUpdateCallBack callBack) {
        // A flat string map serialised by fastjson, giving a body such as
        // {"appId":…,"platform":"android","packageName":…}.
        Map<String, String> params = new HashMap<>();
        params.put("appId", Constant.APPID);
        params.put("platform", "android");
        params.put("packageName", AppUtil.getPackageName(ContextUtil.getApplicationContext()));
        RequestUtils.request(URL_GET_LAST_VERSION, JSON.toJSONString(params), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                VersionResultBean bean = HttpResponseConvertUtil.convertObject(VersionResultBean.class, data);
                // A null callback is allowed: the request still runs and its result is dropped.
                if (callBack == null) {
                    return;
                }
                if (bean != null) {
                    callBack.onSuccess(bean);
                } else {
                    // Both error codes are 0, so only the message "no version" marks this case.
                    callBack.onError(new MSmartErrorMessage(0, 0, "no version"));
                }
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                // Errors from the request reach the caller unchanged, without the no-version
                // wrapping above.
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        });
    }
}
