/*
 * Stand-in for the vendor IoT SDK (not served by any registry): the account calls, each a request
 * to the cloud stand-in (see MSmartSDK). A login keeps the session in the SDK.
 */
package com.branoro.iot.sdk.openapi;

import android.os.Bundle;
import android.util.Base64;

import com.branoro.iot.sdk.access.cloud.response.DomainResult;
import com.branoro.iot.sdk.access.cloud.response.ThirdAuthcodeResult;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;

public class MSmartUserManager {
    private final MSmartSDK mSDK;

    MSmartUserManager(MSmartSDK sdk) {
        mSDK = sdk;
    }

    public void registerWithEmail(String email, String password, String nickName, MSmartCallback callback) {
        mSDK.post("/sdk/user/register", json("email", email, "password", password, "nickName", nickName), done(callback));
    }

    /** 找回密码: the cloud sends the account's e-mail a link to set a new password. */
    public void retrievePasswordByEmail(String email, MSmartCallback callback) {
        mSDK.post("/sdk/user/retrievePassword", json("email", email), done(callback));
    }

    /** params: pushToken, pushType, terminalId. */
    public void loginWithAccount(String email, String password, Bundle params, MSmartCallback callback) {
        JSONObject body = withParams(json("email", email, "password", password), params);
        put(body, "needActiveEmail", mSDK.mNeedActiveEmail);
        mSDK.post("/sdk/user/login", body, session(callback));
    }

    /** thirdSrc: the sign-in service (32 Facebook, 89 Twitter). params: thirdNickName, pushToken ... */
    public void loginWithThirdAccessToken(String accessToken, String thirdUid, int thirdSrc, Bundle params, MSmartCallback callback) {
        JSONObject body = withParams(json("accessToken", accessToken, "thirdUid", thirdUid), params);
        put(body, "thirdSrc", thirdSrc);
        mSDK.post("/sdk/user/thirdLogin", body, session(callback));
    }

    public String getUserID() {
        return mSDK.mUserId;
    }

    public void getUserInfo(MSmartDataCallback<Bundle> callback) {
        mSDK.post("/sdk/user/info", new JSONObject(), data(callback));
    }

    /** Ends the session here and in the cloud; nothing is answered. */
    public void logout() {
        mSDK.post("/sdk/user/logout", new JSONObject(), done(null));
        mSDK.clearSession();
    }

    public void updatePushToken(String token, MSmartCallback callback) {
        mSDK.post("/sdk/user/pushToken", json("pushToken", token), done(callback));
    }

    public void modifyUserInfo(String nickName, boolean keepOthers, String sex, String age, String address, String mobile,
                               MSmartCallback callback) {
        mSDK.post("/sdk/user/modify", json("nickName", nickName, "sex", sex, "age", age, "address", address, "mobile", mobile),
                done(callback));
    }

    /** 修改密码: the current password must match; the session stays. */
    public void modifyPassword(String oldPassword, String newPassword, MSmartCallback callback) {
        mSDK.post("/sdk/user/password", json("oldPassword", oldPassword, "newPassword", newPassword), done(callback));
    }

    /** 注销账号: the cloud removes the account, its devices' bindings and its sessions. */
    public void deleteAccount(MSmartCallback callback) {
        mSDK.post("/sdk/user/delete", new JSONObject(), new MSmartSDK.Answer() {
            @Override
            public void onAnswer(String body) {
                mSDK.clearSession();
                callback.onComplete();
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                callback.onError(error);
            }
        });
    }

    /** A local image file is uploaded; anything else is taken as the picture's URL. Answers profilePicUrl. */
    public void uploadUserProfilePhoto(String pathOrUrl, MSmartDataCallback<Bundle> callback) {
        JSONObject body = json("url", pathOrUrl, "host", mSDK.getServerHost());
        File file = pathOrUrl == null ? null : new File(pathOrUrl);
        if (file != null && file.isFile()) {
            try {
                put(body, "image", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
            } catch (java.io.IOException e) {
                callback.onError(new MSmartErrorMessage(-1, -1, e.toString()));
                return;
            }
        }
        mSDK.post("/sdk/user/photo", body, data(callback));
    }

    public void getThirdAuthcode(String reqId, String appId, String stamp, String sessionId, String extra,
                                 final MSmartDataCallback<ThirdAuthcodeResult> callback) {
        mSDK.post("/sdk/user/thirdAuthcode", json("reqId", reqId, "stamp", stamp), new MSmartSDK.Answer() {
            @Override
            public void onAnswer(String body) throws JSONException {
                ThirdAuthcodeResult result = new ThirdAuthcodeResult();
                result.authcode = new JSONObject(body).getString("authcode");
                callback.onComplete(result);
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                callback.onError(error);
            }
        });
    }

    public void getDomainMapping(String reqId, String countryCode, final MSmartDataCallback<DomainResult> callback) {
        mSDK.post("/sdk/user/domainMapping", json("reqId", reqId, "countryCode", countryCode), new MSmartSDK.Answer() {
            @Override
            public void onAnswer(String body) throws JSONException {
                callback.onComplete(new DomainResult(new JSONObject(body).optString("domain")));
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                callback.onError(error);
            }
        });
    }

    // ---- helpers shared with the other managers ----

    static JSONObject json(String... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject withParams(JSONObject body, Bundle params) {
        if (params != null) {
            for (String k : params.keySet()) {
                put(body, k, String.valueOf(params.get(k)));
            }
        }
        return body;
    }

    static MSmartSDK.Answer done(final MSmartCallback callback) {
        return new MSmartSDK.Answer() {
            @Override
            public void onAnswer(String body) {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        };
    }

    static MSmartSDK.Answer data(final MSmartDataCallback<Bundle> callback) {
        return new MSmartSDK.Answer() {
            @Override
            public void onAnswer(String body) throws JSONException {
                callback.onComplete(MSmartSDK.toBundle(new JSONObject(body)));
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                callback.onError(error);
            }
        };
    }

    /** A login's answer: the session is kept, and event 4096 tells that it is ready. */
    private MSmartSDK.Answer session(final MSmartCallback callback) {
        return new MSmartSDK.Answer() {
            @Override
            public void onAnswer(String body) throws JSONException {
                JSONObject s = new JSONObject(body);
                mSDK.mEmail = s.getString("email");
                mSDK.mSessionId = s.getString("sessionId");
                mSDK.mUserId = s.getString("userId");
                mSDK.mSessionDataKey = s.getString("dataKey");
                mSDK.mSessionDataIV = s.getString("dataIV");
                mSDK.notifyEvent(new MSmartEvent(MSmartSDK.EVENT_LOGIN_SESSION_READY, null, new Bundle()));
                callback.onComplete();
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                callback.onError(error);
            }
        };
    }
}
