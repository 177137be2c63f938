/*
 * Stand-in for the vendor IoT SDK (not served by any registry): the devices of the signed-in user,
 * and network configuration of a new one, as requests to the cloud stand-in (see MSmartSDK). The
 * Bluetooth scan hears what the cloud stand-in's data file puts near the phone.
 */
package com.branoro.iot.sdk.openapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.branoro.iot.sdk.access.cloud.response.DeviceShareRequestListResult;
import com.branoro.iot.sdk.business.internal.bluetooth.model.BleScanInfo;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MSmartUserDeviceManager {
    /** Steps of a network configuration, as onStepChanged counts them. */
    private static final int CONFIG_STEPS = 8;
    private static final long SCAN_PERIOD_MS = 2000;

    private final MSmartSDK mSDK;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile long mScanUntil;
    private volatile boolean mConfiguring;

    MSmartUserDeviceManager(MSmartSDK sdk) {
        mSDK = sdk;
    }

    /** The user's devices (own and shared) as Bundles; refresh: always asked of the cloud here. */
    public void getAllDeviceList(final MSmartDataCallback<List<Bundle>> callback, boolean refresh) {
        mSDK.post("/sdk/device/list", new JSONObject(), new MSmartSDK.Answer() {
            @Override
            public void onAnswer(String body) throws JSONException {
                JSONArray a = MSmartSDK.array(body);
                List<Bundle> list = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) {
                    list.add(MSmartSDK.toBundle(a.getJSONObject(i)));
                }
                callback.onComplete(list);
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                callback.onError(error);
            }
        });
    }

    public void deleteDevice(String deviceId, MSmartCallback callback) {
        mSDK.post("/sdk/device/delete", MSmartUserManager.json("deviceId", deviceId), MSmartUserManager.done(callback));
    }

    public void modifyDeviceInfo(String deviceId, String deviceName, String description, MSmartCallback callback) {
        mSDK.post("/sdk/device/modify", MSmartUserManager.json("deviceId", deviceId, "deviceName", deviceName,
                "description", description), MSmartUserManager.done(callback));
    }

    public void fetchDeviceShareRequestList(String deviceId, final MSmartDataCallback<DeviceShareRequestListResult> callback) {
        mSDK.post("/sdk/device/shareRequests", MSmartUserManager.json("deviceId", deviceId), new MSmartSDK.Answer() {
            @Override
            public void onAnswer(String body) throws JSONException {
                JSONArray a = new JSONObject(body).getJSONArray("requests");
                DeviceShareRequestListResult result = new DeviceShareRequestListResult();
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    DeviceShareRequestListResult.RequestUser u = new DeviceShareRequestListResult.RequestUser();
                    u.userId = o.optString("userId");
                    u.userAccount = o.optString("userAccount");
                    u.applianceName = o.optString("applianceName");
                    result.requests.add(u);
                }
                callback.onComplete(result);
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                callback.onError(error);
            }
        });
    }

    /** Hears unconfigured appliances for the given seconds, one onComplete per advertisement. */
    public void startScan(int seconds, MSmartDataCallback<BleScanInfo> callback) {
        mScanUntil = System.currentTimeMillis() + seconds * 1000L;
        scanOnce(callback);
    }

    private void scanOnce(final MSmartDataCallback<BleScanInfo> callback) {
        if (System.currentTimeMillis() >= mScanUntil) {
            return;
        }
        mSDK.post("/sdk/device/scan", new JSONObject(), new MSmartSDK.Answer() {
            @Override
            public void onAnswer(String body) throws JSONException {
                JSONArray a = MSmartSDK.array(body);
                for (int i = 0; i < a.length() && System.currentTimeMillis() < mScanUntil; i++) {
                    JSONObject o = a.getJSONObject(i);
                    callback.onComplete(new BleScanInfo(o.getString("name"), o.optString("mac"), o.getString("type"),
                            o.optString("sn"), o.optInt("rssi", -60), o.optString("proVersion"), false));
                }
                mMainHandler.postDelayed(() -> scanOnce(callback), SCAN_PERIOD_MS);
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                mScanUntil = 0;
                callback.onError(error);
            }
        });
    }

    public void stopScan() {
        mScanUntil = 0;
    }

    /**
     * Puts the appliance heard as bleName on the router and binds it to the user. extras:
     * "deviceName". The answer: deviceID, deviceSN, deviceName, deviceSSID, deviceType, isOnline.
     */
    public void startConfigureDevice(String routerSSID, String routerPassword, String capabilities, int mode,
                                     String bleName, String bleMac, int frequency, String protocolVersion,
                                     final MSmartStepDataCallback<Bundle> callback, Map<String, String> extras) {
        mConfiguring = true;
        JSONObject body = MSmartUserManager.json("routerSSID", routerSSID, "routerPassword", routerPassword,
                "capabilities", capabilities, "bleName", bleName, "bleMac", bleMac, "protocolVersion", protocolVersion,
                "deviceName", extras == null ? null : extras.get("deviceName"));
        MSmartUserManager.put(body, "mode", mode);
        MSmartUserManager.put(body, "frequency", frequency);
        for (int step = 1; step < CONFIG_STEPS - 1; step++) {
            callback.onStepChanged(CONFIG_STEPS, step, null);
        }
        mSDK.post("/sdk/device/configure", body, new MSmartSDK.Answer() {
            @Override
            public void onAnswer(String text) throws JSONException {
                if (mConfiguring) {
                    mConfiguring = false;
                    callback.onComplete(MSmartSDK.toBundle(new JSONObject(text)));
                }
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                if (mConfiguring) {
                    mConfiguring = false;
                    callback.onError(error);
                }
            }
        });
    }

    /** Stops a configuration: its answer is not delivered any more. */
    public void stopConfigureDevice() {
        mConfiguring = false;
    }
}
