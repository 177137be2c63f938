package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 * 时段设置: the weekly schedules of a water heater, 6 slots for each of the 7 weekdays.
 * Body (query answer and set command alike), 212 bytes:
 *   [0] 0x02 group  [1] 0x01 version
 *   then weekday 0..6 (in the order of the status bytes 38..44, Sunday first), each 6 slots of
 *   5 bytes: start, end (10-minute steps from 00:00), temperature, mode, enable (1/0)
 * </pre>
 */
public class WHScheduleControlModel {

    public static final int WEEKDAYS = 7;
    public static final int SLOTS = 6;
    private static final int SLOT_BYTES = 5;

    private final WHSchedule[][] schedules = new WHSchedule[WEEKDAYS][SLOTS];

    public WHScheduleControlModel() {
        for (int week = 0; week < WEEKDAYS; week++) {
            for (int i = 0; i < SLOTS; i++) {
                schedules[week][i] = new WHSchedule((byte) 0, (byte) 0, (byte) 0, (byte) 0, false, i);
            }
        }
    }

    /**
     * The set command carrying every slot of the week.
     */
    public byte[] toBytes() {
        byte[] body = new byte[2 + WEEKDAYS * SLOTS * SLOT_BYTES];
        body[0] = 0x02;
        body[1] = 0x01;
        int index = 2;
        for (WHSchedule[] day : schedules) {
            for (WHSchedule schedule : day) {
                body[index++] = schedule.getStartMinByte();
                body[index++] = schedule.getEndMinByte();
                body[index++] = schedule.getTempSetByte();
                body[index++] = schedule.getModeByte();
                body[index++] = (byte) (schedule.isEnable() ? 1 : 0);
            }
        }
        return FactoryDataBody.addHead(body, (byte) 0xCD, false);
    }

    /**
     * Reads the schedules of a whole frame into this model.
     */
    public WHScheduleControlModel toModel(byte[] data) {
        byte[] body = Arrays.copyOfRange(data, FactoryDataBody.HEAD_LENGTH, data.length - 1);
        int index = 2;
        for (int week = 0; week < WEEKDAYS; week++) {
            for (int i = 0; i < SLOTS && index + SLOT_BYTES <= body.length; i++, index += SLOT_BYTES) {
                schedules[week][i] = new WHSchedule(body[index], body[index + 1], body[index + 2],
                        body[index + 3], body[index + 4] == 1, i);
            }
        }
        return this;
    }

    /**
     * The slots of a weekday that are set or enabled, in slot order.
     */
    public List<WHSchedule> getVisibleSchedulesByWeek(int weekdayIndex) {
        List<WHSchedule> list = new ArrayList<>();
        for (WHSchedule schedule : schedules[weekdayIndex]) {
            if (!schedule.isEmptyConfig() || schedule.isEnable()) {
                list.add(schedule);
            }
        }
        return list;
    }

    /**
     * The first unset slot of a weekday, or -1 when all six are set.
     */
    public int getNextEmptyConfigScheduleIndexByWeek(int weekdayIndex) {
        for (int i = 0; i < SLOTS; i++) {
            if (schedules[weekdayIndex][i].isEmptyConfig()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the schedule into its slot (schedule.getIndex()) of the weekday.
     */
    public void updateSchedule(WHSchedule schedule, int weekdayIndex) {
        schedules[weekdayIndex][schedule.getIndex()] = schedule;
    }
}
