/*
 * Builds and parses water heater frames offline and checks their exact bytes. A frame is a 10-byte
 * head, a body and a final checksum. In the head, byte 0 is 0xAA, byte 1 is the total length minus
 * one, byte 2 is 0xCD and byte 9 is the message type (0x02 for status and controls, 0x03 for
 * queries). body() strips the head and checksum, assertFramed checks them, and most tests parse a
 * frame back and compare the fields or bytes with what was written.
 */
package com.branoro.api.command.waterheater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.branoro.air.ui.version4.activity.waterheater.WHFavoriteBean;
import com.branoro.api.command.FactoryDataBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * The water heater's frames as its screens build and read them.
 */
@RunWith(RobolectricTestRunner.class)
public class WHFramesTest {

    /** A status body as a water heater sends it (52 bytes, group 01, version 01). */
    static byte[] statusBody() {
        // Bytes left at zero have to stay zero through the read-and-rewrite round trip in
        // statusReplyIsRead.
        byte[] body = new byte[52];
        body[0] = 0x01;
        body[1] = 0x01;
        // Bit 0 is power and bit 1 selects economy, which is read back as MODE_ECONOMY.
        body[2] = 0x01 | 0x02;          // power on, economy mode
        body[3] = 55;                   // set temperature
        body[4] = (byte) 0x96;          // tank 150: read unsigned
        body[10] = 70;                  // max set
        body[11] = 35;                  // min set
        body[20] = 3;                   // error code
        body[28] = (byte) 0x80;         // disinfection on
        // The model reports hot water left as a percentage, 3 * 25 = 75.
        body[34] = 3;                   // three quarters of hot water left
        body[35] = (byte) 0x81;         // vacation on, Fahrenheit
        body[36] = 1;                   // vacation days: 256 + 44
        body[37] = 44;
        body[38] = (byte) 0x40;         // maintenance reminder enabled
        body[39] = (byte) 0x80;         // mute on
        body[45] = 2;                   // auto disinfection: Tuesday 03:30
        body[46] = 3;
        body[47] = 30;
        body[48] = 26;                  // vacation from 26-05-04 at 0xC8 (read unsigned)
        body[49] = 5;
        body[50] = 4;
        body[51] = (byte) 0xC8;
        return body;
    }

    /**
     * Drops the 10 head bytes and the trailing checksum; a 13-byte query frame gives a 2-byte
     * body.
     */
    static byte[] body(byte[] frame) {
        return Arrays.copyOfRange(frame, 10, frame.length - 1);
    }

    static void assertFramed(byte[] frame, int bodyLength, int messageType) {
        // For example, a 2-byte body gives a 13-byte frame whose length byte reads 12 (0x0C).
        assertEquals(10 + bodyLength + 1, frame.length);
        assertEquals((byte) 0xAA, frame[0]);
        assertEquals(frame.length - 1, frame[1] & 0xFF);
        assertEquals((byte) 0xCD, frame[2]);
        assertEquals(messageType, frame[9]);
        // The CRC covers every byte except the last one, and the stored byte is compared unsigned.
        assertEquals(FactoryDataBody.getCRC(frame, frame.length - 1), frame[frame.length - 1] & 0xFF);
    }

    @Test
    public void statusReplyIsRead() {
        byte[] reply = FactoryDataBody.addHead(statusBody(), (byte) 0xCD, false);
        WHStatusModel status = (WHStatusModel) new WHStatusInquiryResponse().toObject(reply);

        assertTrue(status.getPower());
        assertEquals(WHStatusModel.MODE_ECONOMY, status.getModeSet());
        assertEquals(55, status.getTempSet());
        assertEquals(150, status.getCurrentTemp());
        assertEquals(70, status.getMaxTempSet());
        assertEquals(35, status.getMinTempSet());
        assertEquals(3, status.getErrorCode());
        assertTrue(status.getDisinfectFuncEnable());
        assertEquals(75, status.getRemainingHotWaterPercent());
        assertTrue(status.getVacationEnable());
        assertFalse(status.isCelsiusUnit());
        // The vacation day count is high byte times 256 plus low byte: 1 * 256 + 44 = 300.
        assertEquals(300, status.getHolidayCount());
        assertTrue(status.getMaintenanceReminderFuncEnable());
        // Byte 38 only sets 0x40, the reminder's enable bit, so the reminder itself reads as off.
        assertFalse(status.getMaintenanceReminderStatus());
        assertTrue(status.getMute());
        assertEquals(2, status.getAutoDisinfectWeekSet());
        assertEquals(30, status.getAutoDisinfectMinSet());
        assertEquals(26, status.getVacationStartYear());
        // 0xC8 read unsigned is 200, not -56.
        assertEquals(200, status.getVacationTempSet());

        // toBytes writes the layout that toModel reads
        byte[] again = status.toBytes();
        assertFramed(again, 52, 0x02);
        // The rebuilt 52-byte body must match statusBody() byte for byte.
        assertArrayEquals(statusBody(), body(again));
    }

