/*
 * Formats the current moment as UTC text in the shared yyyy-MM-dd HH:mm:ss pattern.
 */
package com.branoro.air.ui.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The time now in UTC, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getUCT0() {
        return formatUTC(new Date());
    }

    static String formatUTC(Date date) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe; Locale.US keeps
        // digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
