package com.branoro.air.ui.review;

import android.content.Context;

/**
 * 评论: the app-review prompt. It keeps the context that ReviewHelper records into.
 */
public class BoxHelper {
    private static Context sContext;
    private static boolean sDebug;

    public static void init(Context context, boolean debug) {
        sContext = context.getApplicationContext();
        sDebug = debug;
    }

    static Context getContext() {
        return sContext;
    }
}
