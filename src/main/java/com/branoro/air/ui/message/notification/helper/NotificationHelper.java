package com.branoro.air.ui.message.notification.helper;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.message.NotificationInterfaceCallBack;
import com.branoro.air.ui.message.NotificationMessageInterfaceCallBack;
import com.branoro.air.ui.message.notification.bean.NotificationBean;
import com.branoro.air.ui.message.notification.bean.NotificationPageData;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.message.ServerPath;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for the notification endpoints (the cloud's pull, detail, read and
 * acknowledgement requests, each with the current user id and app id), and the rules the list
 * keeps: merge by id, drop revoked ids, count the unread ones.
 */
public class NotificationHelper {

    private static final int PAGE_SIZE = 100;

    /**
     * The message centre (notifications and guides) is part of this version.
     */
    public static boolean isEnableMessageFunc() {
        return true;
    }

    /**
     * The server's page of the notifications not yet received, with the ids it has revoked;
     * onSuccess gets both.
     */
    public static void fetchNotificationList(NotificationMessageInterfaceCallBack callback) {
        Map<String, Object> param = param();
        param.put("page", 1);
        param.put("pageSize", PAGE_SIZE);
        request(ServerPath.URL_FETCH_NOTIFICATION_LIST, param, new NotificationInterfaceCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<NotificationPageData<NotificationBean>>() {}.getType();
                NotificationPageData<NotificationBean> page = new Gson().fromJson(result, type);
                callback.onSuccess(page, page.getRevokeIds() == null ? new ArrayList<>() : page.getRevokeIds());
            }

            @Override
            public void onError(MSmartErrorMessage msErrMsg) {
                callback.onError(msErrMsg);
            }
        });
    }

    /**
     * One notification with its detail page; read 1 counts it as read by this user.
     */
    public static void fetchNotificationDetails(String id, int read, NotificationInterfaceCallBack callback) {
        Map<String, Object> param = param();
        param.put("id", id);
        param.put("read", read);
        request(ServerPath.URL_FETCH_NOTIFICATION_DETAIL, param, new NotificationInterfaceCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(new Gson().fromJson(result, NotificationBean.class));
            }

            @Override
            public void onError(MSmartErrorMessage msErrMsg) {
                callback.onError(msErrMsg);
            }
        });
    }

    /**
     * Marks the notifications of these ids read on the server.
     */
    public static void setupNotificationRead(List<String> ids, NotificationInterfaceCallBack callback) {
        Map<String, Object> param = param();
        param.put("ids", ids);
        request(ServerPath.URL_SETUP_NOTIFICATION_READ, param, callback);
    }

    /**
     * Tells the server that the notifications it sent have arrived.
     */
    public static void fetchACK(NotificationInterfaceCallBack callback) {
        request(ServerPath.URL_FETCH_ACK, param(), callback);
    }

    /**
     * Tells the server that the revoked ids are dropped from this phone.
     */
    public static void revokeACK(List<Integer> ids, NotificationInterfaceCallBack callback) {
        if (null == ids || ids.isEmpty()) {
            return;
        }
        Map<String, Object> param = param();
        param.put("ids", ids);
        request(ServerPath.URL_REVOKE_ACK, param, callback);
    }

    /**
     * Puts the new items into the list: an item whose id is there already replaces it, the others
     * are added.
     */
    public static void doDeduplication(List<NotificationBean> into, List<NotificationBean> newItems) {
        if (null == into || null == newItems) {
            return;
        }
        for (NotificationBean item : newItems) {
            int found = -1;
            for (int i = 0; i < into.size(); i++) {
                if (into.get(i).getId() != null && into.get(i).getId().equals(item.getId())) {
                    found = i;
                    break;
                }
            }
            if (found >= 0) {
                into.set(found, item);
            } else {
                into.add(item);
            }
        }
    }

    /**
     * Drops the items whose id is among the revoked ids.
     */
    public static void doRemoveRevokeIds(List<NotificationBean> list, List<Integer> revokeIds) {
        if (null == list || null == revokeIds || revokeIds.isEmpty()) {
            return;
        }
        Iterator<NotificationBean> it = list.iterator();
        while (it.hasNext()) {
            String id = it.next().getId();
            for (Integer revoked : revokeIds) {
                if (String.valueOf(revoked).equals(id)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * The number of unread (status 0) items.
     */
    public static int getUnreadCount(List<NotificationBean> list) {
        int count = 0;
        if (null != list) {
            for (NotificationBean bean : list) {
                if (bean.getStatus() == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    private static Map<String, Object> param() {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", Content.currUser.getUserId());
        param.put("appId", Constant.APPID);
        return param;
    }

    /**
     * Posts the body; onSuccess gets the answer's result text, onError a failed request or an
     * answer whose errCode is not 0.
     */
    private static void request(String path, Map<String, Object> param, NotificationInterfaceCallBack callback) {
        RequestUtils.request(path, JSON.toJSONString(param), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                ResultModel result = HttpResponseConvertUtil.convert(bundle);
                if (null == result || !HttpResponseConvertUtil.SUCCESS.equals(result.getErrCode())) {
                    onError(new MSmartErrorMessage(-1, -1, null == result ? "no answer" : result.getErrMsg()));
                    return;
                }
                if (null != callback) {
                    callback.onSuccess(result.getResult());
                }
            }

            @Override
            public void onError(MSmartErrorMessage msErrMsg) {
                if (null != callback) {
                    callback.onError(msErrMsg);
                }
            }
        });
    }
}
