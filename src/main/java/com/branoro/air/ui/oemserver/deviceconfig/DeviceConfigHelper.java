package com.branoro.air.ui.oemserver.deviceconfig;

import com.branoro.air.ui.oemserver.deviceconfig.bean.ZoneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * 区域信息: the time zones a device can be set to, the phone's own zone, and the country that
 * zone belongs to.
 */
public class DeviceConfigHelper {

    private static List<ZoneBean> sZoneList;

    /**
     * 配网前初始化区域信息
     */
    public static void init() {
        initZoneData();
    }

    /**
     * The zones with a region name ("Area/City"), in the order the system lists them.
     */
    public static void initZoneData() {
        List<ZoneBean> list = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            if (id.contains("/") && !id.startsWith("Etc/") && !id.startsWith("SystemV/")) {
                list.add(new ZoneBean(id));
            }
        }
        sZoneList = list;
    }

    public static List<ZoneBean> getZoneList() {
        if (sZoneList == null) {
            initZoneData();
        }
        return sZoneList;
    }

    public static ZoneBean getCurrentZone() {
        return new ZoneBean(TimeZone.getDefault().getID());
    }

    /**
     * The ISO country code of the phone's zone ("RU" for Europe/Moscow), or "" for a zone of no
     * country.
     */
    public static String getZoneCountryCode() {
        String region = android.icu.util.TimeZone.getRegion(getCurrentZone().getId());
        return region == null || "001".equals(region) ? "" : region;
    }
}
