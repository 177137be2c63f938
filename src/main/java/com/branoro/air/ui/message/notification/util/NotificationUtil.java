package com.branoro.air.ui.message.notification.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of notifications and guides: the cloud sends them as epoch milliseconds in a string; they
 * are shown in the phone's time zone.
 */
public class NotificationUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * The milliseconds of the string; 0 when it is empty or not a number.
     */
    public static long formatTimeToLong(String utcMs) {
        if (TextUtils.isEmpty(utcMs)) {
            return 0;
        }
        try {
            return Long.parseLong(utcMs.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatTime(String utcMs) {
        return formatTime(utcMs, DEFAULT_PATTERN);
    }

    /**
     * The time in the pattern; "" when there is no time.
     */
    public static String formatTime(String utcMs, String pattern) {
        long ms = formatTimeToLong(utcMs);
        if (ms <= 0) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }
}
