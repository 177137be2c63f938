/*
 * Decides whether the newer sleep-curve screen is used. Both checks it combines return true, so
 * isUseNewVersion always returns true.
 */
package com.branoro.air.ui.activity.sleepcurve;

public class SleepCurveHelper {

    /**
     * 是否为新版本
     */
    private static final boolean isNewVersion = true;


    /**
     * app新版本显示我的睡眠曲线
     */
    public static boolean isUseNewVersion() {
        return hasNewVersion() && isNewVersion();
    }

    /**
     * 是否有新版本
     */
    private static boolean hasNewVersion() {
        return true;

    }

    /**
     * 新版本
     */
    private static boolean isNewVersion() {

        return true;
    }

    public static void startSleepCurve() {

    }
}
