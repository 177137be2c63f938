/*
 * Takes a single snapshot of the current date and time, in the default time zone and locale, when
 * the object is built. The getters return that snapshot, plus a weekday number remapped by the
 * locale's first day of the week.
 */
package com.branoro.basic.utils;

import java.util.Calendar;

// 使用此数据，通过 getXXX() 方法获得当前系统时间的年，月，日等信息
public class DateInfoUtil {
    private int year;
    private int month;
    private int day;
    private int week;
    private int hour;
    private int minute;
    private boolean isFirstSunday;

    public DateInfoUtil() {
        // 系统当前时间
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 for January through 12 for December.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        week = calendar.get(Calendar.DAY_OF_WEEK);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        isFirstSunday = calendar.getFirstDayOfWeek() == Calendar.SUNDAY;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /**
     * In a Sunday-first locale, the result runs from 0 for Sunday to 6 for Saturday, so Wednesday
     * 4 becomes 3. Otherwise only Saturday 7 becomes 0 and Monday stays 2.
     */
    public int getWeekInCustom() {
        if (isFirstSunday) {//周日为第一天
            return week - 1;
        }
        return week == 7 ? 0 : week;
    }

    @Override
    public String toString() {
        return "DateInfoUtil {" +
                "year:" + year +
                ",month:" + month +
                ",day:" + day +
                ",week:" + week +
                ",hour:" + hour +
                ",minute:" + minute +
                ",isFirstSunday:" + isFirstSunday +
                " }";
    }
}
