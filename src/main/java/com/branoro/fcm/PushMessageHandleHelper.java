/*
 * Dispatches device SDK events by event code. Each event first passes a one-second repeat filter.
 * Status, online-state and device-id changes (4100, 4101, 4104) are packed into an ApplianceInfo
 * and sent as an in-process broadcast on SDK_UPDATE with the code. A multiple-login event (4099)
 * shows the login-expired dialog, share events only log, and push events are parsed. The method is
 * synchronized, so events from different threads are filtered and dispatched one at a time.
 */
package com.branoro.fcm;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.Message;
import com.branoro.air.ui.tools.AppUtil;
import com.branoro.air.ui.tools.ClickUtil;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.cons.LoginExpirationHelper;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

public class PushMessageHandleHelper {

    public static final String TAG = PushMessageHandleHelper.class.getSimpleName();

    /**
     * These action strings are built from the package name when the class loads. ContextUtil must
     * therefore already hold the application context before this class is first used. The prefix
     * keeps them distinct from other apps' actions.
     */
    public static final String ACTION = AppUtil.getPackageName(ContextUtil.getApplicationContext()) + ".service.pollingservice";
    public static final String SDK_UPDATE = AppUtil.getPackageName(ContextUtil.getApplicationContext()) + ".sdkupdate";
    public static final String SDK_DEVICE_SHARE_APPLICATION = AppUtil.getPackageName(ContextUtil.getApplicationContext()) + ".apply_device";
    public static final String SDK_DEVICE_SHARE_APPLICATION_RESPONSE = AppUtil.getPackageName(ContextUtil.getApplicationContext()) + ".apply_device_response";
    /**
     * Intent extra keys that SDK_UPDATE receivers read back: the event code and the ApplianceInfo.
     */
    public static final String CODE_KEY = "code";
    public static final String APPLIANCE_INFO_KEY = "applianceInfo";
    public static final String COMMAND_KEY = "Command";
    public static final String SHARE_APPLY_KEY = "ShareApplyData";
    public static final String SHARE_APPLY_RESPONSE_KEY = "ShareApplyResponse";
    public static final int UPDATE_USER_SESSION = 0x458;
    public static final int START_UPDATE_USER_SESSION = 0x83E;
    public static final int STOP_UPDATE_USER_SESSION = 0x83F;


    /**
     * The 4100, 4101 and 4104 branches, and 4103 when the event text is empty, require a non-null
     * extra bundle.
     */
    public static synchronized void handleMessage(MSmartEvent event) {
        int code = event.getEventCode();
        String EventMessage = event.getEventMessage();
        L.i(TAG, "PollingService code = " + code + " EventMessage = " + EventMessage);
        Bundle extraData = event.getExtraData();
        L.i(TAG, "PollingService code = " + code + " extraData = " + extraData);
        // The check sees the code and the device. A second event with the same code from the same
        // device within 1000 ms is dropped.
        String repeatDeviceId = extraData == null ? null : extraData.getString("deviceID");
        // The key is the hash of text such as "4100:abc", or "4100:null" when there is no bundle,
        // so bundle-less events of one code share a single key.
        if(ClickUtil.isFastDoubleClick((code + ":" + repeatDeviceId).hashCode(),1000)) {
            L.i(TAG, "PollingService return repeat in 1000ms, code = " + code);
            return;
        }
        // 4100: running status report
        if (code == 4100) {
            L.i(TAG, "PollingService RUNNING_STATUS_REPORT------");
            ApplianceInfo applianceInfo = new ApplianceInfo();
            applianceInfo.setApplianceId(extraData.getString("deviceID"));
            applianceInfo.setName(extraData.getString("deviceName"));
            applianceInfo.setApplianceType(extraData.getString("deviceType"));
            applianceInfo.setOnlineStatus(extraData.getBoolean("isOnline"));
            // The old id is set to an empty string here; only 4104 events fill it with a real id.
            applianceInfo.setOldApplianceId("");
            Intent intent = new Intent(SDK_UPDATE);
            intent.putExtra(CODE_KEY, code);
            intent.putExtra(APPLIANCE_INFO_KEY, applianceInfo);
            // LocalBroadcastManager delivers only inside this process, to receivers registered
            // with it for SDK_UPDATE.
            LocalBroadcastManager.getInstance(ContextUtil.getApplicationContext()).sendBroadcast(intent);
        } else if (code == 4101) {
            L.i(TAG, "PollingService online ----  offline ------");
            ApplianceInfo applianceInfo = new ApplianceInfo();
            applianceInfo.setApplianceId(extraData.getString("deviceID"));
            applianceInfo.setName(extraData.getString("deviceName"));
            applianceInfo.setApplianceType(extraData.getString("deviceType"));
            applianceInfo.setOnlineStatus(extraData.getBoolean("isOnline"));
            applianceInfo.setOldApplianceId("");
            Intent intent = new Intent(SDK_UPDATE);
            intent.putExtra(CODE_KEY, code);
            intent.putExtra(APPLIANCE_INFO_KEY, applianceInfo);
            LocalBroadcastManager.getInstance(ContextUtil.getApplicationContext()).sendBroadcast(intent);
        } else if (code == 4104) {
            L.i(TAG, "PollingService update id ----   ------");
            ApplianceInfo applianceInfo = new ApplianceInfo();
            // Only the old and new ids are set. Name, type and online state keep ApplianceInfo's
            // defaults, so receivers get just the ids for this code.
            applianceInfo.setOldApplianceId(extraData.getString("preDeviceId"));
            applianceInfo.setApplianceId(extraData.getString("curDeviceId"));
            Intent intent = new Intent(SDK_UPDATE);
            intent.putExtra(CODE_KEY, code);
            intent.putExtra(APPLIANCE_INFO_KEY, applianceInfo);
            LocalBroadcastManager.getInstance(ContextUtil.getApplicationContext()).sendBroadcast(intent);
        } else if (code == 4099) {
            L.i(TAG, "PollingService user_multiple_login ----   ------");
            // A login of the same account elsewhere is handled by showing the login-expired
            // dialog.
            LoginExpirationHelper.showExpiredDialog();
        }else if (code == 12291) {
            L.i(TAG, "PollingService SHARE_APPLICATION ----   ------");
        } else if (code == 12292) {
            L.i(TAG, "PollingService SHARE_APPLICATION_RESPONSE ----   ------");
        } else if (code == 4103) {
            if(StringUtils.isNullOrEmpty(EventMessage)){
                // As in the messaging service's listener, an empty event text falls back to
                // "pushContent" in the bundle.
                EventMessage = extraData.getString("pushContent");
            }
            if(StringUtils.isNotEmpty(EventMessage)){
                L.i(TAG, "MSG = " + EventMessage);
                try {

                    Message message = JSON.parseObject(EventMessage, Message.class);
                    // The text uses the same layout parseMsg handles in the messaging service: the
                    // third ";"-separated field of message is the content JSON. Any parse error is
                    // only printed.
                    message.setContent(JSON.parseObject(message.getMessage().split(";")[2], Message.Content.class));
                    String tips = message.getContent().getTips();
                    L.i(TAG, "tips = " + tips);
                    if (StringUtils.isNotEmpty(tips)) {
                        if(tips.contains("[")){
                            tips = tips.replace("[","");
                        }
                        if(tips.contains("]")){
                            tips = tips.replace("]","");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
