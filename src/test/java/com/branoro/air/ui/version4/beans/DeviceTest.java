/*
 * Exercises Device and BusinessApi end to end against the appliances served by Cloud: the tests
 * send a control, a property set or a raw frame, and the next query must read the change back.
 * Most tests build a Device with device(), read its status with freshStatus, edit fields on that
 * same status object, send them with control or a water heater call, and then query again. Each
 * asynchronous answer lands in a one-element array or AtomicReference that the lambda given to
 * Cloud.await polls. Error callbacks throw AssertionError instead of filling the awaited slot.
 * signIn must finish before any test body runs.
 */
package com.branoro.air.ui.version4.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.branoro.api.BusinessApi;
import com.branoro.api.command.B1Status;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.IWHStatusInquiry;
import com.branoro.api.command.waterheater.WHBasicControlModel;
import com.branoro.api.command.waterheater.WHSchedule;
import com.branoro.api.command.waterheater.WHScheduleControlModel;
import com.branoro.api.command.waterheater.WHScheduleControlRequest;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.command.waterheater.WHTimer;
import com.branoro.api.command.waterheater.WHTimerControlModel;
import com.branoro.api.command.waterheater.WHTimerControlRequest;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cloud.Cloud;
import com.branoro.cloud.CloudServer;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.example.mideaoem.data.DataBodyDevNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The device layer against the appliances of the cloud stand-in (data file devices of
 * demo@mail.example): a control changes the appliance, the next status query reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Runs before every test. It starts Cloud and logs in through the SDK's "userManager", then
     * blocks until onComplete sets the flag, so no test queries an appliance before the session
     * exists.
     */
    @Before
    public void signIn() {
        Cloud.start();
        // A one-element array is used because the anonymous callback can only capture an
        // effectively final local, yet it still has to change the value that the await lambda
        // reads.
        final boolean[] done = {false};
        ((MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager"))
                .loginWithAccount("demo@mail.example", "demo1234", null, new MSmartCallback() {
                    @Override
                    public void onComplete() {
                        done[0] = true;
                    }

                    @Override
                    public void onError(MSmartErrorMessage errorMessage) {
                        // Throwing, rather than setting done, keeps a failed login from counting
                        // as a completed one.
                        throw new AssertionError(errorMessage.toString());
                    }
                });
        Cloud.await(() -> done[0]);
    }

    /**
     * Builds an online Device whose id and type are repeated in its ApplianceInfo. Several tests
     * only want getApplianceInfo() from it, as the address for direct BusinessApi calls.
     */
    static Device device(String id, String type) {
        ApplianceInfo info = new ApplianceInfo();
        info.setApplianceId(id);
        info.setApplianceType(type);
        Device device = new Device();
        device.setDeviceId(id);
        device.setType(type);
        device.setOnline(true);
        device.setApplianceInfo(info);
        return device;
    }

    /** Queries the status anew and waits for it. */
    static DeviceBean freshStatus(Device device) {
        // Clearing the status first makes the await below wait for a new reply, instead of
        // returning at once with whatever status the device already held.
        device.setStatus(null);
        device.queryStatusData();
        Cloud.await(() -> device.getStatus() != null);
        return device.getStatus();
    }

    /**
     * Sends the device's current status with sendCmd40, which takes no argument. Edits made by a
     * caller on the object from getStatus() therefore travel only because that object is the one
     * the device holds.
     */
    static void control(Device device) {
        DeviceBean before = device.getStatus();
        device.sendCmd40();
        // Compares by identity: the wait ends once getStatus() returns a different object from the
        // one held before the send.
        Cloud.await(() -> device.getStatus() != before);
    }

    @Test
    public void airConditionerRoundTrip() {
        Device device = device("150000000001", "0xAC");
        AtomicReference<DeviceBean> told = new AtomicReference<>();
        // The listener keeps the last status it was given; assertSame below checks that it
        // received the very object freshStatus returned.
        device.addStatusChangeListener(told::set);
        DeviceStatus status = (DeviceStatus) freshStatus(device);
        assertSame(status, told.get());
        assertEquals(0, status.powerStatus);
        // A delta of 0 makes this an exact comparison of the floating value; 26 and powerStatus 0
        // are the appliance's starting state in the cloud data.
        assertEquals(26, status.indoor_temp, 0);

        // These fields are changed on the held status object itself, which is what control() then
        // sends.
        status.powerStatus = 1;
        status.mode = DeviceStatus.MODE_HEAT;
        status.setTemperature = 27;
        status.setTemperature_dot = 1;
        status.tempUnit = 1;
        control(device);

        status = (DeviceStatus) freshStatus(device);
        assertEquals(1, status.powerStatus);
        assertEquals(DeviceStatus.MODE_HEAT, status.mode);
        assertEquals(27, status.setTemperature, 0);
        assertEquals(1, status.setTemperature_dot);
        assertEquals(1, status.tempUnit);
    }

    @Test
    public void heatPumpRoundTrip() {
        // demo's heat pump is offline: the one of pump@mail.example answers
        Cloud.signIn("pump@mail.example", "pump12345");
        // The B5 reply must arrive before needQueryB1 is asked, because that answer comes from the
        // B5 data (see capabilitiesDecideWhatIsAskedNext).
        Device device = device("150000000009", "0xC3");
        device.queryB5Data();
        Cloud.await(() -> device.getB5() != null);
        // it has no properties to ask for (B1)
        assertFalse(device.needQueryB1());
        DeviceStatus status = (DeviceStatus) freshStatus(device);
        status.powerStatus = 1;
        status.mode = DeviceStatus.MODE_COOL;
        status.setTemperature = 18;
        // Both the heating-and-cooling set point and the hot water set point (55) have to survive
        // the round trip.
        status.atwDhwSetTemperature = 55;
        control(device);

        status = (DeviceStatus) freshStatus(device);
        assertEquals(1, status.powerStatus);
        assertEquals(DeviceStatus.MODE_COOL, status.mode);
        assertEquals(18, status.setTemperature, 0);
        assertEquals(55, status.atwDhwSetTemperature, 0);
    }

    @Test
    public void anOfflineDeviceAnswersNoFrame() {
        // Appliance 150000000004 is listed offline in the cloud data. The frame is a plain status
        // query, and the test expects only onError, carrying CloudServer.DEVICE_OFFLINE.
        ApplianceInfo offline = device("150000000004", "0xC3").getApplianceInfo();
        BaseMessage[] error = {null};
        BusinessApi.getInstance().sendFrame(offline, FactoryDataBody.queryStatusRequest((byte) 0xC3), new BusinessApi.FrameCallback() {
            @Override
            public void onReply(byte[] frame) {
                throw new AssertionError("an offline device answered");
            }

            @Override
            public void onError(BaseMessage message) {
                error[0] = message;
            }
        });
        Cloud.await(() -> error[0] != null);
        assertEquals(CloudServer.DEVICE_OFFLINE, error[0].getCode());
    }

    @Test
    public void dehumidifierRoundTrip() {
        Device device = device("150000000002", "0xA1");
        // The same edit, send and query-again cycle as the air conditioner, but with the
        // dehumidifier status type.
        DeHumidification status = (DeHumidification) freshStatus(device);
        status.powerMode = 1;
        status.setMode = 3;
        status.humidity_set = 45;
        status.windSpeed = 80;
        control(device);

        status = (DeHumidification) freshStatus(device);
        assertEquals(1, status.powerMode);
        assertEquals(3, status.setMode);
        assertEquals(45, status.humidity_set);
        assertEquals(80, status.windSpeed);
        // The measured humidity (63) is not touched by the control, and must come back unchanged
        // next to the set value 45.
        assertEquals(63, status.humidity);

        // the home card's switch
        assertTrue(device.isPowerOn());
        // setPower replaces the held status just like sendCmd40, so the same identity wait
        // applies. isPowerOn reads the held status, and the fresh query after it confirms the
        // appliance itself was switched off.
        DeviceBean before = device.getStatus();
        device.setPower(false);
        Cloud.await(() -> device.getStatus() != before);
        assertFalse(device.isPowerOn());
        assertFalse(((DeHumidification) freshStatus(device)).powerMode == 1);
    }

    @Test
    public void waterHeaterRoundTrip() {
        // The water heater is not controlled through sendCmd40. The test encodes the edited status
        // with WHBasicControlModel.toBytes and sends it with executeWHDeviceControl.
        Device device = device("150000000003", "0xCD");
        WHStatusModel status = (WHStatusModel) freshStatus(device);
        status.setPower(true);
        status.setMode(WHStatusModel.MODE_E_HEATING);
        status.setTemp(62);
        // as WHMainActivity sends it
        Object[] reply = {null};
        BusinessApi.getInstance().executeWHDeviceControl(device.getApplianceInfo(),
                new WHBasicControlModel().toBytes(status), callback(reply));
        Cloud.await(() -> reply[0] != null);
        // The reply to a basic control is parsed into a WHBasicControlModel, not into a status.
        assertTrue(reply[0] instanceof WHBasicControlModel);

        status = (WHStatusModel) freshStatus(device);
        assertTrue(status.getPower());
        assertEquals(WHStatusModel.MODE_E_HEATING, status.getModeSet());
        assertEquals(62, status.getTempSet());
        // The unit was not edited, so the appliance keeps reporting Celsius.
        assertTrue(status.isCelsiusUnit());
    }

    @Test
    public void waterHeaterSchedulesAndTimers() {
        Device device = device("150000000003", "0xCD");
        Object[] reply = {null};
        // Reads the weekly schedules first. Slot 0 of day 1 is empty in the cloud data, so
        // getNextEmptyConfigScheduleIndexByWeek returns 0.
        BusinessApi.getInstance().executeWHDeviceControl(device.getApplianceInfo(),
                new WHScheduleControlRequest().toInquiryCommandBytes(), callback(reply));
        Cloud.await(() -> reply[0] != null);
        WHScheduleControlModel schedules = (WHScheduleControlModel) reply[0];
        assertEquals(0, schedules.getNextEmptyConfigScheduleIndexByWeek(1));

        // Monday, slot 0: 06:30-08:00, 55 degrees, hybrid (as WHScheduleListActivity writes it)
        schedules.updateSchedule(new WHSchedule((byte) 39, (byte) 48, (byte) 55, (byte) 2, true, 0), 1);
        reply[0] = null;
        BusinessApi.getInstance().executeWHDeviceControl(device.getApplianceInfo(), schedules.toBytes(), callback(reply));
        Cloud.await(() -> reply[0] != null);
        // Schedule times travel in 10-minute steps: the bytes 39 and 48 written above come back as
        // 390 (06:30) and 480 (08:00) minutes. The next free slot on day 1 then moves to 1.
        WHSchedule saved = ((WHScheduleControlModel) reply[0]).getVisibleSchedulesByWeek(1).get(0);
        assertEquals(390, saved.getStartMin());
        assertEquals(480, saved.getEndMin());
        assertEquals(55, saved.getTempSet());
        assertEquals(1, ((WHScheduleControlModel) reply[0]).getNextEmptyConfigScheduleIndexByWeek(1));

        reply[0] = null;
        BusinessApi.getInstance().executeWHDeviceControl(device.getApplianceInfo(),
                new WHTimerControlRequest().toInquiryCommandBytes(), callback(reply));
        Cloud.await(() -> reply[0] != null);
        WHTimerControlModel timers = (WHTimerControlModel) reply[0];
        assertTrue(timers.getVisibleTimers().isEmpty());
        // Timer bytes are start hour, start minute, end hour, end minute, temperature and mode,
        // then the enable flag and the slot index (2). The start comes back in minutes: 22 * 60 +
        // 15 = 1335.
        timers.updateTimer(new WHTimer((byte) 22, (byte) 15, (byte) 23, (byte) 45, (byte) 50, (byte) 1, true, 2));
        reply[0] = null;
        BusinessApi.getInstance().executeWHDeviceControl(device.getApplianceInfo(), timers.toBytes(), callback(reply));
        Cloud.await(() -> reply[0] != null);
        WHTimer timer = ((WHTimerControlModel) reply[0]).getVisibleTimers().get(0);
        assertEquals(2, timer.getIndex());
        assertEquals(22 * 60 + 15, timer.getStartMin());

        // the status tells which slots are on: Monday schedule 1
        WHStatusModel status = (WHStatusModel) freshStatus(device);
        // Only the day-1 schedule written above shows as enabled in the status; the day-0 flag
        // stays off.
        assertTrue(status.mondaySchedule1Enable);
        assertFalse(status.sundaySchedule1Enable);
    }

    @Test
    public void capabilitiesDecideWhatIsAskedNext() {
        Device ac = device("150000000001", "0xAC");
        Device dehumidifier = device("150000000002", "0xA1");
        // Before any B5 reply, both capability answers are false.
        assertFalse(ac.needQueryB1());
        assertFalse(dehumidifier.isDM());
        ac.queryB5Data();
        dehumidifier.queryB5Data();
        Cloud.await(() -> ac.getB5() != null && dehumidifier.getB5() != null);

        // the air conditioner has properties to ask for (B1)
        assertTrue(ac.needQueryB1());
        assertTrue(ac.isEnableTempUnitChange());
        // a portable dehumidifier (DM)
        assertTrue(dehumidifier.isDM());
    }

    @Test
    public void propertySetIsReadBackByB1() {
        ApplianceInfo ac = device("150000000001", "0xAC").getApplianceInfo();
        byte[][] reply = {null};
        // Sends a DataBodyDevNew property set as a raw frame. The test only waits for a reply
        // frame and does not parse it.
        BusinessApi.getInstance().sendFrame(ac,
                new DataBodyDevNew(DataBodyDevNew.SELF_CLEAN, (byte) 1, (byte) 0).toBytes(), frameCallback(reply));
        Cloud.await(() -> reply[0] != null);

        DeviceBean[] b1 = {null};
        // The B1 query goes through queryDevice; its answer is a B1Status whose properties map is
        // keyed by property id.
        BusinessApi.getInstance().queryDevice(ac, new B1Status().toBytes(), new IWHStatusInquiry() {
            @Override
            public void notifyData(DeviceBean deviceBean) {
                b1[0] = deviceBean;
            }

            @Override
            public void notifyErrorData(BaseMessage messageInfo) {
                throw new AssertionError(messageInfo.toString());
            }
        });
        Cloud.await(() -> b1[0] != null);
        // Values are boxed Integers, so the expected values are boxed too, or assertEquals would
        // compare an int against an Integer as Objects.
        assertEquals(Integer.valueOf(1), ((B1Status) b1[0]).properties.get(0x39));
        assertEquals(Integer.valueOf(0), ((B1Status) b1[0]).properties.get(0x32));
    }

    @Test
    public void brokenFramesAreRefused() {
        // Starts from a frame that checkFrame accepts, then breaks one thing in each copy: the
        // last (checksum) byte, the length byte at index 1, or the start byte at index 0. An empty
        // array is refused as well.
        byte[] frame = FactoryDataBody.queryStatusRequest((byte) 0xAC);
        assertTrue(FactoryDataBody.checkFrame(frame));
        byte[] badChecksum = frame.clone();
        badChecksum[badChecksum.length - 1] ^= 0x01;
        byte[] badLength = frame.clone();
        badLength[1]++;
        byte[] badStart = frame.clone();
        badStart[0] = 0x55;
        assertFalse(FactoryDataBody.checkFrame(badChecksum));
        assertFalse(FactoryDataBody.checkFrame(badLength));
        assertFalse(FactoryDataBody.checkFrame(badStart));
        assertFalse(FactoryDataBody.checkFrame(new byte[0]));

        // the appliance does not answer a broken frame, and the app refuses the empty reply
        BaseMessage[] error = {null};
        // The appliance sends nothing back for the broken frame. BusinessApi reports this as
        // ERROR_BAD_FRAME through onError, and onReply must not be called.
        BusinessApi.getInstance().sendFrame(device("150000000001", "0xAC").getApplianceInfo(), badChecksum,
                new BusinessApi.FrameCallback() {
                    @Override
                    public void onReply(byte[] reply) {
                        throw new AssertionError("a reply to a broken frame");
                    }

                    @Override
                    public void onError(BaseMessage message) {
                        error[0] = message;
                    }
                });
        Cloud.await(() -> error[0] != null);
        assertEquals(BusinessApi.ERROR_BAD_FRAME, error[0].getCode());
    }

    /**
     * Stores the reply frame in slot 0 for Cloud.await; an error reply throws instead.
     */
    static BusinessApi.FrameCallback frameCallback(byte[][] reply) {
        return new BusinessApi.FrameCallback() {
            @Override
            public void onReply(byte[] frame) {
                reply[0] = frame;
            }

            @Override
            public void onError(BaseMessage message) {
                throw new AssertionError(message.toString());
            }
        };
    }

    /**
     * Callback for executeWHDeviceControl. notifyData asserts non-null because the tests wait on
     * reply[0] != null, so a null object would never end the wait.
     */
    static IWHCallback callback(Object[] reply) {
        return new IWHCallback() {
            @Override
            public void notifyData(Object object) {
                assertNotNull(object);
                reply[0] = object;
            }

            @Override
            public void notifyErrorData(BaseMessage messageInfo) {
                throw new AssertionError(messageInfo.toString());
            }
        };
    }
}
