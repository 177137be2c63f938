/*
 * Reads and writes a device's time zone through the backend. Each call serializes a small JSON
 * map, sends it with RequestUtils.request and reports back through a listener interface declared
 * here. A reply counts as success only when its converted result model carries error code "0". Any
 * other code yields onError with an empty message, while a transport failure forwards the SDK's
 * error text. Both methods are static and keep no state. Exceptions thrown while building or
 * sending the request are only logged, and the listener is not called in that case.
 */
package com.branoro.air.ui.timezonelist;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.HashMap;
import java.util.Map;

public class DeviceTimeZoneHelper {

    public static final String TAG = "DeviceTimeZoneHelper";

    /**
     * 获取设备Timezone
     *
     * @param deviceId
     * @param listener
     */
    public static void getDeviceTimeZone(String deviceId, final GetUpdateTimeZOneListener listener) {

        try {
            Map<String, Object> map = new HashMap<>();
            // The device is identified by the applianceId key, and a read sends nothing else.
            map.put("applianceId", deviceId);

            RequestUtils.request("/orac-airapp/applianceSettings/tz/get", JSON.toJSONString(map), new MSmartDataCallback<Bundle>() {
                @Override
                public void onComplete(Bundle bundle) {
                    ResultModel resultModel = HttpResponseConvertUtil.convert(bundle);
                    // A null result model or any error code other than "0" falls to the else
                    // branch, which reports onError with an empty message.
                    if (resultModel != null && "0".equals(resultModel.getErrCode())) {
                        // The same bundle is converted a second time into TimeZoneBean to read the
                        // zone id; if that conversion yields null, neither listener callback
                        // fires.
                        TimeZoneBean timeZoneBean = HttpResponseConvertUtil.convertObject(TimeZoneBean.class, bundle);
                        if (listener != null && timeZoneBean != null) {
                            listener.onSuccess(timeZoneBean.getZoneId());
                        }
                    } else {
                        if (listener != null) {
                            listener.onError("");
                        }
                    }
                }

                @Override
                public void onError(MSmartErrorMessage errorMessage) {
                    if (listener != null) {
                        // Transport-level failures pass the SDK's message text through to the
                        // caller.
                        listener.onError(errorMessage.getErrorMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Failures while building or sending the request end here and are only logged, so the
            // listener hears nothing on this path.
            e.printStackTrace();
            L.e(TAG, e.toString());
        }
    }

    /**
     * 修改设备时区
     *
     * @param deviceId
     * @param zoneId
     * @param listener
     */
    public static void updateDeviceTimeZone(String deviceId, String zoneId, final UpdateTimeZoneListener listener) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("applianceId", deviceId);
            map.put("zoneId", zoneId);
            // Unlike the read request, the update also carries the app id from Constant alongside
            // the device and zone.
            map.put("appId", Constant.APPID);

            RequestUtils.request("/orac-airapp/applianceSettings/tz/update", JSON.toJSONString(map), new MSmartDataCallback<Bundle>() {
                @Override
                public void onComplete(Bundle bundle) {
                    ResultModel resultModel = HttpResponseConvertUtil.convert(bundle);
                    if (resultModel != null && "0".equals(resultModel.getErrCode())) {
                        if (listener != null) {
                            // Success carries no payload, so a caller that needs the new zone id
                            // must keep the value it sent.
                            listener.onSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onError("");
                        }
                    }
                }

                @Override
                public void onError(MSmartErrorMessage errorMessage) {
                    if (listener != null) {
                        listener.onError(errorMessage.getErrorMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.toString());
        }
    }

    /**
     * Callback for the read request; onSuccess receives the zone id taken from TimeZoneBean.
     */
    public interface GetUpdateTimeZOneListener {
        void onSuccess(String zoneId);

        void onError(String errMsg);
    }

    /**
     * Callback for the update request; onError may receive an empty string when the server replied
     * with a non-zero code.
     */
    public interface UpdateTimeZoneListener {
        void onSuccess();

        void onError(String errMsg);
    }

}
