/*
 * Static helpers that read app, locale, network, Wi-Fi and process state from Android system
 * services, and one that switches mobile data off. The class holds only constants and keeps no
 * state between calls, so methods can be called in any order. The int codes returned by
 * getConnectedType and getWifiSecurity are the constants declared at the top. Several lookups
 * catch their own exceptions and return a fallback such as an empty string, 0, null or false
 * instead of throwing. Some methods reach hidden platform methods by reflection and fall back or
 * do nothing when those methods are missing.
 */
package com.branoro.air.ui.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.branoro.basic.utils.ApiCompat;
import com.branoro.util.L;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every member is static, so callers use the class directly and never need an instance.
 */
public class AppUtil {

    /**
     * Package name checked by isQQInstalled through isPkgInstalled.
     */
    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    // 调试开关
    public final static boolean ENABLE_TEST_LOG = true;

    /**
     * Compared against Build.MODEL by isMZSupportStep with a case-sensitive equals, so the exact
     * letter case matters.
     */
    public final static String MX3_MODEL = "M351";
    public final static String M2_MODEL = "m2";



    /** No network */
    public static final int NONET = -1;
    /** WIFI network */
    public static final int WIFI = 1;
    /** CMNET network */
    public static final int CMNET = 2;
    /** CMWAP network */
    public static final int CMWAP = 3;



    /**
     * Security codes returned by getWifiSecurity; the four values are distinct so callers can
     * switch on them.
     */
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;


    /**
     * Returns the empty string when the package lookup throws, so callers get a non-null value
     * even on failure.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = ApiCompat.getPackageInfoCompat(context.getPackageManager(), context.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            L.d("VersionInfo", ex.getMessage());
        }
        return versionName;
    }

    /**
     * Falls back to 0 when the lookup throws, which no installed package reports as a real version
     * code, so 0 can be read as "unknown".
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = ApiCompat.getPackageInfoCompat(context.getPackageManager(), context.getPackageName(), 0).versionCode;
        } catch (Exception ex) {
            L.d("VersionInfo", ex.getMessage());
        }
        return versionCode;
    }

    /**
     * The label is cast to String; a label of another CharSequence type throws a
     * ClassCastException, which is caught, and the empty string is returned.
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            appName = (String) context.getPackageManager().getApplicationLabel(
                    context.getApplicationInfo());
        } catch (Exception ex) {
            L.d("ApplicationLabel", ex.getMessage());
        }
        return appName;
    }

    /**
     * 获取手机的 Mac 物理地址
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneMacAddress(Context context) {

        // Tries the MAC reported by WifiInfo first and only scans network interfaces through
        // getMacAddress when that value is null or empty.
        WifiManager wifiMan = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        String deviceMac = "";
        if (wifiInfo != null)
            deviceMac = wifiInfo.getMacAddress();
        L.i("getPhoneMacAddress", "--- DVB Mac Address : " + deviceMac);
        if (TextUtils.isEmpty(deviceMac)) {
            deviceMac = getMacAddress();
        }
        return deviceMac;
    }

    /**
     * Walks all network interfaces, uses only the one named wlan0 (case-insensitive), and formats
     * its hardware address as colon-separated upper-case hex; returns the empty string when there
     * is no such interface, no address, or an exception.
     */
    public static String getMacAddress()  {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                // A null hardware address ends the search at once, even if another interface with
                // the same name came later.
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (int i = 0; i< macBytes.length; i++) {
                    // %02X prints a byte as unsigned two-digit hex, so a byte of -1 becomes FF and
                    // 10 becomes 0A; bytes {0x0A, -1} build "0A:FF:" before the trim below.
                    res1.append(String.format("%02X:",macBytes[i]));
                }

                // Removes the trailing colon left by the loop; the length check keeps an empty
                // address from causing an index error.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }



    /**
     * 获取时区
     */
    public static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Passing false asks for the standard-time short name, so the result does not change when
        // daylight saving is in effect.
        return tz.getDisplayName(false, TimeZone.SHORT);
    }

