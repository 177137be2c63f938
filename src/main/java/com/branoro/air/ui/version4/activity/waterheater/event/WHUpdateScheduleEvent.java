/*
 * Carries a WHSchedule with two indices, one for the schedule and one for the weekday, as an event
 * object; the constructor sets all three once, and afterwards they are only read.
 */
package com.branoro.air.ui.version4.activity.waterheater.event;

import com.branoro.api.command.waterheater.WHSchedule;

/**
 * 更新预约信息
 *
 */

public class WHUpdateScheduleEvent {

    private WHSchedule schedule;

    private int mScheduleIndex;

    private int mWeekdayIndex;

    public WHUpdateScheduleEvent(WHSchedule schedule, int scheduleIndex, int weekdayIndex) {
        this.schedule = schedule;
        mScheduleIndex = scheduleIndex;
        mWeekdayIndex = weekdayIndex;
    }

    public WHSchedule getSchedule() {
        return schedule;
    }

    public int getScheduleIndex() {
        return mScheduleIndex;
    }

    public int getWeekdayIndex() {
        return mWeekdayIndex;
    }
}
