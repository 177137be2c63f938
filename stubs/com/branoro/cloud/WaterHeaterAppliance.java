/*
 * Part of the cloud stand-in (see CloudServer, Appliances): a heat-pump water heater (0xCD). It
 * keeps its state, applies the control frames it gets and answers queries, in the water heater's
 * bodies (group, version 01, ...):
 *   01 01 (2 bytes)  status query -> the 52-byte status
 *   01 01 + 20       basic control: power, mode (1 economy, 2 hybrid, 3 e-heating), set temperature,
 *                    flags (b3 mute, b4 holiday, b7 Fahrenheit), holiday days, clock, holiday start
 *                    -> the same 22 bytes as the heater now is
 *                    Temperatures travel in the heater's unit (b7); a frame that changes the unit
 *                    keeps the set temperatures, whose bytes are still in the old unit.
 *   02 01 (2 bytes) / 02 01 + 7x6x5   weekly schedules query / set -> the schedules
 *   03 01 (2 bytes) / 03 01 + 6x7     timers query / set -> the timers
 *   06 01 en week hour minute         disinfection -> the same
 *   B5 01 11 00 00 crc                mode support -> B5 01 (b0 economy, b1 e-heating)
 */
package com.branoro.cloud;

import static com.branoro.cloud.Appliances.bit;
import static com.branoro.cloud.Appliances.flag;
import static com.branoro.cloud.Appliances.u;

import java.util.Arrays;
import java.util.Calendar;

final class WaterHeaterAppliance implements Appliance {
    /** The error code its status reports (byte 20): the data file's "errorCode" of the device, 0 none. */
    private final int errorCode;
    private boolean power;
    private int mode = 2;
    /** Set temperatures in Celsius, to the fraction that a value set in Fahrenheit needs. */
    private double setTemperature = 50;
    private final int tank = 45;
    private boolean mute;
    private boolean holiday;
    private boolean fahrenheit;
    private int holidayDays;
    private int holidayYear;
    private int holidayMonth;
    private int holidayDay;
    private double holidayTemperature;
    private boolean disinfect;
    private int disinfectWeek;
    private int disinfectHour;
    private int disinfectMinute;
    /** 7 weekdays x 6 slots x (start, end, temperature, mode, enable) */
    private byte[] schedules = new byte[7 * 6 * 5];
    /** 6 timers x (start h, start m, end h, end m, temperature, mode, enable) */
    private byte[] timers = new byte[6 * 7];

