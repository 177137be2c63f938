package com.branoro.air.ui.timer;

import com.branoro.ac.oversea.beans.Schedule;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedules of the current device as the lists last showed them (air conditioner and
 * dehumidifier apart), by name: time, week days and switcher. Two schedules of one name would
 * switch the device at the same moment, so the edit screen takes no second one.
 */
public class ScheduleHelper {

    private static final List<Schedule> sACSchedules = new ArrayList<>();
    private static final List<Schedule> sDHSchedules = new ArrayList<>();

    public static void refreshACScheduleNameList(List<Schedule> list) {
        refresh(sACSchedules, list);
    }

    public static void refreshDHScheduleNameList(List<Schedule> list) {
        refresh(sDHSchedules, list);
    }

    /**
     * Whether another schedule of the list of its type (0 air conditioner, 1 dehumidifier) has
     * the name of this one.
     */
    public static boolean isNameUsed(Schedule schedule) {
        String name = getName(schedule);
        for (Schedule other : schedule.getType() == 1 ? sDHSchedules : sACSchedules) {
            if (other.getId() != schedule.getId() && getName(other).equals(name)) {
                return true;
            }
        }
        return false;
    }

    static String getName(Schedule schedule) {
        return schedule.getTime() + " " + (schedule.getWeek() == null ? "" : schedule.getWeek())
                + " " + schedule.getSwitcher();
    }

    private static synchronized void refresh(List<Schedule> names, List<Schedule> list) {
        names.clear();
        if (list != null) {
            names.addAll(list);
        }
    }
}
