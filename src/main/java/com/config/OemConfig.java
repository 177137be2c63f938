package com.config;

import com.climate.carrier.R;
import com.branoro.air.ui.activity.App;

/**
 * Each flag below is read once, when this class is first loaded, so App must already
 * have an instance by then.
 */
public class OemConfig {
    public static String APPID = "";
    public static String APPKEY = "";
    public static String SRC = "";
    public static final boolean isShareDeviceEnable = App.getInstance().getResources().getBoolean(R.bool.isShareDeviceEnable);
    public static final boolean isGdprEnable = App.getInstance().getResources().getBoolean(R.bool.isGdprEnable);
    public static final boolean isThirdPartLoginEnable = App.getInstance().getResources().getBoolean(R.bool.isThirdPartLoginEnable);
    public static final boolean isGroupControlEnable = App.getInstance().getResources().getBoolean(R.bool.isGroupControlEnable);
}
