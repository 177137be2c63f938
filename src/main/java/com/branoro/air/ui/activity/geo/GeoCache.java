/*
 * Caches each device's geofence as read from the cloud, keyed by appliance id. On a miss,
 * getGeoLocation returns null and starts load. When the reply arrives, the parsed geofence goes
 * into the map and a GeoLocationEvent is posted, so callers should read again then. A GeoEvent,
 * received on the main thread, reloads that device so the map follows saves. Entries are only
 * added or replaced, never removed.
 */
package com.branoro.air.ui.activity.geo;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.air.ui.beans.GeoLocation;
import com.branoro.api.TransportManager;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.message.ServerPath;
import com.branoro.util.L;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The geofences of the devices as the cloud keeps them (/lbs/getDeviceConfig). A device not read
 * yet gives null and is read; a {@link GeoLocationEvent} tells when it is there. A saved geofence
 * ({@link GeoEvent}) is read again.
 */
public class GeoCache {
    private static final String TAG = "GeoCache";
    private static GeoCache sInstance;

    /**
     * ConcurrentHashMap refuses null keys, so a null appliance id throws in get or put.
     */
    private final Map<String, GeoLocation> mLocations = new ConcurrentHashMap<>();

    /**
     * Registration is checked on every call, not only at creation, so the instance is subscribed
     * again if it was ever unregistered.
     */
    public static synchronized GeoCache getInstance() {
        if (sInstance == null) {
            sInstance = new GeoCache();
        }
        if (!EventBus.getDefault().isRegistered(sInstance)) {
            EventBus.getDefault().register(sInstance);
        }
        return sInstance;
    }

    public GeoLocation getGeoLocation(String applianceId) {
        GeoLocation location = mLocations.get(applianceId);
        // Each call made while the id is missing starts another request; the value returned is the
        // one cached before this call.
        if (location == null) {
            load(applianceId);
        }
        return location;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGeoSaved(GeoEvent event) {
        load(event.getApplianceId());
    }

    private void load(final String applianceId) {
        JSONObject body = new JSONObject();
        body.put("applianceId", applianceId);
        // The service URL travels as JSON text in the second argument, and the appliance id as the
        // request body, for example {"applianceId":"123"}.
        TransportManager.getInstance().executeRequest("0x01", "{\"serviceUrl\":\"" + ServerPath.URL_GET_LBS_DEVICE_CONFIG + "\"}",
                body.toJSONString(), new MSmartDataCallback<Bundle>() {
                    @Override
                    public void onComplete(Bundle bundle) {
                        ResultModel result = JSON.parseObject(bundle.getString("data"), ResultModel.class);
                        // "0" is the only success code. Any other code, or a reply that could not
                        // be parsed, is logged and leaves the cached entry as it was.
                        if (result == null || !"0".equals(result.getErrCode())) {
                            L.e(TAG, applianceId + ": " + result);
                            return;
                        }
                        // The result field holds the geofence as JSON text; a null result becomes
                        // an empty geofence rather than a failure.
                        JSONObject json = result.getResult() == null ? null : JSON.parseObject(result.getResult());
                        GeoLocation location = toGeoLocation(json);
                        location.setApplianceId(applianceId);
                        mLocations.put(applianceId, location);
                        EventBus.getDefault().post(new GeoLocationEvent(applianceId));
                    }

                    @Override
                    public void onError(MSmartErrorMessage errorMessage) {
                        L.e(TAG, applianceId + ": " + errorMessage);
                    }
                });
    }

    /** A geofence never saved is an empty one (off). */
    static GeoLocation toGeoLocation(JSONObject json) {
        GeoLocation location = new GeoLocation();
        // fastjson's getIntValue gives 0 for a missing key and getString gives null, so a partial
        // object yields zeros and nulls instead of errors.
        if (json == null) {
            return location;
        }
        location.setStatus(json.getIntValue("status"));
        location.setUserId(json.getString("userId"));
        location.setLocation(json.getString("location"));
        location.setRange(json.getIntValue("range"));
        location.setRange_unit(json.getIntValue("range_unit"));
        location.setLat(json.getString("lat"));
        location.setLng(json.getString("lng"));
        location.setLeave(toSettings(location, json.getJSONObject("leave")));
        location.setEnter(toSettings(location, json.getJSONObject("enter")));
        return location;
    }

    private static GeoLocation.Settings toSettings(GeoLocation location, JSONObject json) {
        // A missing leave or enter object leaves that side of the geofence null.
        if (json == null) {
            return null;
        }
        // Settings is an inner class of GeoLocation, so it is created through the location that
        // will hold it.
        GeoLocation.Settings settings = location.new Settings();
        settings.setEnable(json.getIntValue("enable"));
        settings.setPower(json.getString("power"));
        settings.setTemperature(json.getIntValue("temperature"));
        settings.setWind_speed(json.getIntValue("wind_speed"));
        settings.setMode(json.getString("mode"));
        return settings;
    }
}
