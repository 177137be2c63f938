/*
 * Keeps in-memory records of each device's last DeviceBean, split into three static maps by device
 * kind and keyed by device id. Callers name the kind with one of the TYPE_ strings, and
 * chooseCacheWithType maps that string to its map. removeRecordByDevice works out the kind from an
 * appliance's hex type code before removing.
 */
package com.branoro.cons;

import com.branoro.api.model.ApplianceInfo;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import java.util.HashMap;
import java.util.Map;

public class B5CacheHelper {
    public static final String TAG = B5CacheHelper.class.getSimpleName();

    public static final String TYPE_AC = "ac";
    public static final String TYPE_DEHUMI = "dehumi";
    public static final String TYPE_ATW = "atw";

    private static Map<String, DeviceBean> sAcB5Cache = new HashMap<>();
    private static Map<String, DeviceBean> sDehumiB5Cache = new HashMap<>();
    private static Map<String, DeviceBean> sATWB5Cache = new HashMap<>();

    /**
     * save B5 func
     */
    public static void putRecord(String type, String deviceId, DeviceBean cmd) {
        // An unknown type yields a fresh map that is dropped on return, so the record is not kept.
        // A null cmd is stored as a null value.
        Map<String, DeviceBean> mCacheMap = chooseCacheWithType(type);
        if (null == mCacheMap) {
            mCacheMap = new HashMap<>();
        }
        mCacheMap.put(deviceId, cmd);
        L.d(TAG, "putRecord:" + deviceId);
        if (null != cmd) {
            L.d(TAG, cmd.toString());
        }

    }

    /**
     * Removing an id that is absent, or using an unknown type, changes nothing.
     */
    public static void removeRecord(String type, String deviceId) {
        Map<String, DeviceBean> mCacheMap = chooseCacheWithType(type);
        if (null == mCacheMap) {
            mCacheMap = new HashMap<>();
        }
        mCacheMap.remove(deviceId);
        L.d(TAG, "removeRecord:" + deviceId);
    }

    /**
     * get saved B5 func info
     */
    public static DeviceBean getRecord(String type, String deviceId) {
        // With an unknown type the lookup goes to an empty map and returns null, just as for an id
        // that was never stored.
        Map<String, DeviceBean> mCacheMap = chooseCacheWithType(type);
        if (null == mCacheMap) {
            mCacheMap = new HashMap<>();
        }
        DeviceBean deviceBean = mCacheMap.get(deviceId);
        L.d(TAG, "getRecord:" + deviceId);
        if (null != deviceBean) {
            L.d(TAG, deviceBean.toString());
        }
        return deviceBean;
    }

    private static Map<String, DeviceBean> chooseCacheWithType(String type) {
        Map<String, DeviceBean> mCache = null;
        // Unmatched types leave the result null, and a null type makes the String switch throw
        // NullPointerException.
        switch (type) {
            case TYPE_AC:
                mCache = sAcB5Cache;
                break;
            case TYPE_DEHUMI:
                mCache = sDehumiB5Cache;
                break;
            case TYPE_ATW:
                mCache = sATWB5Cache;
                break;
        }
        return mCache;
    }

    public static void removeRecordByDevice(ApplianceInfo deviceInfo) {
        // The catch covers a null deviceInfo or a null type. Codes other than the three listed
        // leave the caches untouched.
        try {
            // the type is upper-cased, so the labels are upper-case as well
            switch (deviceInfo.getApplianceType().toUpperCase()) {
                case "0XAC":
                    B5CacheHelper.removeRecord(B5CacheHelper.TYPE_AC, deviceInfo.getApplianceId());
                    break;
                case "0XA1":
                    B5CacheHelper.removeRecord(B5CacheHelper.TYPE_DEHUMI, deviceInfo.getApplianceId());
                    break;
                case "0XC3":
                    B5CacheHelper.removeRecord(B5CacheHelper.TYPE_ATW, deviceInfo.getApplianceId());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
