/*
 * Fetches the privacy-policy and terms-of-use links for this app and the current server language,
 * caches them in a static field, and opens either one as a web page. The two goto methods read the
 * cache. When the cache is still empty they start a request instead, and the response handler
 * opens the requested page on the top activity once the links arrive.
 */
package com.branoro.cons;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.branoro.ac.oversea.tools.BaseRequestUtils;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.EncryptUtil;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.api.handler.ResponseIncludeErrorHandler;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.cons.bean.PrivacyLinkBean;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;
import com.branoro.util.LanguageUtils;

import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.HashMap;
import java.util.Map;

/**
 * 隐私和使用条件工具类
 */
public class PrivacyAndTermsLinkHelper {

    public static final String TAG = PrivacyAndTermsLinkHelper.class.getSimpleName();

    /**
     * Set only by a successful response. It stays null after errors, so each later goto call sends
     * a new request. Nothing here clears it, so a language change is not reflected until init runs
     * again.
     */
    private static PrivacyLinkBean sPrivacyLinkBean;

    /**
     * Prefetch with flag 0: caches the links but opens no page.
     */
    public static void init() {
        init(0);
    }

    /**
     * flagForRequest selects what happens after a successful fetch: 1 opens the privacy page, 2
     * the terms page, and any other value only caches. The request is asynchronous, so this
     * returns before the links are known.
     */
    public static void init(int flagForRequest) {

        try {
            Map<String, String> map = new HashMap<>();
            map.put("appId", Constant.APPID);
            map.put("lang", LanguageUtils.getACServerLan());
            // MapSortField orders the keys, so the body is always {"appId":...,"lang":...}. The
            // signature header is computed over exactly this string, so body and signature must
            // come from the same queryStr.
            String queryStr = JSON.toJSONString(map, SerializerFeature.MapSortField);
            BasicHeader[] urlHeader = new BasicHeader[1];
            urlHeader[0] = new BasicHeader("signature", EncryptUtil.sha(queryStr));

            BaseRequestUtils.request(ContextUtil.getApplicationContext(), "https://api.example/orac-airapp/privacy/getPrivacyUrl", urlHeader,
                    queryStr,
                    new ResponseIncludeErrorHandler() {
                        @Override
                        public void DataReceive(String response) {
                            PrivacyLinkBean bean = HttpResponseConvertUtil.convertObject(PrivacyLinkBean.class, response);
                            if (bean != null) {
                                sPrivacyLinkBean = bean;
                                if(flagForRequest==1){
                                    // Uses the top activity rather than the context given to the
                                    // goto call, because the answer arrives later and that caller
                                    // may no longer be showing.
                                    gotoPrivacyPage(ActivityStackHelper.getTopActivity());
                                }
                                else if (flagForRequest == 2) {
                                    gotoTermsPage(ActivityStackHelper.getTopActivity());
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            L.e(TAG, error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    public static void gotoPrivacyPage(Context context) {
        // On an empty cache this fetches with flag 1 and returns. The page then opens from the
        // response handler, or not at all if the request fails or the response can't be converted.
        if (sPrivacyLinkBean == null) {
            init(1);
            return;
        }
        JumpUtils.gotoWebPage(context, sPrivacyLinkBean.getPrivacyUrl());
    }

    public static void gotoTermsPage(Context context) {
        if (sPrivacyLinkBean == null) {
            init(2);
            return;
        }
        JumpUtils.gotoWebPage(context, sPrivacyLinkBean.getTermsUrl());
    }
}
