/*
 * Asks the SDK's user device manager for a device's pending share requests and hands the first
 * requester's user id, account and appliance name to a caller-supplied callback as a
 * ShareApplyData. The result arrives asynchronously through an MSmartDataCallback, and the whole
 * result is logged as JSON before it is examined. The callback is not called when the result or
 * its request list is null or empty, or when the SDK reports an error, which is only logged.
 */
package com.branoro.air.ui.share;

import com.google.gson.Gson;
import com.branoro.air.ui.beans.ShareApplyData;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.access.cloud.response.DeviceShareRequestListResult;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.List;

public class DeviceShareHelper {

    public static final String TAG = "DeviceShareHelper";


    /**
     * Fetch request user list and report the first requesting user.
     *
     * @param deviceId the device id
     * @param callBack receives the first share request, if any
     */
    public static void fetchRequestUserList(String deviceId, final CallBack callBack) {
        MSmartSDKHelper.getUserDeviceManager().fetchDeviceShareRequestList(deviceId, new MSmartDataCallback<DeviceShareRequestListResult>() {
            @Override
            public void onComplete(DeviceShareRequestListResult deviceShareRequestListResult) {
                Gson gson = new Gson();
                String s = gson.toJson(deviceShareRequestListResult);
                L.d(TAG, s);
                if (deviceShareRequestListResult != null && deviceShareRequestListResult.requests != null) {
                    List<DeviceShareRequestListResult.RequestUser> list = deviceShareRequestListResult.requests;
                    if (!list.isEmpty()) {
                        ShareApplyData shareData = new ShareApplyData();
                        // Only the first request is reported; any further requests in the list are
                        // ignored.
                        DeviceShareRequestListResult.RequestUser requestUser = list.get(0);
                        shareData.setUserID(requestUser.userId);
                        shareData.setUserAccount(requestUser.userAccount);
                        shareData.setDeviceName(requestUser.applianceName);
                        // The callback may be null, in which case the result is only logged.
                        if (callBack != null) {
                            callBack.onSuccess(shareData);
                        }

                    }

                }
            }

            @Override
            public void onError(MSmartErrorMessage msErrorMessage) {
                // Errors never reach the callback, so the caller gets no signal that the fetch
                // failed.
                L.d(TAG, msErrorMessage.toString());

            }
        });
    }

    public interface CallBack {
        void onSuccess(ShareApplyData shareApplyData);

    }
}