    /**
     * Joins language and country with a hyphen; with no country set, the result ends in a bare
     * hyphen, for example "fr-".
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage() + "-"
                + Locale.getDefault().getCountry();

    }

    /**
     * Builds a language tag joined by an underscore and maps Chinese locales onto CN or HK.
     * Traces: zh with no country and script Hans gives zh_CN, zh with any other script or none
     * gives zh_HK, zh_TW gives zh_HK, zh_CN stays zh_CN, en_US stays en_US, and fr with no country
     * stays fr.
     */
    public static String getLocalLanguage() {
        Locale locale = Locale.getDefault();
        String localStr = locale.toString();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Checks the full toString form, so the match also covers locales whose script or variant
        // part holds "zh".
        if (localStr.contains("zh")) {
            if (TextUtils.isEmpty(country)) {
                language = "zh";
                if (!TextUtils.isEmpty(localStr)) {
                    // Locale.toString puts the script after a '#', as in zh__#Hans, so the last
                    // piece after splitting is the script code.
                    String[] str = localStr.split("#");
                    if (str.length > 1) {
                        if ("Hans".equalsIgnoreCase(str[str.length-1]))
                            country = "CN";
                        else
                            country = "HK";

                    // 兼容APP的繁体中文请求
                    } else {
                        // 不判断是繁体 还是简体，都返回HK，包含中文没地区的判断
                        country = "HK";
                    }
                }

            } else if ("TW".equals(country)){
                // A Taiwan locale is mapped onto the HK country code, so both come out as zh_HK.
                language = "zh";
                country = "HK";
            } else {
                language = "zh";
            }
        }

        // The underscore and country are added only when a country is known, which is what keeps a
        // plain "fr" without a suffix.
        if (!TextUtils.isEmpty(country))
            language = language + "_" + country;
        return language;
    }

    /**
     * Returns false for a null context and when there is no active network; true needs the active
     * network to be both available and connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (null != info && info.isAvailable() && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Looks at the Wi-Fi network directly rather than the active one, so this can be true
            // while another network is the default.
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != info && info.isAvailable() && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /** 是否移动网络接入 */
    public static boolean isMobileAccess(Context context) {
        return true;
    }

