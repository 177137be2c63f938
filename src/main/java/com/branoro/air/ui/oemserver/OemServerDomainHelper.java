/*
 * Resets the MSmartSDK server host to a default domain, then asks the user manager for the domain
 * mapped to the configured zone country code. The mapped domain is applied as the host only when
 * the SDK is initialised and the country code is RU at the time the reply arrives. The lookup runs
 * only when the OEM client secret is configured and the country code is not empty.
 */
package com.branoro.air.ui.oemserver;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.branoro.air.ui.oemserver.deviceconfig.DeviceConfigHelper;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.access.cloud.response.DomainResult;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 橙服务本地域名帮助类
 */
public class OemServerDomainHelper {
    public static final String TAG = OemServerDomainHelper.class.getSimpleName();
    private static final String URL_FETCH_DOMAIN_MAPPING = "/midea/open/v1/user/domain/mapping";//获取本地域名
    public static final String CURRENT_SAVE_DOMAIN = "CURRENT_SAVE_DOMAIN";//保存的域名
    public static final String UAT_DOMAIN_DEFAULT = "app.iot-cloud.example";//UAT测试域名
    private static final String UAT_DOMAIN = "https://local.oem-cloud.example";//UAT测试域名

    public static final String SIT_DOMAIN_DEFAULT = "apptest.iot-cloud.example";//SIT测试域名
    private static final String SIT_DOMAIN = "https://sit-us.oem-cloud.example";//SIT测试域名

    /**
     * 刷新本地域名
     * 1、没有ClientSecret不请求
     * 2、先恢复为默认域名，再按本地配置的国家码请求域名映射
     * 3、国家码为RU且返回了域名时，设置为MSmartSDK的服务域名
     */
    public static void fetchLocalDomain() {

        //没有ClientSecret不请求
        if (TextUtils.isEmpty(OemServerApiHelper.getClientSecret())) {
            // With no client secret configured, the host is left as it is and no lookup is made.
            return;
        }

        //1、恢复本地域名为默认域名
        if (MSmartSDK.getInstance().mInitialized) {
            // Resets the host before the lookup, so an early return, a failed lookup or a non-RU
            // country leaves the default domain in place. The mInitialized check skips the reset
            // on an SDK that is not yet initialised.
            MSmartSDK.getInstance().setServerHost(UAT_DOMAIN_DEFAULT);
        }

        //2、请求本地域名
        //获取本地配置国家码
        String countryCode = DeviceConfigHelper.getZoneCountryCode();
        L.d(TAG, "countryCode : " + countryCode);

        // 判断国家码是否为空
        if (TextUtils.isEmpty(countryCode)) {
            // An empty country code stops the refresh here, after the host has already been reset
            // to the default.
            return;
        }

        //构建请求实体内容
        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("countryCode", countryCode);
        String requestContent = JSON.toJSONString(contentMap, SerializerFeature.MapSortField);
        byte[] requestData = null;
        try {
            requestData = requestContent.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //请求域名请求
        MSmartSDKHelper.getUserManager().getDomainMapping(UUID.randomUUID().toString(), countryCode, new MSmartDataCallback() {
            @Override
            public void onComplete(Object object) {
                try {
                    // A null result throws here and is caught below. A result that is not a
                    // DomainResult fails the cast and is caught the same way.
                    L.d(TAG, object.toString());
                    DomainResult serverMapBean = (DomainResult) object;
                    if (serverMapBean != null && !TextUtils.isEmpty(serverMapBean.getDomain())) {
                        L.d(TAG, serverMapBean.getDomain());
                        // Reads the country code again when the reply arrives, so a zone changed
                        // during the request is honoured. Only RU replaces the default host.
                        if (MSmartSDK.getInstance().mInitialized && "RU".equals(DeviceConfigHelper.getZoneCountryCode())) {
                            MSmartSDK.getInstance().setServerHost(serverMapBean.getDomain());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                // On error the default host set earlier stays in effect.
                L.e(TAG, errorMessage.toString());
            }
        });
    }

    /**
     * 获取URL基础头(橙服务)
     */
    private static String getBaseUrl() {
        return UAT_DOMAIN;
    }
}
