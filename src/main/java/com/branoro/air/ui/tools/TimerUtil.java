package com.branoro.air.ui.tools;

import java.util.TimeZone;

public class TimerUtil {

    /**
     * "h:m" with one or two digits each → "hh:mm" ("7:5" → "07:05"); other text is given back
     * as it is.
     */
    public static String formatTime(String time) {
        if (time == null) {
            return null;
        }
        String[] parts = time.split(":");
        if (parts.length != 2) {
            return time;
        }
        try {
            return String.format("%02d:%02d", Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * The offset of the phone's time zone from UTC now, in hours (5.5 for India).
     */
    public static float getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getOffset(System.currentTimeMillis()) / 3600000f;
    }
}