    @Test
    public void statusQueryIsAQueryFrame() {
        byte[] frame = new WHStatusInquiryRequest().toBytes();
        assertFramed(frame, 2, 0x03);
        // The query body is group 01 and version 01, sent as message type 0x03.
        assertArrayEquals(new byte[]{0x01, 0x01}, body(frame));
    }

    @Test
    public void controlFrameCarriesWhatTheUserSet() {
        Locale locale = Locale.getDefault();
        // The US locale makes Sunday the first weekday, so the weekday byte is DAY_OF_WEEK - 1,
        // with Sunday 0. The finally block restores the default locale for the other tests.
        Locale.setDefault(Locale.US);
        try {
            WHStatusModel status = new WHStatusModel().toModel(
                    FactoryDataBody.addHead(statusBody(), (byte) 0xCD, false));
            status.setMode(WHStatusModel.MODE_E_HEATING);
            status.setTemp(60);
            status.setPower(false);

            byte[] frame = new WHBasicControlModel().toBytes(status);
            Calendar now = Calendar.getInstance();

            assertFramed(frame, 22, 0x02);
            byte[] body = body(frame);
            assertEquals(0x01, body[0]);
            // The power byte carries 0 because the edit above set power off.
            assertEquals(0, body[2]);                       // power off
            assertEquals(WHStatusModel.MODE_E_HEATING, body[3]);
            assertEquals(60, body[4]);
            // byte 8: mute (bit 3), vacation (bit 4), Fahrenheit (bit 7)
            assertEquals((byte) (0x08 | 0x10 | 0x80), body[8]);
            // The 300 vacation days are split as 1 * 256 + 44, as in the status body.
            assertEquals(1, body[9]);
            assertEquals(44, body[10]);
            // the phone's clock: year in two bytes, month, day, weekday (Sunday 0 in a Sunday-first locale)
            assertEquals(now.get(Calendar.YEAR) / 100, body[11]);
            assertEquals(now.get(Calendar.YEAR) % 100, body[12]);
            assertEquals(now.get(Calendar.MONTH) + 1, body[13]);
            assertEquals(now.get(Calendar.DAY_OF_WEEK) - 1, body[15]);
            // Bytes 18 to 21 repeat the vacation start year, month and day and the vacation
            // temperature from status bytes 48 to 51.
            assertArrayEquals(new byte[]{26, 5, 4, (byte) 0xC8}, Arrays.copyOfRange(body, 18, 22));

            // a holiday forces hybrid mode and keeps the set temperature for the holiday
            status.setHolidayConfig(true, 10);
            body = body(new WHBasicControlModel().toBytes(status));
            // With a holiday set, the mode byte becomes MODE_HYBRID and the day count becomes 10
            // (bytes 0 and 10). Byte 21 then carries the set temperature 60 instead of the status
            // value 200.
            assertEquals(WHStatusModel.MODE_HYBRID, body[3]);
            assertEquals(0, body[9]);
            assertEquals(10, body[10]);
            assertEquals(60, body[21]);

            // Celsius clears bit 7
            status.setTempUnit(0);
            body = body(new WHBasicControlModel().toBytes(status));
            assertEquals(0, body[8] & 0x80);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void controlReplyIsRead() {
        // A 22-byte control echo carrying power 1, mode 2 and temperature 50 in bytes 2 to 4.
        byte[] echo = new byte[22];
        echo[0] = 0x01;
        echo[1] = 0x01;
        echo[2] = 1;
        echo[3] = 2;
        echo[4] = 50;
        echo[8] = (byte) (0x08 | 0x80);
        WHBasicControlModel reply = new WHBasicControlModel().toModel(
                FactoryDataBody.addHead(echo, (byte) 0xCD, false));
        assertEquals(1, reply.power);
        assertEquals(2, reply.mode);
        assertEquals(50, reply.ts);
        // Flag fields are only required to be non-zero, so the test does not fix which value the
        // model stores for a set bit. Vacation reads 0 because bit 4 of byte 8 is clear.
        assertNotEquals(0, reply.muteEnable);
        assertEquals(0, reply.vacationEnable);
        assertNotEquals(0, reply.tempUnit);
        // the holiday start is read where toBytes writes it, after the clock (bytes 11..17)
        echo[12] = 26;
        echo[18] = 27;
        echo[19] = 6;
        echo[20] = 1;
        echo[21] = 55;
        reply = new WHBasicControlModel().toModel(FactoryDataBody.addHead(echo, (byte) 0xCD, false));
        assertEquals(27, reply.vacationStartYear);
        assertEquals(6, reply.vacationStartMonth);
        assertEquals(1, reply.vacationStartDay);
        assertEquals(55, reply.vacationTempSet);

        // the temperature difference (byte 7) goes back in byte 7; byte 8 carries only its enable bit
        echo[7] = 5;
        echo[8] = 0x40;
        reply = new WHBasicControlModel().toModel(FactoryDataBody.addHead(echo, (byte) 0xCD, false));
        WHStatusModel status = new WHStatusModel().toModel(
                FactoryDataBody.addHead(statusBody(), (byte) 0xCD, false));
        byte[] body = body(reply.toBytes(status));
        assertEquals(5, body[7]);
        assertEquals(0x40, body[8] & 0x47);
    }

    @Test
    public void disinfectionFrameAndReply() {
        // The disinfection body is group 06, version 01, the enable byte (0x80 when on), then
        // weekday, hour and minute: six bytes in all.
        WHStatusModel status = new WHStatusModel();
        status.setDisinfectFuncEnable(true);
        status.setAutoDisinfectWeekSet(1);
        status.setAutoDisinfectHourSet(22);
        status.setAutoDisinfectMinSet(15);

        byte[] frame = new WHDisinfectControlRequest(status).toBytes();
        assertFramed(frame, 6, 0x02);
        assertArrayEquals(new byte[]{0x06, 0x01, (byte) 0x80, 1, 22, 15}, body(frame));
        // Without a status, the request produces an empty array rather than a frame.
        assertEquals(0, new WHDisinfectControlRequest(null).toBytes().length);
        status.setDisinfectFuncEnable(false);
        assertEquals(0x00, body(new WHDisinfectControlModel().toBytes(status))[2]);

        // The response parser reads the request frame as it is, keeping the raw enable byte 0x80.
        WHDisinfectControlModel reply = (WHDisinfectControlModel) new WHDisinfectControlResponse().toObject(frame);
        assertEquals((byte) 0x80, reply.disinfectFuncEnable);
        assertEquals(22, reply.autoDisinfectHourSet);
    }

    @Test
    public void modeSupportQueryCarriesItsOwnCheckByte() {
        byte[] frame = new WHModeSupportRequest().toBytes();
        assertFramed(frame, 6, 0x03);
        byte[] body = body(frame);
        // The sixth body byte is a CRC of the first five body bytes, on top of the frame's own
        // trailing CRC.
        assertArrayEquals(new byte[]{(byte) 0xB5, 0x01, 0x11, 0x00, 0x00}, Arrays.copyOf(body, 5));
        assertEquals(FactoryDataBody.getCRC(body, 5), body[5] & 0xFF);
    }

    @Test
    public void checksum() {
        // CRC-8, polynomial 0x31, initial 0, high bit first
        assertEquals(0xA2, FactoryDataBody.getCRC("123456789".getBytes(), 9));
        assertEquals(0, FactoryDataBody.getCRC(new byte[]{1, 2}, 0));
        // only the first len bytes count
        assertEquals(FactoryDataBody.getCRC(new byte[]{5, 6}, 1), FactoryDataBody.getCRC(new byte[]{5, 7}, 1));

        // one changed bit anywhere in a frame changes its checksum
        byte[] frame = new WHStatusInquiryRequest().toBytes();
        // Flipping bit 4 of any single byte before the checksum changes the CRC. Every position is
        // tried.
        for (int i = 0; i < frame.length - 1; i++) {
            byte[] changed = frame.clone();
            changed[i] ^= 0x10;
            assertNotEquals(frame[frame.length - 1] & 0xFF, FactoryDataBody.getCRC(changed, changed.length - 1));
        }
        // The header prints as upper-case hex pairs separated by spaces. 0x0C is the 13-byte query
        // frame's length minus one.
        assertEquals("AA 0C CD", FactoryDataBody.printHexString(Arrays.copyOf(frame, 3)));
    }

    @Test
    public void scheduleSlotsTravelInTenMinuteSteps() {
        // The time bytes count 10-minute steps read unsigned: 45 gives 450 minutes (7:30), and
        // 0xFF gives 255 * 10 = 2550. The temperature 0xC8 gives 200.
        WHSchedule schedule = new WHSchedule((byte) 45, (byte) 0xFF, (byte) 0xC8, (byte) 2, true, 3);
        assertEquals(450, schedule.getStartMin());
        assertEquals(2550, schedule.getEndMin());
        assertEquals(200, schedule.getTempSet());
        assertEquals(7, schedule.getStartTimeHour());
        assertEquals(30, schedule.getStartTimeMin());

        schedule.setStartMin(7, 35);
        // 7:35 is 455 minutes, and 455 / 10 truncates to 45 in the byte.
        assertEquals(45, schedule.getStartMinByte());   // truncated to 7:30
        assertFalse(schedule.isEmptyConfig());
        // A slot is empty when its start and end are both 0, whatever its temperature and mode.
        assertTrue(new WHSchedule((byte) 0, (byte) 0, (byte) 50, (byte) 1, true, 0).isEmptyConfig());

        // a timer keeps hours and minutes; converted back to a schedule it is in minutes again
        WHTimer timer = new WHTimer(schedule);
        assertEquals(7, timer.getStartTimeHour());
        assertEquals(35, timer.getStartTimeMin());
        assertEquals(455, new WHSchedule(timer).getStartMin());
        // A timer counts as empty only when all four time bytes are 0; an end minute of 5 is
        // enough to make it set.
        assertTrue(new WHTimer((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 50, (byte) 1, true, 0).isEmptyConfig());
        assertFalse(new WHTimer((byte) 0, (byte) 0, (byte) 0, (byte) 5, (byte) 50, (byte) 1, true, 0).isEmptyConfig());
    }

    @Test
    public void weeklySchedulesTravelAsSevenDaysOfSixSlots() {
        // The schedule query is group 02, version 01, sent as type 0x03.
        byte[] query = new WHScheduleControlRequest().toInquiryCommandBytes();
        assertFramed(query, 2, 0x03);
        assertArrayEquals(new byte[]{0x02, 0x01}, body(query));

        WHScheduleControlModel week = new WHScheduleControlModel();
        assertEquals(0, week.getNextEmptyConfigScheduleIndexByWeek(1));
        // Monday (1), slot 2: 06:30-08:00, economy, 45
        week.updateSchedule(new WHSchedule((byte) 39, (byte) 48, (byte) 45, (byte) 1, true, 2), 1);
        byte[] frame = week.toBytes();
        // The body is 2 header bytes plus 7 days of 6 slots of 5 bytes, 212 in all.
        assertFramed(frame, 2 + 7 * 6 * 5, 0x02);
        byte[] body = body(frame);
        assertEquals(0x02, body[0]);
        // Each slot sits at 2 + (day * 6 + slot) * 5; day 1, slot 2 gives 42. Its bytes are start,
        // end, temperature, mode and an enable byte of 1.
        int at = 2 + (1 * 6 + 2) * 5;
        assertArrayEquals(new byte[]{39, 48, 45, 1, 1}, Arrays.copyOfRange(body, at, at + 5));

        WHScheduleControlModel read = new WHScheduleControlModel().toModel(frame);
        assertEquals(1, read.getVisibleSchedulesByWeek(1).size());
        assertEquals(390, read.getVisibleSchedulesByWeek(1).get(0).getStartMin());
        assertEquals(2, read.getVisibleSchedulesByWeek(1).get(0).getIndex());
        assertTrue(read.getVisibleSchedulesByWeek(0).isEmpty());
        // The next free slot is the lowest empty one, still 0, even though slot 2 is taken.
        assertEquals(0, read.getNextEmptyConfigScheduleIndexByWeek(1));

        // a deleted slot (zero, off) is no longer listed; six set slots leave none free
        read.updateSchedule(new WHSchedule((byte) 0, (byte) 0, (byte) 0, (byte) 0, false, 2), 1);
        assertTrue(read.getVisibleSchedulesByWeek(1).isEmpty());
        for (int i = 0; i < 6; i++) {
            // Six slots with non-zero times fill day 3 even though they are disabled, so no free
            // index is left and -1 comes back.
            read.updateSchedule(new WHSchedule((byte) (i + 1), (byte) (i + 2), (byte) 45, (byte) 2, false, i), 3);
        }
        assertEquals(-1, read.getNextEmptyConfigScheduleIndexByWeek(3));
    }

    @Test
    public void timersTravelAsSixSlotsOfHoursAndMinutes() {
        byte[] query = new WHTimerControlRequest().toInquiryCommandBytes();
        assertFramed(query, 2, 0x03);
        // The timer query is group 03, version 01, sent as type 0x03.
        assertArrayEquals(new byte[]{0x03, 0x01}, body(query));

        WHTimerControlModel timers = new WHTimerControlModel();
        timers.updateTimer(new WHTimer((byte) 21, (byte) 15, (byte) 23, (byte) 45, (byte) 50, (byte) 2, true, 4));
        byte[] frame = timers.toBytes();
        // The body is 2 header bytes plus 6 timers of 7 bytes, 44 in all. Slot 4 sits at 2 + 4 * 7
        // = 30.
        assertFramed(frame, 2 + 6 * 7, 0x02);
        byte[] body = body(frame);
        assertEquals(0x03, body[0]);
        int at = 2 + 4 * 7;
        assertArrayEquals(new byte[]{21, 15, 23, 45, 50, 2, 1}, Arrays.copyOfRange(body, at, at + 7));

        WHTimerControlModel read = new WHTimerControlModel().toModel(frame);
        assertEquals(1, read.getVisibleTimers().size());
        assertEquals(4, read.getVisibleTimers().get(0).getIndex());
        // Slot 0 is still free, so it is the next empty index.
        assertEquals(0, read.getNextEmptyConfigTimerIndex());
        // a timer from the editor keeps its minutes (15-minute steps, not the schedules' 10)
        WHSchedule edited = new WHSchedule(read.getVisibleTimers().get(0));
        // Going from timer to schedule and back must keep the end minute 45 rather than round it
        // to 10-minute steps.
        edited.setEndMin(23, 45);
        assertEquals(45, new WHTimer(edited).getEndTimeMin());
    }

    @Test
    public void theFavoriteTemperatureIsStoredInCelsiusAndShownInTheDevicesUnit() {
        // (the device's unit is Celsius, the stored value is Celsius, the stored text)
        assertEquals(49, WHFavoriteBean.calculateValidateTemp(true, true, "48.6"));
        assertEquals(118, WHFavoriteBean.calculateValidateTemp(false, true, "48"));
        assertEquals(140, WHFavoriteBean.calculateValidateTemp(false, true, "60.0"));
        // and back: a Fahrenheit value to Celsius
        assertEquals(48, WHFavoriteBean.calculateValidateTemp(true, false, "118.4"));
    }
}