    WaterHeaterAppliance(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public synchronized byte[] answer(byte[] frame) {
        byte[] in = Appliances.body(frame);
        if (in == null || in.length < 2) {
            return new byte[0];
        }
        switch (u(in[0])) {
            case 0x01:
                if (in.length < 22) return Appliances.answer(frame, status());
                power = bit(in[2], 0);
                mode = u(in[3]);
                boolean sameUnit = fahrenheit == bit(in[8], 7);
                if (sameUnit) setTemperature = celsius(u(in[4]));
                mute = bit(in[8], 3);
                holiday = bit(in[8], 4);
                fahrenheit = bit(in[8], 7);
                holidayDays = u(in[9]) << 8 | u(in[10]);
                holidayYear = u(in[18]);
                holidayMonth = u(in[19]);
                holidayDay = u(in[20]);
                if (sameUnit) holidayTemperature = celsius(u(in[21]));
                return Appliances.answer(frame, basic());
            case 0x02:
                if (in.length >= 2 + schedules.length) schedules = Arrays.copyOfRange(in, 2, 2 + schedules.length);
                return Appliances.answer(frame, with(0x02, schedules));
            case 0x03:
                if (in.length >= 2 + timers.length) timers = Arrays.copyOfRange(in, 2, 2 + timers.length);
                return Appliances.answer(frame, with(0x03, timers));
            case 0x06:
                if (in.length < 6) return new byte[0];
                disinfect = bit(in[2], 7);
                disinfectWeek = u(in[3]);
                disinfectHour = u(in[4]);
                disinfectMinute = u(in[5]);
                return Appliances.answer(frame, new byte[]{0x06, 0x01, (byte) (disinfect ? 0x80 : 0),
                        (byte) disinfectWeek, (byte) disinfectHour, (byte) disinfectMinute});
            case 0xB5:
                if (in.length < 6 || u(in[5]) != Appliances.crc(in, 0, 5)) return new byte[0];
                return Appliances.answer(frame, new byte[]{(byte) 0xB5, 0x01, 0x03});
            default:
                return new byte[0];
        }
    }

    private static byte[] with(int group, byte[] data) {
        byte[] body = new byte[data.length + 2];
        body[0] = (byte) group;
        body[1] = 0x01;
        System.arraycopy(data, 0, body, 2, data.length);
        return body;
    }

    private byte[] basic() {
        Calendar now = Calendar.getInstance();
        return new byte[]{0x01, 0x01, (byte) (power ? 1 : 0), (byte) mode, unit(setTemperature), 0, 0, 0,
                (byte) (flag(mute, 3) | flag(holiday, 4) | flag(fahrenheit, 7)),
                (byte) (holidayDays >> 8), (byte) holidayDays,
                (byte) (now.get(Calendar.YEAR) / 100), (byte) (now.get(Calendar.YEAR) % 100),
                (byte) (now.get(Calendar.MONTH) + 1), (byte) now.get(Calendar.DAY_OF_MONTH),
                (byte) (now.get(Calendar.DAY_OF_WEEK) - 1), (byte) now.get(Calendar.HOUR_OF_DAY),
                (byte) now.get(Calendar.MINUTE),
                (byte) holidayYear, (byte) holidayMonth, (byte) holidayDay, unit(holidayTemperature)};
    }

    private byte[] status() {
        byte[] s = new byte[52];
        s[0] = 0x01;
        s[1] = 0x01;
        s[2] = (byte) (flag(power, 0) | flag(mode == 1, 1) | flag(mode == 2, 2) | flag(mode == 3, 3));
        s[3] = unit(setTemperature);
        s[4] = unit(tank);
        s[5] = unit(tank + 3);
        s[6] = unit(tank - 5);
        s[7] = unit(30);
        s[8] = unit(20);
        s[9] = unit(60);
        s[10] = unit(70);
        s[11] = unit(35);
        s[20] = (byte) errorCode;
        s[27] = (byte) (power ? 0x0C : 0); // pump, compressor
        s[28] = (byte) (0x01 | flag(timerOn(0), 1) | flag(timerOn(1), 2) | flag(disinfect, 7));
        s[34] = 3;
        s[35] = (byte) (flag(holiday, 0) | flag(timerOn(2), 3) | flag(timerOn(3), 4) | flag(timerOn(4), 5)
                | flag(timerOn(5), 6) | flag(fahrenheit, 7));
        s[36] = (byte) (holidayDays >> 8);
        s[37] = (byte) holidayDays;
        for (int day = 0; day < 7; day++) {
            int bits = 0;
            for (int slot = 0; slot < 6; slot++) {
                bits |= flag(schedules[(day * 6 + slot) * 5 + 4] == 1, slot);
            }
            s[38 + day] = (byte) bits;
        }
        s[39] |= (byte) flag(mute, 7);
        s[45] = (byte) disinfectWeek;
        s[46] = (byte) disinfectHour;
        s[47] = (byte) disinfectMinute;
        s[48] = (byte) holidayYear;
        s[49] = (byte) holidayMonth;
        s[50] = (byte) holidayDay;
        s[51] = unit(holidayTemperature);
        return s;
    }

    /** A Celsius temperature in the heater's unit. */
    private byte unit(double celsius) {
        return (byte) Math.round(fahrenheit ? celsius * 9 / 5.0 + 32 : celsius);
    }

    /** A temperature in the heater's unit in Celsius. */
    private double celsius(int value) {
        return fahrenheit ? (value - 32) * 5 / 9.0 : value;
    }

    private boolean timerOn(int i) {
        return timers[i * 7 + 6] == 1;
    }
}
