package com.branoro.air.ui.oemserver.deviceconfig;

import com.branoro.air.ui.oemserver.deviceconfig.bean.ZoneBean;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域信息: the time zones a device can be set to, and the phone's own zone and country.
 */
public class DeviceConfigHelper {
    public static final String TAG = "DeviceConfigHelper";
    private static List<ZoneBean> sZoneList;

    public static void init() {
        if (sZoneList == null) {
            initZoneData();
        }
    }

    /**
     * Builds the zone list from the platform's region time zones ("Area/City").
     */
    public static synchronized void initZoneData() {
        List<ZoneBean> list = new ArrayList<>();
        for (String id : java.util.TimeZone.getAvailableIDs()) {
            String region = regionOf(id);
            if (id.indexOf('/') > 0 && region != null) {
                list.add(new ZoneBean(id, region));
            }
        }
        sZoneList = list;
        L.d(TAG, "initZoneData " + list.size());
    }

    public static synchronized List<ZoneBean> getZoneList() {
        init();
        return sZoneList;
    }

    /**
     * The zone the phone is set to.
     */
    public static ZoneBean getCurrentZone() {
        String id = java.util.TimeZone.getDefault().getID();
        return new ZoneBean(id, regionOf(id));
    }

    /**
     * The ISO country code of the phone's zone, or null when the zone belongs to no country.
     */
    public static String getZoneCountryCode() {
        return getCurrentZone().getCountryCode();
    }

    private static String regionOf(String id) {
        try {
            String region = android.icu.util.TimeZone.getRegion(id);
            return "001".equals(region) ? null : region;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
