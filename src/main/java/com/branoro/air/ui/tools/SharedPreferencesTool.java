package com.branoro.air.ui.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The app's settings store (one preferences file). Objects keep their type: a String, Boolean,
 * Integer, Long or Float is stored as such; lists are stored as JSON.
 */
public class SharedPreferencesTool {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * The stored text, or null.
     */
    public static String get(Context context, String key) {
        Object value = sp(context).getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void putObj(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The stored value of the type of {@code defaultValue}, or {@code defaultValue} when none is
     * stored.
     */
    public static Object getObj(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (!sp.contains(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof String) {
                return sp.getString(key, (String) defaultValue);
            }
        } catch (ClassCastException e) {
            return defaultValue;
        }
        return sp.getAll().get(key);
    }

    public static <T> void putList(Context context, String key, List<T> list) {
        put(context, key, new Gson().toJson(list));
    }

    /**
     * @param type the list type, e.g. {@code new TypeToken<List<Bean>>(){}.getType()}
     */
    public static <T> List<T> getList(Context context, String key, Type type) {
        String json = get(context, key);
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, type);
    }

    public static void saveStringBySharedPreferences(Context context, String key, String value) {
        put(context, key, value);
    }

    /**
     * The stored text, or "" when none is stored.
     *
     * @param mode the file's mode, "0" (private) in the program's calls
     */
    public static String getStringBySharedPreferences(Context context, String key, String mode) {
        return sp(context).getString(key, "");
    }

    public static void saveBooleanBySharedPreferences(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * @param defaultValue "1" or "true" for true, anything else for false
     */
    public static boolean getBooleanBySharedPreferences(Context context, String key, String defaultValue) {
        return sp(context).getBoolean(key, "1".equals(defaultValue) || Boolean.parseBoolean(defaultValue));
    }
}
