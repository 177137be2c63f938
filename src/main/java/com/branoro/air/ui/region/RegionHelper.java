/*
 * Keeps the signed-in user's region in the shared static Content.mRegion and answers region checks
 * from it. fetchUserRegion asks the region service for the user's region and stores the reply
 * asynchronously. removeUserRegion clears the cached value at once and then asks the service to
 * drop it. Both requests send a JSON body with sorted keys and a signature header holding
 * EncryptUtil.sha of that exact body. The region checks compare the cached code, or a passed-in
 * code, against fixed code strings, and they answer false when nothing is cached.
 */
package com.branoro.air.ui.region;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.BaseRequestUtils;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.EncryptUtil;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.api.handler.ResponseIncludeErrorHandler;
import com.branoro.cons.Content;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.HashMap;
import java.util.Map;

public class RegionHelper {

    public static final String TAG = RegionHelper.class.getSimpleName();

    /**
     * 是否 启用多地区功能
     */
    public static boolean isEnableRegionFunc() {
        // Returns true unconditionally, so every guard below passes; returning false would make
        // each check answer false and both requests do nothing.
        return true;
    }

    public static boolean ifUserIsEgyptOrUAERegion(){
        if (!isEnableRegionFunc()) {
            return false;
        }
        // Content.mRegion stays null until a fetch succeeds, and again after removeUserRegion, so
        // every check treats an unknown region as no match.
        if (Content.mRegion == null) {
            return false;
        }
        return "81800000".equals(Content.mRegion.getRegionCode()) || "78400000".equals(Content.mRegion.getRegionCode());
    }

    public static boolean ifUserIsUniteStateRegion(){
        if (!isEnableRegionFunc()) {
            return false;
        }
        if (Content.mRegion == null) {
            return false;
        }
        return "84000000".equals(Content.mRegion.getRegionCode());
    }

    public static boolean ifUserIsUniteStateRegion(String regionCode){
        if (!isEnableRegionFunc()) {
            return false;
        }
        // Unlike the no-argument overload, this checks the given code and never reads the cached
        // region; a null code returns false.
        if ("84000000".equals(regionCode)) {
            return true;
        }
        return false;
    }

    public static boolean ifUserIsNorthAmericaRegion(){
        if (!isEnableRegionFunc()) {
            return false;
        }
        if (Content.mRegion == null) {
            return false;
        }
        return "84000000".equals(Content.mRegion.getRegionCode()) || "12400000".equals(Content.mRegion.getRegionCode());
    }

    public static void fetchUserRegion() {
        if (!isEnableRegionFunc()) {
            return;
        }
        try {
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("appId", Constant.APPID);
            requestMap.put("userEmail", Content.userInfo.getEmail());
            // MapSortField sorts the keys, so the serialized body, and therefore the signature
            // computed from it below, comes out the same for the same values.
            String body = JSON.toJSONString(requestMap, SerializerFeature.MapSortField);
            BasicHeader[] headers = new BasicHeader[]{
                    new BasicHeader("signature", EncryptUtil.sha(body))
            };
            String url = "https://region-api.example/deviceinfo/oversea/app/region/get";
            BaseRequestUtils.request(ContextUtil.getApplicationContext(), url, headers, body, new ResponseIncludeErrorHandler() {
                @Override
                public void DataReceive(String result) {
                    // The cached region is replaced only when conversion yields a bean, so a
                    // failed or empty reply keeps the previous value.
                    RegionBean region = HttpResponseConvertUtil.convertObject(RegionBean.class, JSON.parseObject(result, ResultModel.class));
                    if (region != null) {
                        Content.mRegion = region;
                    }
                }

                @Override
                public void onError(String result) {
                    L.e("RegionHelper HttpResponse", result);
                }
            });
        } catch (Exception e) {
            // A null Content.userInfo throws before any request is sent and ends up here, so
            // Content.mRegion is left unchanged.
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    public static void removeUserRegion() {
        if (!isEnableRegionFunc()) {
            return;
        }
        try {
            // The cache is cleared before the request is made, so the region checks return false
            // straight away even if the server call later fails.
            Content.mRegion = null;
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("appId", Constant.APPID);
            // Unlike the fetch body, this one carries a timestamp, and the timestamp also feeds
            // into the signature.
            requestMap.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            requestMap.put("userEmail", Content.userInfo.getEmail());
            String body = JSON.toJSONString(requestMap, SerializerFeature.MapSortField);
            BasicHeader[] headers = new BasicHeader[]{
                    new BasicHeader("signature", EncryptUtil.sha(body))
            };
            String url = "https://region-api.example/deviceinfo/oversea/app/region/remove";
            BaseRequestUtils.request(App.getInstance().getApplicationContext(), url, headers, body, new ResponseIncludeErrorHandler() {
                @Override
                public void DataReceive(String result) {
                    L.i("RegionHelper HttpResponse removeUserRegion", result);
                }

                @Override
                public void onError(String result) {
                    L.e("RegionHelper HttpResponse", result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }
}
