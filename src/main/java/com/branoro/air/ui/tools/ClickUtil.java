package com.branoro.air.ui.tools;

import android.os.SystemClock;

/**
 * Tells a second tap on the same control within a short time from a new one.
 */
public class ClickUtil {

    private static final long DEFAULT_INTERVAL = 500;
    private static int sLastId = -1;
    private static long sLastTime;

    public static boolean isFastDoubleClick(int id) {
        return isFastDoubleClick(id, DEFAULT_INTERVAL);
    }

    /**
     * @return true when {@code id} was tapped less than {@code interval} ms ago
     */
    public static synchronized boolean isFastDoubleClick(int id, long interval) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = id == sLastId && now - sLastTime < interval;
        if (!fast) {
            sLastId = id;
            sLastTime = now;
        }
        return fast;
    }
}
