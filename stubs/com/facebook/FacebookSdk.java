/*
 * Stand-in for the Facebook Android SDK (its sign-in service can't be had here): the SDK's start.
 * It keeps the application context that the other stand-in classes use.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context sContext;
    private static String[] sDataProcessingOptions = new String[0];

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return sContext != null;
    }

    public static synchronized Context getApplicationContext() {
        return sContext;
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        sDataProcessingOptions = options == null ? new String[0] : options;
    }
}
