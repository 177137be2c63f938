package com.branoro.air.ui.tools;

import android.app.Activity;
import android.content.Context;

import com.branoro.air.ui.BuildConfig;

/**
 * Helpers of the brand and of the screens' settings.
 */
public class Utils {

    private static final String NET_HOME_PLUS = "nethomeplus";

    private final Context mContext;

    public Utils(Context context) {
        mContext = context;
    }

    /**
     * Whether this build is the NetHome Plus brand (it has its own privacy pages and no dark
     * mode).
     */
    public static boolean isNetHomePlus() {
        return NET_HOME_PLUS.equalsIgnoreCase(BuildConfig.FLAVOR_flavor);
    }

    /**
     * The name a new device gets from the Wi-Fi name of its access point ("net_ac_1A2B"): the
     * last four characters of it after the type's name.
     */
    public static String obtainDeviceName(Context context, String deviceSSID) {
        if (deviceSSID == null || deviceSSID.length() < 4) {
            return deviceSSID;
        }
        String lower = deviceSSID.toLowerCase();
        int typeName;
        if (lower.startsWith("net_ac_")) {
            typeName = com.branoro.air.ui.R.string.device_name_ac;
        } else if (lower.startsWith("net_a1_")) {
            typeName = com.branoro.air.ui.R.string.device_name_dehumidifier;
        } else if (lower.startsWith("net_cd_")) {
            typeName = com.branoro.air.ui.R.string.device_name_water_heater;
        } else if (lower.startsWith("net_c3_")) {
            typeName = com.branoro.air.ui.R.string.device_name_heat_pump;
        } else {
            return deviceSSID;
        }
        return context.getString(typeName) + "_" + deviceSSID.substring(deviceSSID.length() - 4);
    }

    public void jumpToPermissionPage() {
        if (mContext instanceof Activity) {
            new PermissionPageUtils((Activity) mContext).jumpToPermissionPage();
        }
    }

    /**
     * Whether the sleep function was last left on.
     */
    public boolean getSleepStatusTotal() {
        return (boolean) SharedPreferencesTool.getObj(mContext, Constant.SLEEPSTATUS_NEW, false);
    }

    public void saveNewSleepStatus(boolean on) {
        SharedPreferencesTool.putObj(mContext, Constant.SLEEPSTATUS_NEW, on);
    }
}
