/*
 * Reads two stored switch values and turns the SDK's logging on when either one is non-empty.
 * isEnableLogFunc returns a constant false.
 */
package com.branoro.air.ui.log;

import android.text.TextUtils;

import com.branoro.api.shareperference.MideaSharePreference;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.util.ContextUtil;

public class LogEnableHelper {


    public static boolean isEnableLogFunc() {
        return false;
    }

    public static void initLogEnable() {
        String logCloudSwitch = MideaSharePreference.getInstance(ContextUtil.getApplicationContext()).get("logCloudSwitch");
        String logLocalSwitch = MideaSharePreference.getInstance(ContextUtil.getApplicationContext()).get("LOG_LOCAL_SWITCH");
        // Each variable tests the other key's value: localSwitch is true when "logCloudSwitch" is
        // empty, and cloudSwitch is true when "LOG_LOCAL_SWITCH" holds something.
        boolean localSwitch = TextUtils.isEmpty(logCloudSwitch);
        boolean cloudSwitch = !TextUtils.isEmpty(logLocalSwitch);
        // Logging is on when either the cloud switch or the local switch is set
        MSmartSDK.getInstance().enableLog(!localSwitch || cloudSwitch);
    }
}
