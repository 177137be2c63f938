/*
 * Fetches guide data from the message service: the list of guide categories, a paged list of
 * messages in one category, and one message's details. Each method does nothing when
 * NotificationHelper reports the message function disabled. Otherwise it builds a JSON body from
 * the current user id and Constant.APPID plus its own fields, and sends it through RequestUtils.
 * On completion the Bundle is converted to a ResultModel, whose result is parsed by Gson into a
 * typed bean and passed to the callback. Request errors go to callback.onError.
 */
package com.branoro.air.ui.message.guides.helper;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.message.NotificationInterfaceCallBack;
import com.branoro.air.ui.message.guides.bean.GuidesMainMessageListBean;
import com.branoro.air.ui.message.guides.bean.GuidesMessageDetailsBean;
import com.branoro.air.ui.message.guides.bean.GuidesSonMessageListBean;
import com.branoro.air.ui.message.notification.bean.NotificationPageData;
import com.branoro.air.ui.message.notification.helper.NotificationHelper;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuidesHelper {

    public static final String TAG = "GuidesHelper";

    /**
     * 获取主列表
     * @param callback
     */
    public static void fetchCategoryList(NotificationInterfaceCallBack callback) {
        // A disabled message function returns before any request, and the callback is never
        // called, so a caller waiting on it gets no signal.
        if (!NotificationHelper.isEnableMessageFunc()) return;
        try {
            Map param = new HashMap();
            // Content.currUser must be set: if it is null, the NullPointerException is caught
            // below and only logged, and the callback is never called.
            param.put("userId", Content.currUser.getUserId());
            param.put("appId", Constant.APPID);
            // The parameter map is serialized with fastjson, while the response is parsed with
            // Gson.
            RequestUtils.request("/orac-appmsg/v1/client/guide/types",
                    JSON.toJSONString(param),
                    new MSmartDataCallback<Bundle>() {
                        @Override
                        public void onComplete(Bundle bundle) {
                            ResultModel result = HttpResponseConvertUtil.convert(bundle);
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds GuidesMainMessageListBean objects instead of generic
                            // maps.
                            Type type = new TypeToken<List<GuidesMainMessageListBean>>() {
                            }.getType();
                            List<GuidesMainMessageListBean> items = (List<GuidesMainMessageListBean>) gson.fromJson(result.getResult(), type);
                            // A null callback is allowed; the parsed list is then discarded.
                            if (null != callback) {
                                callback.onSuccess(items);
                            }
                        }

                        @Override
                        public void onError(MSmartErrorMessage msErrMsg) {
                            if (null != callback) {
                                callback.onError(msErrMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request end here; they are logged
            // and not passed to the callback.
            e.printStackTrace();
            L.e(TAG, e.toString());
        }
    }

    /**
     * 获取分类下的消息列表
     * @param callback
     */
    public static void fetchCategoryMessageList(int page, int pageSize, int typeId, NotificationInterfaceCallBack callback) {
        if (!NotificationHelper.isEnableMessageFunc()) return;
        try {
            Map param = new HashMap();
            // page, pageSize and typeId are sent unchanged with no range check; for example page
            // 1, pageSize 20, typeId 3 adds "page":1, "pageSize":20 and "typeId":3 to the body.
            param.put("page", page);
            param.put("pageSize", pageSize);
            param.put("userId", Content.currUser.getUserId());
            param.put("appId", Constant.APPID);
            param.put("typeId", typeId);
            RequestUtils.request("/orac-appmsg/v1/client/guide/type/messages",
                    JSON.toJSONString(param),
                    new MSmartDataCallback<Bundle>() {
                        @Override
                        public void onComplete(Bundle bundle) {
                            ResultModel result = HttpResponseConvertUtil.convert(bundle);
                            Gson gson = new Gson();
                            // Category messages are parsed into the same NotificationPageData
                            // wrapper that notifications use, with GuidesSonMessageListBean as the
                            // item type.
                            Type type = new TypeToken<NotificationPageData<GuidesSonMessageListBean>>() {}.getType();
                            NotificationPageData<GuidesSonMessageListBean> items = gson.fromJson(result.getResult(), type);
                            if (null != callback) {
                                callback.onSuccess(items);
                            }
                        }

                        @Override
                        public void onError(MSmartErrorMessage msErrMsg) {
                            if (null != callback) {
                                callback.onError(msErrMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.toString());
        }
    }

    /**
     * 获取消息详情
     * @param id
     * @param read
     * @param callback
     */
    public static void fetchMessageDetail(int id, int read, NotificationInterfaceCallBack callback) {
        if (!NotificationHelper.isEnableMessageFunc()) return;
        try {
            Map param = new HashMap();
            param.put("userId", Content.currUser.getUserId());
            param.put("appId", Constant.APPID);
            param.put("id", id);
            // read is sent as the server receives it; this method does not interpret or check it.
            param.put("read", read);
            RequestUtils.request("/orac-appmsg/v1/client/guide/message/detail",
                    JSON.toJSONString(param),
                    new MSmartDataCallback<Bundle>() {
                        @Override
                        public void onComplete(Bundle bundle) {
                            ResultModel result = HttpResponseConvertUtil.convert(bundle);
                            Gson gson = new Gson();
                            Type type = new TypeToken<GuidesMessageDetailsBean>() {}.getType();
                            // The detail is a single object, not a list, so the callback receives
                            // one GuidesMessageDetailsBean.
                            GuidesMessageDetailsBean items = gson.fromJson(result.getResult(), type);
                            if (null != callback) {
                                callback.onSuccess(items);
                            }
                        }

                        @Override
                        public void onError(MSmartErrorMessage msErrMsg) {
                            if (null != callback) {
                                callback.onError(msErrMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.toString());
        }
    }

}
