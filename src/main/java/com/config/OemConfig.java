package com.config;

import com.climate.carrier.R;
import com.branoro.ai.aircondition.activities.MyApplication;

/**
 * Each flag below is read once, when this class is first loaded, so MyApplication must already
 * have an instance by then.
 */
public class OemConfig {
    public static String APPID = "";
    public static String APPKEY = "";
    public static String SRC = "";
    public static final boolean isShareDeviceEnable = MyApplication.getInstance().getResources().getBoolean(R.bool.isShareDeviceEnable);
    public static final boolean isGdprEnable = MyApplication.getInstance().getResources().getBoolean(R.bool.isGdprEnable);
    public static final boolean isThirdPartLoginEnable = MyApplication.getInstance().getResources().getBoolean(R.bool.isThirdPartLoginEnable);
    public static final boolean isGroupControlEnable = MyApplication.getInstance().getResources().getBoolean(R.bool.isGroupControlEnable);
}
