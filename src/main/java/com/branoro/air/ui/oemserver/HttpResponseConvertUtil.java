/*
 * Turns raw response strings from the OEM service into objects with fastjson. The outer JSON is
 * parsed as an OemResponse envelope, and its data string can then be parsed again as one object or
 * a list of a given class. All three methods log the envelope and return null on a non-string
 * input or on any parsing exception.
 */
package com.branoro.air.ui.oemserver;

import com.alibaba.fastjson.JSON;
import com.branoro.air.ui.oemserver.bean.OemResponse;
import com.branoro.util.L;

import java.util.List;

/**
 * 橙服务响应内容转换工具
 */

public class HttpResponseConvertUtil {
    public static final String TAG = "OemServerHttpResponseConvertUtil";
    /**
     * 转换响应内容
     */
    public static OemResponse convert(Object response) {
        try {
            // The instanceof test already rejects null, so any non-String response, including
            // null, gives null.
            if (response != null && response instanceof String) {
                OemResponse oemResponse = JSON.parseObject((String) response, OemResponse.class);
                // If parsing yields null, toString throws here. The catch block turns that into a
                // null result.
                L.i(TAG,oemResponse.toString());
                return oemResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 转换响应内容
     */
    public static <T> T convertObject(Class<T> clazz, Object response) {
        try {
            L.i(TAG,clazz.getSimpleName());
            if (response != null && response instanceof String) {
                OemResponse oemResponse = JSON.parseObject((String) response, OemResponse.class);
                L.i(TAG,oemResponse.toString());
                // The data field is itself a JSON string and is parsed a second time into clazz.
                // For example, a data value of {"access_token":"x"} becomes an
                // AccessTokenResponse.
                return JSON.parseObject(oemResponse.getData(), clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 转换响应内容
     */
    public static <T> List<T> convertArray(Class<T> clazz, Object response) {
        try {
            L.i(TAG,clazz.getSimpleName());
            if (response != null && response instanceof String) {
                OemResponse oemResponse = JSON.parseObject((String) response, OemResponse.class);
                L.i(TAG,oemResponse.toString());
                // Same two-step parse as convertObject, except that the data string must be a JSON
                // array. The result is a List of clazz.
                return JSON.parseArray(oemResponse.getData(), clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
