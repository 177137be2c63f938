/*
 * Keeps an in-memory map from an order-creation-time string to device info, so a device recorded
 * when a time sync starts can be looked up later by the same key. The map lives only as long as
 * the process.
 */
package com.branoro.cons;

import com.branoro.bean.base.DeviceBean;
import com.branoro.util.L;

import java.util.HashMap;
import java.util.Map;

/**
 * 同步时间时, 缓存设备信息
 */
public class WHSyncTimeCacheHelper {

    public static final String TAG = WHSyncTimeCacheHelper.class.getSimpleName();

    private static Map<String, DeviceBean> sCdCache = new HashMap();

    public static DeviceBean getRecord(String createOrderTime) {
        if(sCdCache==null){
            sCdCache = new HashMap();
        }
        DeviceBean deviceBean = sCdCache.get(createOrderTime);
        L.d(TAG, "getRecord:" + createOrderTime);
        if (deviceBean != null) {
            L.d(TAG, deviceBean.toString());
        }
        return deviceBean;
    }

    public static void putRecord(String createOrderTime, DeviceBean device) {
        if(sCdCache==null){
            sCdCache = new HashMap();
        }
        // A repeated key replaces the earlier device. A null device is stored, and it then reads
        // back the same as a missing key.
        sCdCache.put(createOrderTime, device);
        L.d(TAG, "putRecord:" + createOrderTime);
        if (device != null) {
            L.d(TAG, device.toString());
        }
    }

}