    /**
     * Reads the mobile-data flag through reflection on ConnectivityManager, then on
     * TelephonyManager, and calls the matching setter with false only when the flag is on. The two
     * blocks are tried one after the other, so a missing method or a denied call in the first does
     * not stop the second. Exceptions are only printed.
     */
    public static void setDataConnectionState(Context context) {
        Class[] argClasses = new Class[1];
        argClasses[0] = boolean.class;
        ConnectivityManager cm;
        TelephonyManager localTelephonyManager;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Class cmClass = cm.getClass();
            // Both methods are looked up before anything is invoked, so a missing setter throws
            // before any state is read or changed.
            Method method1 = cmClass.getMethod("getMobileDataEnabled");
            Method method2 = cmClass.getMethod("setMobileDataEnabled",
                    argClasses);
            // The reflected getter returns a boxed Boolean; unboxing a null result throws, and the
            // catch below handles it.
            boolean boolMobile = (Boolean) method1.invoke(cm);
            if (boolMobile) {
                method2.invoke(cm, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same read-then-disable pattern as above, on the telephony service.
        try {
            localTelephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Method localMethod2 = localTelephonyManager.getClass().getMethod(
                    "getDataEnabled");
            Method localMethod1 = localTelephonyManager.getClass().getMethod(
                    "setDataEnabled",  argClasses);

            boolean blnIscmConnected = (Boolean) localMethod2
                    .invoke(localTelephonyManager);

            if (blnIscmConnected) {
                localMethod1.invoke(localTelephonyManager,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the active network onto the codes declared above: Wi-Fi gives WIFI, mobile gives CMNET
     * or CMWAP, and no active network or any other type, such as Ethernet, gives NONET.
     */
    public static int getConnectedType(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {

            int nType = mNetworkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {

                // Extra info is the mobile APN name; it may be null, which equalsIgnoreCase treats
                // as no match.
                String strExtraInfo = mNetworkInfo.getExtraInfo();
                // Only an exact "cmnet" (any case) counts as CMNET; every other mobile APN,
                // including a null one, is reported as CMWAP.
                if ("cmnet".equalsIgnoreCase(strExtraInfo)) {
                    return CMNET;
                } else {
                    return CMWAP;
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                return WIFI;
            }
        }
        return NONET;
    }


    public static boolean isQQInstalled(Context context) {
        return isPkgInstalled(context, QQ_PACKAGE_NAME);
    }

    /**
     * Only NameNotFoundException is caught, so other failures from the lookup reach the caller.
     * GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept, which count as
     * installed here.
     */
    public static boolean isPkgInstalled(Context context, String pkgName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = ApiCompat
                    .getPackageInfoCompat(context.getPackageManager(),
                            pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * 判断设备是否支持分步配网（mx3、m2只支持一步配网）
     */
    public static boolean isMZSupportStep() {
        // True for every model except the two exact strings held in MX3_MODEL and M2_MODEL.
        return !((Build.MODEL.equals(MX3_MODEL))
                || (Build.MODEL.equals(M2_MODEL)));
    }

    /**
     * Returns false when the scan result, its SSID or its capabilities are null or empty, so
     * hidden networks are reported as open.
     */
    public static boolean isWifiNeedPsw(ScanResult scanResult) {
        if(scanResult==null|| TextUtils.isEmpty(scanResult.SSID)||
                TextUtils.isEmpty(scanResult.capabilities))
        return false;
        String capability = scanResult.capabilities;
        // A substring test, so "[WPA2-PSK-CCMP][ESS]" counts as secured and "[ESS]" does not;
        // EAP-only entries without WPA or WEP in the text return false.
        if (capability.contains("WPA") || capability.contains("wpa")
                || capability.contains("WEP") || capability.contains("wep")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expects a non-null config; its allowedKeyManagement bits are checked in order, so a config
     * that allows both WPA_PSK and WPA_EAP is reported as SECURITY_PSK.
     */
    public static int getWifiSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        // With no key-management match, a non-null first WEP key decides WEP; otherwise the
        // network is treated as open.
        return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
    }

    /**
     * 获取wi-fi信号的 24G／5G
     */
    public static boolean is24GHz(int hz) {
        // Bounds are exclusive and in MHz: 2412 gives true, while exactly 2400 or 2500 gives
        // false.
        return hz > 2400 && hz < 2500;
    }

    /**
     * 5180 falls in this range; 4900 and 5900 themselves do not.
     */
    public static boolean is5GHz(int hz) {
        return hz > 4900 && hz < 5900;
    }

    /**
     * Reads the ro.serialno system property through reflection on the hidden SystemProperties
     * class and falls back to Build.SERIAL when the read throws or yields an empty value.
     */
    public static String getSerialNumber() {
        String serial = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            L.e("Exception", e.getMessage() + "");
        }
        if (TextUtils.isEmpty(serial)) serial = Build.SERIAL;
        return serial;
    }

    /**
     * 获取手机的 sim 卡的序列号
     */
    @SuppressLint("MissingPermission")
    public static String getSimSerialNumber(Context context) {
        // Returns the empty string without touching TelephonyManager when READ_PHONE_STATE is not
        // granted.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimSerialNumber();
    }

    /**
     * 获取手机的AndroidID
     */
    public static String getAndroidId(Context context) {
        // Stays null when the context is null; otherwise the value comes straight from
        // Settings.Secure.
        String id = null;
        if (null != context) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /** 判断应用是否被杀死 */
    public static int isAppAlive(Context context, String packageName) {
        // Returns 1 when the package owns the top activity of the first running task, 2 when it
        // owns the top activity of a later task, and 0 when none of the at most 20 tasks match.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager
                .getRunningTasks(20);
        // 判断应用当前界面
        if (!taskInfos.isEmpty() && taskInfos.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        }
        // The first task is checked again here, but the match above has already returned 1 for it.
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
            if (taskInfo.topActivity.getPackageName().equals(packageName)) {
                // 后台运行
                return 2;
            }
        }
        return 0;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        // Returns null when the lookup throws; otherwise the same name the context reports for
        // itself.
        try {
            PackageInfo pInfo = ApiCompat.getPackageInfoCompat(context.getPackageManager(), context.getPackageName(), 0);
            return pInfo.packageName;
        } catch (Exception ex) {
            return null;
        }
    }


    //******************* 设备方向相关
    public static boolean isScreenOrientationPortrait(Context context) {
        // Square or undefined orientations count as not portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    //******************* 线程相关
    /**
     * 是否是UI线程
     */
    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, which never equals the main Looper,
        // so the result is false.
        Looper curLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        return mainLooper == curLooper;
    }


    //******************* 进程相关

    public static boolean isMainProcess(Context context) {
        // A null context is reported as not the main process rather than throwing.
        if (context == null) {
            return false;
        }
        String processName = getProcessNameWithContext(context);
        // The main process is named exactly after the package; a process whose name has a suffix
        // added after the package name gives false, and so does the fallback value from
        // getProcessNameWithContext.
        return TextUtils.equals(processName, context.getPackageName());
    }

    /**
     * 获取当前进程的名字
     */
    private static String getProcessNameWithContext(Context context) {
        // Finds this process's name by matching its pid in the running-process list; the empty
        // Uri's string is returned for a null context or service, when no entry matches, and when
        // any exception is thrown while scanning.
        try {
            if (context == null) {
                return Uri.EMPTY.toString();
            }

            final Object obj = context.getSystemService(Context.ACTIVITY_SERVICE);
            if (obj == null) {
                return Uri.EMPTY.toString();
            }

            ActivityManager am = (ActivityManager) obj;
            // The list comes from ActivityManager at call time, so each call scans it again; a
            // null list throws inside the loop and ends in the catch below.
            final List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

            //noinspection ConstantConditions
            final int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : procInfos) {
                if (info.pid != myPid) {
                    continue;
                }

                return info.processName;
            }

            return Uri.EMPTY.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.EMPTY.toString();
    }

}
