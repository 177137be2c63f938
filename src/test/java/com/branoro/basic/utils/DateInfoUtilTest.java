/*
 * Checks that getWeekInCustom counts today's weekday from the default locale's first day of the
 * week, under a Sunday-first and then a Monday-first locale, and restores the default locale
 * afterwards.
 */
package com.branoro.basic.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;

public class DateInfoUtilTest {

    @Test
    public void weekdayFollowsTheLocalesFirstDay() {
        Locale locale = Locale.getDefault();
        try {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 of each table is never
            // read; on a Monday day is 2, so the tables give 1 and 2.
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // Sunday first: Sunday 0 ... Saturday 6
            Locale.setDefault(Locale.US);
            assertEquals(new int[]{0, 0, 1, 2, 3, 4, 5, 6}[day], new DateInfoUtil().getWeekInCustom());
            // Monday first: Saturday 0, Sunday 1, Monday 2 ... Friday 6
            Locale.setDefault(Locale.FRANCE);
            assertEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 0}[day], new DateInfoUtil().getWeekInCustom());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
