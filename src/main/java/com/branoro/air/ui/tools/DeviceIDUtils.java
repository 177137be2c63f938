package com.branoro.air.ui.tools;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The id of this phone that the cloud keeps push tokens under: the Android id, or a random id kept
 * in the settings when the phone gives none.
 */
public class DeviceIDUtils {

    private static final String KEY = "DEVICE_UUID";

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = SharedPreferencesTool.get(context, KEY);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SharedPreferencesTool.put(context, KEY, id);
        }
        return id;
    }
}
