package com.branoro.air.ui.tools;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.branoro.air.ui.BuildConfig;
import com.branoro.air.ui.R;
import com.branoro.api.model.CurveSleep;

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

    /**
     * Mode as the cloud stores it (1 auto, 2 cool, 3 dry, 4 heat, 5 fan) → its name.
     */
    public static String intModeToStrMode(Context context, int mode) {
        switch (mode) {
            case 1:
                return context.getString(R.string.auto_);
            case 2:
                return context.getString(R.string.cool_);
            case 3:
                return context.getString(R.string.dry_);
            case 4:
                return context.getString(R.string.heat_);
            case 5:
                return context.getString(R.string.fan_);
            default:
                return "";
        }
    }

    public static String intTemperatureToStrTemperature(int temperature) {
        return temperature + "°";
    }

    /**
     * Fan speed as the cloud stores it (1 low, 2 medium, 3 high, 4 auto) → its name.
     */
    public static String intWindToStrWind(Context context, int wind) {
        switch (wind) {
            case 1:
                return context.getString(R.string.Low);
            case 2:
                return context.getString(R.string.schedule_medium);
            case 3:
                return context.getString(R.string.High);
            case 4:
                return context.getString(R.string.Auto);
            default:
                return "";
        }
    }

    /**
     * Fan speed as the cloud stores it (1 low, 2 medium, 3 high) → the dehumidifier's own value
     * (40, 60, 80); others give medium.
     */
    public static int changeWindValueLocal(int wind) {
        switch (wind) {
            case 1:
                return 40;
            case 3:
                return 80;
            default:
                return 60;
        }
    }

    /**
     * The dehumidifier's fan speed (40, 60, 80) → the cloud's value (1, 2, 3); others give 4
     * (auto).
     */
    public static int changeLocalWindValue(int windSpeed) {
        switch (windSpeed) {
            case 40:
                return 1;
            case 60:
                return 2;
            case 80:
                return 3;
            default:
                return 4;
        }
    }

    /**
     * The sleep curve last used on this phone, or null.
     */
    public CurveSleep getLocalSleepCurve() {
        String json = SharedPreferencesTool.get(mContext, Constant.CURVETYPE);
        return json == null || json.isEmpty() ? null : JSON.parseObject(json, CurveSleep.class);
    }

    public void setLocalSleepCurve(CurveSleep curve) {
        if (curve == null) {
            SharedPreferencesTool.remove(mContext, Constant.CURVETYPE);
        } else {
            SharedPreferencesTool.put(mContext, Constant.CURVETYPE, JSON.toJSONString(curve));
        }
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
