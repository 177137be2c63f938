/*
 * Hands out the SDK user and device managers, first running App.initSlk() if the SDK reports it is
 * not yet initialized, so callers need not set up the SDK themselves. Each manager is fetched by
 * its string key and cast.
 */
package com.branoro.cons;

import com.branoro.air.ui.activity.App;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.MSmartUserManager;

public class MSmartSDKHelper {


    public static MSmartUserDeviceManager getUserDeviceManager() {
        if (!MSmartSDK.getInstance().mInitialized) {
            App.initSlk();
        }
        return (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
    }

    public static MSmartUserManager getUserManager() {
        if (!MSmartSDK.getInstance().mInitialized) {
            App.initSlk();
        }
        return (MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager");
    }


}
