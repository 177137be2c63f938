/*
 * Wraps one private SharedPreferences file as a process-wide singleton, storing string values by
 * key with get, update and delete.
 */
package com.branoro.api.shareperference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The switches of the app's support functions (logging) as text values.
 */
public class MideaSharePreference {

    /**
     * Volatile makes an instance created by one thread visible to every other thread that reads it
     * without taking the lock.
     */
    private static volatile MideaSharePreference sInstance;
    private final SharedPreferences mPreferences;

    private MideaSharePreference(Context context) {
        // The application context is used so that the singleton holds no Activity passed in by a
        // caller.
        mPreferences = context.getApplicationContext().getSharedPreferences("midea_share_preference", Context.MODE_PRIVATE);
    }

    public static MideaSharePreference getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MideaSharePreference.class) {
                // This second check stops two threads that both saw null from each building an
                // instance.
                if (sInstance == null) {
                    sInstance = new MideaSharePreference(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The value, or null when none is kept.
     */
    public String get(String key) {
        return mPreferences.getString(key, null);
    }

    public void update(String key, String value) {
        // apply writes to disk in the background, and a get right after it already sees the new
        // value in memory.
        mPreferences.edit().putString(key, value).apply();
    }

    public void delete(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
