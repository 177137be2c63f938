/*
 * Helpers for the AP provisioning screens. Two navigation exits clear the config state held by
 * ConfigManger and DataBase before leaving the screen. Two Wi-Fi scans wrap WifiSearcher and
 * report filtered results through WifiScanListener. Both scans build a fresh list per call and
 * keep only results that are not 5 GHz, are above the signal floor and have a non-empty SSID; on
 * any search error they send onFail a localized message. scanWifiList keeps either ordinary
 * routers or only APs whose SSID starts with a given prefix, while scanWifiBySsid keeps at most
 * one exact match.
 */
package com.branoro.air.ui.activity.net.config;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.beans.Wifi;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.tools.DeviceConnectUtil;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.WifiSearcher;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 配网AP辅助类
 */
public class ApConfigHelper {
    /**
     * Signal floor in dBm. A result passes only when its level is strictly greater, so -85 itself
     * is dropped and -84 is kept.
     */
    private static final int MIN_LEVEL = -85;

    /**
     * Callback shared by both scans. The caller in ApConfigNet1 posts its onSuccess work to the UI
     * thread itself.
     */
    public interface WifiScanListener {
        void onSuccess(List<Wifi> list);

        void onFail(String msg);
    }

    /**
     * Clears both shared config beans, then opens HomeActivity with CLEAR_TOP so the activities
     * above an existing HomeActivity are removed, and finishes the caller. A null activity does
     * nothing and leaves the beans untouched.
     */
    public static void doQuitAction(Activity mActivity) {
        if (mActivity == null) {
            return;
        }

        ConfigManger.getInstance().setConfigBean(null);
        DataBase.getInstance().setDeviceConfigBean(null);
        Intent intent = new Intent(mActivity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * Resets the same shared state as doQuitAction, then reopens the first provisioning step with
     * CLEAR_TOP so the activities above an existing ApConfigNet1 are cleared.
     */
    public static void goBackToStep1(Activity mActivity) {
        if (mActivity == null) {
            return;
        }

        ConfigManger.getInstance().setConfigBean(null);
        DataBase.getInstance().setDeviceConfigBean(null);
        mActivity.finish();
        Intent intent = new Intent(mActivity, ApConfigNet1.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * 扫描热点
     */
    public static void scanWifiList(boolean isHomeAP, String type, WifiScanListener listener) {
        // Captured by the anonymous listener and cleared on each success, so a repeated callback
        // does not append to earlier results.
        final List<Wifi> wifiList = new ArrayList<>();
        WifiSearcher wifiSearcher = new WifiSearcher(ContextUtil.getApplicationContext(), new WifiSearcher.SearchWifiListener() {

            @Override
            public void onSearchWifiFailed(WifiSearcher.ErrorType type) {
                String errorInfo;
                if (WifiSearcher.ErrorType.NO_WIFI_FOUND == type) {
                    errorInfo = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.no_wifi_info_is_scanned);
                } else {
                    errorInfo = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.scan_wifi_timeout);
                }
                if (listener != null) {
                    listener.onFail(errorInfo);
                }
            }

            @Override
            public void onSearchWifiSuccess(List<ScanResult> scanResults) {
                wifiList.clear();
                for (ScanResult sr : scanResults) {
                    //只显示2.4G信号强度>-85
                    if (!DeviceConnectUtil.isWifi5G(sr.frequency) && sr.level > MIN_LEVEL && StringUtils.isNotEmpty(sr.SSID)) {
                        Wifi wifi = new Wifi();
                        wifi.setScanResult(sr);
                        // Duplicate SSIDs are dropped and the first occurrence in scan order is
                        // kept, so several access points that share one name appear once.
                        if (hasSSID(wifiList, wifi)) {
                            continue;
                        }
                        //添加普通可连接的WIFI
                        if (isHomeAP && !isMideaSSID(sr.SSID)) {
                            wifiList.add(wifi);
                            //添加指定设备的AP
                        } else if (!isHomeAP && isMideaSSID(sr.SSID, type)) {
                            wifiList.add(wifi);
                        }
                    }
                }

                if (listener != null) {
                    listener.onSuccess(wifiList);
                }
            }
        });
        wifiSearcher.search();
    }

    /**
     * Linear scan comparing exact, case-sensitive SSIDs. It returns false for a null list, a null
     * candidate or a candidate without a scan result.
     */
    private static synchronized boolean hasSSID(List<Wifi> allWifiList, Wifi mWifi) {
        if (allWifiList == null || mWifi == null || mWifi.getScanResult() == null) {
            return false;
        }

        for (Wifi wifi : allWifiList) {
            if (mWifi.getScanResult().SSID.equals(wifi.getScanResult().SSID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断热点是否为美的热点。
     *
     * @param ssid 待检测热点对应名称。
     * @return 若为美的热点则返回true,否则返回false。
     */
    private static boolean isMideaSSID(String ssid) {
        boolean ret = false;
        try {
            // True when the SSID starts with any of the four fixed prefixes, compared
            // case-insensitively through the two-argument check.
            if (isMideaSSID(ssid, "net_ac_") || isMideaSSID(ssid, "net_a1_") || isMideaSSID(ssid, "net_c3_")
                    || isMideaSSID(ssid, "net_cd_")) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断热点是否为指定设备的热点
     *
     * @param ssid    待检测热点对应名称。
     * @param apNamer 设备AP开头定义
     * @return 是否为指定名称的设备
     */
    private static boolean isMideaSSID(String ssid, String apNamer) {
        boolean ret = false;
        try {
            if (StringUtils.isNotEmpty(ssid) && StringUtils.isNotEmpty(apNamer)) {
                // Both sides are trimmed and upper-cased, so " Net_AC_1234" becomes "NET_AC_1234"
                // and matches the prefix "net_ac_".
                String currentSsid = ssid.toUpperCase().trim();
                String devSsid = apNamer.trim().toUpperCase();

                if (currentSsid.startsWith(devSsid)) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 扫描指定的SSID
     */
    public static void scanWifiBySsid(String targetSsid, WifiScanListener listener) {
        final List<Wifi> wifiList = new ArrayList<>();
        WifiSearcher wifiSearcher = new WifiSearcher(ContextUtil.getApplicationContext(), new WifiSearcher.SearchWifiListener() {
            @Override
            public void onSearchWifiFailed(WifiSearcher.ErrorType type) {
                String errorInfo;
                if (WifiSearcher.ErrorType.NO_WIFI_FOUND == type) {
                    errorInfo = ResourseUtils.getString(ContextUtil.getApplicationContext(),
                            R.string.no_wifi_info_is_scanned);
                } else {
                    errorInfo = ResourseUtils.getString(ContextUtil.getApplicationContext(),
                            R.string.scan_wifi_timeout);
                }
                if (listener != null) {
                    listener.onFail(errorInfo);
                }
            }

            @Override
            public void onSearchWifiSuccess(List<ScanResult> scanResults) {
                wifiList.clear();
                for (ScanResult sr : scanResults) {
                    //只显示2.4G信号强度>-85
                    if (!DeviceConnectUtil.isWifi5G(sr.frequency) && sr.level > MIN_LEVEL && StringUtils.isNotEmpty(sr.SSID)) {
                        Wifi wifi = new Wifi();
                        wifi.setScanResult(sr);
                        //只添加指定SSID的WIFI
                        if (targetSsid.equals(sr.SSID)) {
                            wifiList.add(wifi);
                            break;
                        }
                    }
                }
                if (listener != null) {
                    listener.onSuccess(wifiList);
                }
            }
        });
        wifiSearcher.search();
    }

    /**
     * 是否采用新的配网方案
     */
    public static boolean isEnableNewConfigFunc() {
        // Always true, so any caller that branches on it takes the new flow.
        return true;
    }
}
