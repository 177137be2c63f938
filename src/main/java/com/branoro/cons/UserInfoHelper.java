/*
 * Keeps the signed-in user's info in a static field backed by a SharedPreferences string. The
 * session counts as expired seven days after the last save. Reads go to memory first and fall back
 * to parsing the stored string with Gson.
 */
package com.branoro.cons;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.api.model.UserInfo;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

/**
 * 用户信息保存，删除
 */
public class UserInfoHelper {

    public static final String TAG = UserInfoHelper.class.getSimpleName();
    private static final String USER_INFO_KEY = "USER_INFO_KEY";

    /**
     * In-memory copy. Null means not yet loaded or deleted, so getUserInfo falls back to storage.
     */
    private static UserInfo mUserInfo;

    public static void deleteUserInfo() {
        mUserInfo = null;
        SharedPreferencesTool.remove(ContextUtil.getApplicationContext(), USER_INFO_KEY);
    }

    public static UserInfo getUserInfo() {
        if (mUserInfo != null) {
            return mUserInfo;
        }
        String str = SharedPreferencesTool.get(ContextUtil.getApplicationContext(), USER_INFO_KEY);
        if (TextUtils.isEmpty(str)) {
            L.d(TAG, "UserInfo is null");
            return null;
        }
        try {
            UserInfo user;
            Gson gson = new Gson();
            // The stored text comes from UserInfo.toString in setUserInfo, so it must be JSON that
            // Gson can map onto UserInfo. A parse error returns null and leaves the cache empty,
            // so the next call retries the read.
            user = gson.fromJson(str, UserInfo.class);
            mUserInfo = user;
            L.d(TAG, "get: read" + user.toString());
            return user;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
        L.d(TAG, "UserInfo is null");
        return null;
    }

    public static void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // The timestamp is stamped on every save, which restarts the seven-day window checked by
        // isExpired.
        userInfo.setSessionTimestamp(System.currentTimeMillis());
        mUserInfo = userInfo;
        String ss = userInfo.toString();
        SharedPreferencesTool.put(ContextUtil.getApplicationContext(), USER_INFO_KEY, ss);
    }

    public static boolean isExpired() {
        if (UserInfoHelper.getUserInfo() == null) {
            L.d(TAG, "isExpired : mUserInfo == null return true");
            return true;
        }
        // getUserInfo above has filled mUserInfo, so it is non-null here.
        long time = mUserInfo.getSessionTimestamp();
        // Integer division gives whole days. 6 days 23 hours gives 6, which is not expired;
        // exactly 7 days gives 7, which is expired. A clock set back yields a negative count,
        // which reads as not expired.
        long passedTime = (System.currentTimeMillis() - time)/1000/3600/24;
        if (passedTime >= 7) {
            L.d(TAG, "isExpired : return true");
            return true;
        }
        L.d(TAG, "isExpired : return false");
        return false;
    }

}
