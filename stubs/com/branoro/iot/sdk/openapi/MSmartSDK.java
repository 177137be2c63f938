/*
 * Stand-in for the vendor IoT SDK (not served by any registry): its entry point. A thin client of
 * the cloud stand-in (com.branoro.cloud.CloudServer): every call becomes an HTTPS request to
 * https://<server host><path>, and its answer comes back on the main thread, in the Bundles,
 * keys, error codes and events that the app reads. Holds the login session.
 */
package com.branoro.iot.sdk.openapi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;
import com.branoro.iot.sdk.openapi.event.MSmartEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MSmartSDK {
    private static final String TAG = "MSmartSDK";
    /** Event: a login session is set (after a login, or one restored with setLoginSession). */
    public static final int EVENT_LOGIN_SESSION_READY = 4096;
    /** Event: a push message arrived (handlePushMessage). */
    public static final int EVENT_PUSH_MESSAGE = 4103;

    private static final MSmartSDK INSTANCE = new MSmartSDK();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** True once initSDKWithAppID has run; set before it returns. */
    public boolean mInitialized;
    private volatile String mServerHost = "mapp.example";
    private String mAppId;
    private String mAppKey;
    private String mSrc;
    boolean mNeedActiveEmail;
    String mSSIDPrefix;
    private boolean mLogEnabled;
    volatile String mEmail;
    volatile String mSessionId;
    volatile String mUserId;
    volatile String mSessionDataKey;
    volatile String mSessionDataIV;
    private final List<MSmartEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final MSmartUserManager mUserManager = new MSmartUserManager(this);
    private final MSmartUserDeviceManager mDeviceManager = new MSmartUserDeviceManager(this);
    private final MSmartRequestManager mRequestManager = new MSmartRequestManager(this);

    public static MSmartSDK getInstance() {
        return INSTANCE;
    }

    public void initSDKWithAppID(Context context, String appId, String appKey, String src, Object options) {
        initSDKWithAppID(context, appId, appKey, src, null, options);
    }

    public void initSDKWithAppID(Context context, String appId, String appKey, String src, String sessionId, Object options) {
        mAppId = appId;
        mAppKey = appKey;
        mSrc = src;
        if (sessionId != null) {
            mSessionId = sessionId;
        }
        mInitialized = true;
    }

    public void setLoginSession(String email, String sessionId, String userId, String sessionDataKey, String sessionDataKeyIV) {
        mEmail = email;
        mSessionId = sessionId;
        mUserId = userId;
        mSessionDataKey = sessionDataKey;
        mSessionDataIV = sessionDataKeyIV;
        notifyEvent(new MSmartEvent(EVENT_LOGIN_SESSION_READY, null, new Bundle()));
    }

    /** The host of the cloud, without scheme. */
    public void setServerHost(String host) {
        mServerHost = host;
    }

    public void setNeedActiveEmail(boolean needActiveEmail) {
        mNeedActiveEmail = needActiveEmail;
    }

    /** The pattern of the Wi-Fi names that appliances open for network configuration. */
    public void setSSIDPrefix(String prefix) {
        mSSIDPrefix = prefix;
    }

    public void enableLog(boolean enable) {
        mLogEnabled = enable;
    }

    /** "userManager", "deviceManager" or "requestManager"; null for other names. */
    public Object getSDKManager(String name) {
        switch (name) {
            case "userManager":
                return mUserManager;
            case "deviceManager":
                return mDeviceManager;
            case "requestManager":
                return mRequestManager;
            default:
                return null;
        }
    }

    public void registerSDKEventListener(MSmartEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSDKEventListener(MSmartEventListener listener) {
        mListeners.remove(listener);
    }

    /** A push message ({"message": ...}) is handed on to the listeners as event 4103. */
    public void handlePushMessage(String json) {
        Bundle extras = new Bundle();
        extras.putString("pushContent", json);
        notifyEvent(new MSmartEvent(EVENT_PUSH_MESSAGE, json, extras));
    }

    void notifyEvent(final MSmartEvent event) {
        mMainHandler.post(() -> {
            for (MSmartEventListener l : mListeners) {
                l.onSDKEventNotify(event);
            }
        });
    }

    void clearSession() {
        mEmail = null;
        mSessionId = null;
        mUserId = null;
        mSessionDataKey = null;
        mSessionDataIV = null;
    }

    /** The answer of one cloud call, delivered on the main thread. */
    interface Answer {
        void onAnswer(String body) throws JSONException;

        void onError(MSmartErrorMessage error);
    }

    /** POSTs body to https://<server host><path> with the app's identity and the session. */
    void post(final String path, final JSONObject body, final Answer answer) {
        final String session = mSessionId;
        EXECUTOR.execute(() -> {
            int status;
            String text;
            try {
                body.put("appId", mAppId).put("src", mSrc);
                HttpURLConnection c = (HttpURLConnection) new URL("https://" + mServerHost + path).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setConnectTimeout(15000);
                c.setReadTimeout(30000);
                c.setRequestProperty("Content-Type", "application/json");
                if (session != null) {
                    c.setRequestProperty("sessionId", session);
                }
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                status = c.getResponseCode();
                text = read(status < 400 ? c.getInputStream() : c.getErrorStream());
            } catch (Exception e) {
                if (mLogEnabled) {
                    Log.e(TAG, path + " failed", e);
                }
                mMainHandler.post(() -> answer.onError(new MSmartErrorMessage(-1, -1, String.valueOf(e))));
                return;
            }
            final int code = status;
            mMainHandler.post(() -> {
                try {
                    if (code == 200) {
                        answer.onAnswer(text);
                    } else {
                        JSONObject e = new JSONObject(text);
                        answer.onError(new MSmartErrorMessage(e.optInt("errorCode", code), e.optInt("subErrorCode"),
                                e.optString("errorMessage")));
                    }
                } catch (JSONException e) {
                    answer.onError(new MSmartErrorMessage(-1, -1, "bad answer: " + e.getMessage()));
                }
            });
        });
    }

    String getServerHost() {
        return mServerHost;
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "{}";
        }
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** A JSON object as the Bundle the app reads: booleans stay booleans, all else is a String. */
    static Bundle toBundle(JSONObject o) {
        Bundle b = new Bundle();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = o.opt(k);
            if (v instanceof Boolean) {
                b.putBoolean(k, (Boolean) v);
            } else if (v != null && v != JSONObject.NULL) {
                b.putString(k, v.toString());
            }
        }
        return b;
    }

    static JSONArray array(String body) throws JSONException {
        return new JSONArray(body);
    }
}
