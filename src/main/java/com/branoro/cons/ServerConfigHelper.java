/*
 * Queries the server's switch status for this app and stores the results in SharedPreferences. It
 * stores an enable flag and a disable tip for Twitter and for Facebook login, plus a
 * customer-service flag. The request is asynchronous, and callers read the stored values later by
 * key. Values stored earlier stay in place until a response overwrites them.
 */
package com.branoro.cons;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.branoro.ac.oversea.tools.BaseRequestUtils;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.EncryptUtil;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.api.handler.ResponseIncludeErrorHandler;
import com.branoro.cons.bean.LoginLimit;
import com.branoro.cons.bean.ServerConfigBean;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerConfigHelper {

    public static final String TAG = ServerConfigHelper.class.getSimpleName();

    public static void fetchConfigData() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", Constant.APPID);
        // This is a sorted-key JSON body with only appId. The signature header is the
        // EncryptUtil.sha of this same string, so the two must stay in step.
        String queryStr = JSON.toJSONString(map, SerializerFeature.MapSortField);
        BasicHeader[] urlHeader = new BasicHeader[1];
        urlHeader[0] = new BasicHeader("signature", EncryptUtil.sha(queryStr));

        BaseRequestUtils.request(ContextUtil.getApplicationContext(), "https://api.example/orac-airapp/app/config/query/switch/status", urlHeader,
                queryStr,
                new ResponseIncludeErrorHandler() {
                    @Override
                    public void DataReceive(String response) {
                        L.d(TAG, response);
                        ServerConfigBean bean = HttpResponseConvertUtil.convertObject(ServerConfigBean.class, response);
                        // Nothing is written unless the response has a non-empty login method
                        // list. Without one, the customer-service flag is skipped as well and
                        // keeps its previously stored value.
                        if (bean != null && bean.getLoginMethodVos() != null && !bean.getLoginMethodVos().isEmpty()) {
                            List<LoginLimit> list = bean.getLoginMethodVos();
                            for (LoginLimit limit : list) {
                                // Codes are compared after lower-casing, so "Twitter" and
                                // "TWITTER" both match. Codes other than twitter and facebook are
                                // ignored, and if a code appears twice, the later entry's status
                                // and tip overwrite the earlier ones.
                                if ("twitter".equals(limit.getCode().toLowerCase())) {
                                    SharedPreferencesTool.putObj(ContextUtil.getApplicationContext(), "TWITTER_LOGIN_ENABLE", limit.getStatus());
                                    SharedPreferencesTool.putObj(ContextUtil.getApplicationContext(), "TWITTER_LOGIN_DISABLE_TIP", limit.getDesc());
                                }

                                if ("facebook".equals(limit.getCode().toLowerCase())) {
                                    SharedPreferencesTool.putObj(ContextUtil.getApplicationContext(), "FACEBOOK_LOGIN_ENABLE", limit.getStatus());
                                    SharedPreferencesTool.putObj(ContextUtil.getApplicationContext(), "FACEBOOK_LOGIN_DISABLE_TIP", limit.getDesc());
                                }
                            }
                            SharedPreferencesTool.putObj(ContextUtil.getApplicationContext(), "CUSTOMER_SERVICE_ENABLE", bean.isCustomerServiceSwitch());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        L.e(TAG, error);
                    }
                });
    }

}
