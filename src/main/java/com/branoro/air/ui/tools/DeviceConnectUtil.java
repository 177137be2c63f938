package com.branoro.air.ui.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi connection as the add-device flow needs it: the network it is on, its band,
 * and whether it is a device's own access point (net_ac_XXXX, net_a1_…, net_c3_…, net_cd_…).
 */
public class DeviceConnectUtil {

    private static final String[] DEVICE_AP_PREFIXES = {"net_ac_", "net_a1_", "net_c3_", "net_cd_"};

    /** The SSID the phone is connected to, without quotes; "" when there is none. */
    public static String getCurrentSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }

    /** Whether the connected network is on the 5 GHz band. */
    public static boolean isWifi5G(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info != null && isWifi5G(info.getFrequency());
    }

    /** Whether a frequency in MHz is on the 5 GHz band. */
    public static boolean isWifi5G(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    /** Whether the SSID is a device's own access point (the prefix, in any case). */
    public static boolean isMideaAP(String ssid) {
        if (!StringUtils.isNotEmpty(ssid)) {
            return false;
        }
        String name = ssid.trim().toLowerCase();
        for (String prefix : DEVICE_AP_PREFIXES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
