package com.branoro.util;

import android.content.Context;

/**
 * The application context for code that has none at hand. The application sets it when it
 * starts ({@link com.branoro.basic.BaseApplication}).
 */
public class ContextUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
