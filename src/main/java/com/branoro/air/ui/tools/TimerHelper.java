package com.branoro.air.ui.tools;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Locale;

/**
 * Timer times ("HH:mm", as the cloud keeps them) as the phone shows times: "22:05" with a 24-hour
 * clock, "10:05 PM" with a 12-hour one.
 */
public class TimerHelper {

    public static String formatTimeByTimeType(Context context, String time) {
        String formatted = TimerUtil.formatTime(time);
        if (formatted == null || DateFormat.is24HourFormat(context)) {
            return formatted;
        }
        String[] parts = formatted.split(":");
        if (parts.length != 2) {
            return formatted;
        }
        try {
            int hour = Integer.parseInt(parts[0]);
            int h12 = hour % 12 == 0 ? 12 : hour % 12;
            return String.format(Locale.US, "%d:%s %s", h12, parts[1], hour < 12 ? "AM" : "PM");
        } catch (NumberFormatException e) {
            return formatted;
        }
    }
}
