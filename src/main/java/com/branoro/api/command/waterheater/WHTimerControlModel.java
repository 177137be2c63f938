package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 * 定时设置: the 6 timers of a water heater.
 * Body (query answer and set command alike), 44 bytes:
 *   [0] 0x03 group  [1] 0x01 version
 *   then timers 0..5 of 7 bytes: start hour, start minute, end hour, end minute, temperature,
 *   mode, enable (1/0)
 * </pre>
 */
public class WHTimerControlModel {

    public static final int TIMERS = 6;
    private static final int TIMER_BYTES = 7;

    private final WHTimer[] timers = new WHTimer[TIMERS];

    public WHTimerControlModel() {
        for (int i = 0; i < TIMERS; i++) {
            timers[i] = new WHTimer((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, false, i);
        }
    }

    /**
     * The set command carrying all six timers.
     */
    public byte[] toBytes() {
        byte[] body = new byte[2 + TIMERS * TIMER_BYTES];
        body[0] = 0x03;
        body[1] = 0x01;
        int index = 2;
        for (WHTimer timer : timers) {
            body[index++] = (byte) timer.getStartTimeHour();
            body[index++] = (byte) timer.getStartTimeMin();
            body[index++] = (byte) timer.getEndTimeHour();
            body[index++] = (byte) timer.getEndTimeMin();
            body[index++] = (byte) timer.getTempSet();
            body[index++] = (byte) timer.getMode();
            body[index++] = (byte) (timer.isEnable() ? 1 : 0);
        }
        return FactoryDataBody.addHead(body, (byte) 0xCD, false);
    }

    /**
     * Reads the timers of a whole frame into this model.
     */
    public WHTimerControlModel toModel(byte[] data) {
        byte[] body = Arrays.copyOfRange(data, FactoryDataBody.HEAD_LENGTH, data.length - 1);
        int index = 2;
        for (int i = 0; i < TIMERS && index + TIMER_BYTES <= body.length; i++, index += TIMER_BYTES) {
            timers[i] = new WHTimer(body[index], body[index + 1], body[index + 2], body[index + 3],
                    body[index + 4], body[index + 5], body[index + 6] == 1, i);
        }
        return this;
    }

    /**
     * The timers that are set, in slot order.
     */
    public List<WHTimer> getVisibleTimers() {
        List<WHTimer> list = new ArrayList<>();
        for (WHTimer timer : timers) {
            if (!timer.isEmptyConfig()) {
                list.add(timer);
            }
        }
        return list;
    }

    /**
     * The first unset timer, or -1 when all six are set.
     */
    public int getNextEmptyConfigTimerIndex() {
        for (int i = 0; i < TIMERS; i++) {
            if (timers[i].isEmptyConfig()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the timer into its slot (timer.getIndex()).
     */
    public void updateTimer(WHTimer timer) {
        timers[timer.getIndex()] = timer;
    }
}
