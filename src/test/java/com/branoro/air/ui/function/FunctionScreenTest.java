/*
 * Drives the air conditioner's function screen, and the screens it opens, end to end. Each test
 * signs in with one of three accounts, waits on Home until the named device's card can be tapped,
 * and opens its control screen. From the control screen's top-right icon it opens the function
 * screen. It then taps rows and waits for the screens to show the cloud's and the device's
 * answers. The helpers build on one another: controlScreen, then functionController, then
 * functionScreen or friendsFunctionScreen. await is used to poll a condition, and next to take the
 * screen a tap started. Current device, status, sleep curve and timers live in static Content
 * fields shared across screens and tests, so tests set or clear them before relying on them.
 */
package com.branoro.air.ui.function;

import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.AirConditionActivity;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.DeviceCheckActivityV2;
import com.branoro.air.ui.activity.EnergyActivity;
import com.branoro.air.ui.activity.FirmwareUpdateActivity;
import com.branoro.air.ui.activity.FunctionActivity;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.InformationActivity;
import com.branoro.air.ui.activity.LimitPowerActivity;
import com.branoro.air.ui.activity.ShareDeviceQRCodeDetailsActivity;
import com.branoro.air.ui.activity.TimerActivity;
import com.branoro.air.ui.activity.TimerOffActivity;
import com.branoro.air.ui.activity.sleepcurve.SleepCurveActivityV2;
import com.branoro.air.ui.carrier.CarrierDeviceCheckActivity;
import com.branoro.air.ui.carrier.CarrierDeviceCheckDetailsActivity;
import com.branoro.air.ui.carrier.CarrierTechnicalAssistanceActivity;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.timezonelist.DeviceTimeZoneHelper;
import com.branoro.air.ui.timezonelist.TimeZoneListActivity;
import com.branoro.air.ui.tools.TimerHelper;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.model.AcCheckItemDetails;
import com.branoro.api.model.CurveSleep;
import com.branoro.api.model.DeviceAppoint;
import com.branoro.bean.command.CmdB5;
import com.branoro.cloud.Cloud;
import com.branoro.cons.Content;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.widget.WheelView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The air conditioner's function screen and the screens it opens, driven against the cloud and
 * appliance stand-ins: the device is made current as Home's card makes it, and the function screen
 * opened as the control screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionScreenTest {
    @BeforeClass
    public static void cloud() {
        // Started once for the whole class, before any test begins its process.
        Cloud.start();
    }

    @Before
    public void beginProcess() {
        // Each test runs inside its own beginProcess and endProcess pair.
        StartSteps.beginProcess();
    }

    @After
    public void endProcess() throws Exception {
        StartSteps.endProcess();
        // The timer fields are static and would outlive the test; timersOnAndOffAreKeptAndShown
        // reads on_appoint after saving.
        Content.on_appoint = null;
        Content.off_appoint = null;
    }

    /**
     * Signs in and taps the named device's card on Home (once the device, if online, has told its
     * state and capabilities): its control screen opens.
     */
    static AirConditionActivity controlScreen(String name, String email, String password) {
        StartSteps.signIn(StartSteps.agreedLoginScreen(), email, password, true);
        // Sign-in ends on Home, which next hands over to the card lookup.
        return controlScreen(next(HomeActivity.class), name);
    }

    static AirConditionActivity controlScreen(HomeActivity home, String name) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The first loop holds off the tap while the named device is online but does not yet have
        // both a DeviceStatus and a CmdB5. That way the control screen opens with the device's
        // state known. An offline device is tapped at once.
        await("the card of " + name, () -> {
            for (Device device : App.getInstance().getDeviceList()) {
                if (name.equals(device.getName()) && device.isOnline() && !(device.getStatus() instanceof DeviceStatus && device.getB5() instanceof CmdB5)) {
                    return false;
                }
            }
            // Looks through the rows on screen for the name; returning true ends the wait, so the
            // card is tapped exactly once.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText())) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
        AirConditionActivity control = next(AirConditionActivity.class);
        // Callers clear Content.newCurve beforehand, so this waits for the curve the newly opened
        // control screen fetches.
        await("its sleep curve", () -> Content.newCurve != null);
        return control;
    }

    /** From Home's card through the control screen's top-right icon to the function screen. */
    static ActivityController<FunctionActivity> functionController(String name, String email, String password) {
        // Cleared before opening, so the wait in controlScreen cannot be satisfied by an earlier
        // device's curve.
        Content.newCurve = null;
        AirConditionActivity control = controlScreen(name, email, password);
        StartSteps.tap(control, R.id.layout_top_right_icon);
        // The controller is handed back so tests can pause and resume the function screen to make
        // it reload.
        return StartSteps.nextController(FunctionActivity.class);
    }

    static FunctionActivity functionScreen(String name) {
        return functionController(name, StartSteps.EMAIL, StartSteps.PASSWORD).get();
    }

    /** The function screen of a device of the other account (friend@mail.example). */
    static FunctionActivity friendsFunctionScreen(String name) {
        return functionController(name, "friend@mail.example", "friend1234").get();
    }

    static String text(Activity activity, int id) {
        // Only for TextView ids; any other view type fails the cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run in bigger steps, for screens that poll every few seconds. */
    static void awaitSlow(String what, BooleanSupplier done) {
        // At most 100 rounds, each moving the looper clock 500 ms (50 s of screen time in all) and
        // sleeping 20 ms of real time so answers from other threads can arrive. A final await with
        // the real condition reports a failure by its name.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            await(what, () -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop goes on.
                Thread.currentThread().interrupt();
            }
        }
        await(what, done);
    }

    @Test
    public void deviceInformationLeadsToTheFirmwareUpdateWhichRunsToItsEnd() {
        FunctionActivity function = functionScreen("Living room");
        tap(function, R.id.rl_about);
        InformationActivity info = next(InformationActivity.class);
        // The device reports V1.0.1 while a newer version exists, hence the red point.
        await("the firmware version", () -> text(info, R.id.firmware_version).equals("V1.0.1"));
        assertTrue(text(info, R.id.tv_info).contains("0000AC11000000000000000000000001"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.firmware_red_point).getVisibility());

        tap(info, R.id.rl_firmware);
        FirmwareUpdateActivity update = next(FirmwareUpdateActivity.class);
        await("the update offered", () -> update.findViewById(R.id.button).getVisibility() == View.VISIBLE
                && text(update, R.id.latest_version).equals("V1.0.2"));
        assertEquals(app().getString(R.string.update), text(update, R.id.button_txt));
        tap(update, R.id.button);
        // The update screen polls every few seconds, so the wait advances the clock in larger
        // steps.
        awaitSlow("the update installed", () -> text(update, R.id.latest_version_firmware_txt)
                .equals(app().getString(R.string.latest_version_installed)));
        assertEquals("V1.0.2", text(update, R.id.latest_version));
        assertTrue(update.findViewById(R.id.latest_version).isShown());
        assertEquals(View.GONE, update.findViewById(R.id.button).getVisibility());

        // A freshly built information screen reads the version again; with V1.0.2 installed, the
        // red point goes away.
        InformationActivity again = Robolectric.buildActivity(InformationActivity.class).setup().get();
        await("the new version", () -> text(again, R.id.firmware_version).equals("V1.0.2"));
        assertEquals(View.GONE, again.findViewById(R.id.firmware_red_point).getVisibility());
    }

    @Test
    public void anOfflineDeviceAnswersOfflineToTheUpdateAndTheSelfChecks() {
        // The away account's Attic is offline.
        FunctionActivity function = functionController("Attic", "away@mail.example", "away12345").get();
        tap(function, R.id.rl_about);
        InformationActivity info = next(InformationActivity.class);
        tap(info, R.id.rl_firmware);
        FirmwareUpdateActivity update = next(FirmwareUpdateActivity.class);
        await("the update offered", () -> update.findViewById(R.id.button).getVisibility() == View.VISIBLE
                && text(update, R.id.latest_version).equals("V1.0.2"));
        tap(update, R.id.button);
        await("the update refused", () -> "device offline".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the next wait cannot match the toast already shown.
        ShadowToast.reset();

        tap(function, R.id.relativeLayout4);
        DeviceCheckActivityV2 check = next(DeviceCheckActivityV2.class);
        tap(check, R.id.button_start);
        await("the check refused", () -> "device offline".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app().getString(R.string.self_check_failed), text(check, R.id.check_state));
        ShadowToast.reset();

        // the Carrier check, as the function screen opens it for a Carrier model
        CarrierDeviceCheckActivity carrier = Robolectric.buildActivity(CarrierDeviceCheckActivity.class).setup().get();
        // Built directly with Attic still current: it asks at once, gets the offline answer,
        // closes itself and never shows results.
        await("the Carrier check refused", () -> "device offline".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(carrier.isFinishing());
        assertEquals(View.GONE, carrier.findViewById(R.id.ll_result).getVisibility());
    }

    @Test
    public void theTechnicalValuesOfAnOfflineDeviceEndTheirLoading() {
        // Called only to make Attic the current device; its function screen is not used.
        functionController("Attic", "away@mail.example", "away12345");
        Robolectric.buildActivity(CarrierTechnicalAssistanceActivity.class).setup();
        await("the values refused", () -> "device offline".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is dismissed once the failure arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void selfCheckShowsItsSummaryWithRemindersAndNormalItems() {
        FunctionActivity function = functionScreen("Living room");
        // The technical row is hidden for this plain model;
        // aCarrierDeviceHasTheCarrierCheckAndTheTechnicalValues shows it for a Carrier model.
        assertEquals(View.GONE, function.findViewById(R.id.rl_technical).getVisibility());
        tap(function, R.id.relativeLayout4);
        DeviceCheckActivityV2 check = next(DeviceCheckActivityV2.class);
        tap(check, R.id.button_start);
        await("the summary", () -> check.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
        // 4 items tested, 3 normal and 1 abnormal.
        assertEquals("4", text(check, R.id.test_tv));
        assertEquals("3", text(check, R.id.normal_tv));
        assertEquals("1", text(check, R.id.abnormal_tv));

        ExpandableListView list = check.findViewById(R.id.details_list);
        await("the items", () -> list.getVisibility() == View.VISIBLE);
        // Group 0 holds one item and group 1 three, matching the abnormal and normal counts.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("Outdoor temperature sensor", ((AcCheckItemDetails) list.getExpandableListAdapter().getChild(0, 0)).getParameterName());

        // Once the result is shown, a second tap on the same button closes the screen.
        tap(check, R.id.button_start);
        assertTrue(check.isFinishing());
    }

    @Test
    public void aCarrierDeviceHasTheCarrierCheckAndTheTechnicalValues() {
        FunctionActivity function = friendsFunctionScreen("Office");
        assertEquals(View.VISIBLE, function.findViewById(R.id.rl_technical).getVisibility());

        tap(function, R.id.relativeLayout4);
        CarrierDeviceCheckActivity check = next(CarrierDeviceCheckActivity.class);
        await("the summary", () -> check.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
        assertEquals("4", text(check, R.id.test_tv));
        assertEquals("1", text(check, R.id.abnormal_tv));
        // The right-hand text of the Carrier check opens its details list.
        tap(check, R.id.layout_top_right_text);
        CarrierDeviceCheckDetailsActivity details = next(CarrierDeviceCheckDetailsActivity.class);
        ExpandableListView list = details.findViewById(R.id.device_check_detail_listview);
        await("the items", () -> list.getExpandableListAdapter() != null);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));

        tap(function, R.id.rl_technical);
        CarrierTechnicalAssistanceActivity technical = next(CarrierTechnicalAssistanceActivity.class);
        // Waits for the suction temperature label, which shows the values have arrived, then
        // expects the indoor temperature to read 26.
        await("groups 1 and 7", () -> text(technical, R.id.text).contains(app().getString(R.string.technical_assistance_temperature_odu_suction)));
        assertTrue(text(technical, R.id.text).contains(app().getString(R.string.technical_assistance_temperature_indoor) + " = 26"));
    }

    @Test
    public void timersOnAndOffAreKeptAndShown() {
        FunctionActivity function = functionScreen("Living room");
        tap(function, R.id.relativeLayout1);
        TimerActivity on = next(TimerActivity.class);
        TimePicker picker = on.findViewById(R.id.timer_picker);
        // Sets 22:30 on the picker; the right-hand text saves and closes the screen, leaving the
        // time in Content.on_appoint.
        picker.setHour(22);
        picker.setMinute(30);
        tap(on, R.id.layout_top_right_text);
        await("saved", on::isFinishing);
        assertEquals("22:30", Content.on_appoint.getTime());

        tap(function, R.id.relativeLayout2);
        TimerOffActivity off = next(TimerOffActivity.class);
        ((TimePicker) off.findViewById(R.id.timer_picker)).setHour(7);
        ((TimePicker) off.findViewById(R.id.timer_picker)).setMinute(0);
        tap(off, R.id.layout_top_right_text);
        await("saved", off::isFinishing);

        // A new function screen built directly. Its timer rows show each saved time in the phone's
        // format followed by the Everyday text.
        FunctionActivity again = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        tap(again, R.id.relativeLayout1);
        next(TimerActivity.class);
        String everyday = " " + app().getString(R.string.Everyday);
        await("the timer texts", () -> text(again, R.id.timer11).equals(TimerHelper.formatTimeByTimeType(app(), "22:30") + everyday));
        assertEquals(TimerHelper.formatTimeByTimeType(app(), "07:00") + everyday, text(again, R.id.time22));
    }

    @Test
    public void withoutAConnectedDeviceTheScreenSaysSo() {
        // With no current device, the screen only shows the not-connected toast.
        Content.currDevice = null;
        Robolectric.buildActivity(FunctionActivity.class).setup();
        assertEquals(app().getString(R.string.Device_isnot_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAConnectedDeviceTheCarrierCheckCloses() {
        Content.currDevice = null;
        CarrierDeviceCheckActivity check = Robolectric.buildActivity(CarrierDeviceCheckActivity.class).setup().get();
        assertTrue(check.isFinishing());
    }

    @Test
    public void theTimerRowsShowTheTimeAsThePhoneDoesAndTheDays() {
        // No device is current, so the rows are filled only by the setTimerOnOffData calls below.
        Content.currDevice = null;
        FunctionActivity function = Robolectric.buildActivity(FunctionActivity.class).setup().get();
        DeviceAppoint on = new DeviceAppoint();
        on.setSwitcher(true);
        on.setStatus(true);
        on.setTime("6:05");
        // "531" is shown as "Mon Wed Fri " in week order, each day followed by a space. "1234567"
        // is shown as the Everyday text.
        on.setWeek("531");
        DeviceAppoint off = new DeviceAppoint();
        off.setStatus(false);
        off.setTime("23:00");
        off.setWeek("1234567");
        // With the 24-hour setting, 6:05 shows as "06:05". The off timer's status is false, so its
        // row stays empty.
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "24");
        function.setTimerOnOffData(Arrays.asList(on, off));
        assertEquals("06:05 Mon Wed Fri ", text(function, R.id.timer11));
        assertEquals("", text(function, R.id.time22));

        off.setStatus(true);
        // With the 12-hour setting: 6:05 shows as "6:05 AM", 23:00 as "11:00 PM", 00:15 as "12:15
        // AM" and 12:00 as "12:00 PM".
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "12");
        function.setTimerOnOffData(Arrays.asList(on, off));
        assertEquals("6:05 AM Mon Wed Fri ", text(function, R.id.timer11));
        assertEquals("11:00 PM " + app().getString(R.string.Everyday), text(function, R.id.time22));
        assertEquals("12:15 AM", TimerHelper.formatTimeByTimeType(app(), "00:15"));
        assertEquals("12:00 PM", TimerHelper.formatTimeByTimeType(app(), "12:00"));
    }

    @Test
    public void quickSettingsAreSavedAndReadBack() {
        FunctionActivity function = functionScreen("Living room");
        tap(function, R.id.express_item);
        // The quick-setting dialog's wheels are set directly, without dragging.
        View dialog = function.getACSettingDialog().getView();
        ((WheelView) dialog.findViewById(R.id.mode_wheel)).setCurrentItem(3);
        ((WheelView) dialog.findViewById(R.id.temp_wheel)).setCurrentItem(4);
        ((WheelView) dialog.findViewById(R.id.fan_wheel)).setCurrentItem(3);
        // Read before confirming, so it holds the values the wheels show.
        Schedule chosen = function.getACSettingDialog().getSchedule();
        Device device = App.getInstance().getCurrentDevice();
        // The wait compares by reference, so any new express object from the cloud ends it.
        Object before = device.getExpress();
        dialog.findViewById(R.id.confirm_btn).performClick();
        await("the cloud's answer", () -> device.getExpress() != before);
        String[] modes = function.getACSettingDialog().getModeContent();
        // The row shows the mode name at wheel index 3, the temperature as the dialog displays it,
        // and the High fan text.
        assertEquals(modes[3] + " " + function.getACSettingDialog().getTempContentDisplay(chosen.getTemperature()) + " "
                + app().getString(R.string.High), text(function, R.id.express_item_txt));

        // Cleared before querying, so the wait only ends on the fresh answer.
        device.setExpress(null);
        device.queryExpress();
        await("the setting read back", () -> device.getExpress() != null);
        // Mode wheel item 3 comes back as mode 4, and fan item 3 comes back as wind 3.
        assertEquals(4, device.getExpress().getMode());
        assertEquals(chosen.getTemperature(), device.getExpress().getTemperature());
        assertEquals(3, device.getExpress().getWind());
    }

    @Test
    public void theUnitSwitchChangesTheApplianceBetweenCelsiusAndFahrenheit() {
        Content.newCurve = null;
        AirConditionActivity control = controlScreen("Living room", StartSteps.EMAIL, StartSteps.PASSWORD);
        StartSteps.tap(control, R.id.layout_top_right_icon);
        FunctionActivity function = next(FunctionActivity.class);
        Device device = App.getInstance().getCurrentDevice();
        // The test takes tempUnit 0 as Celsius: after a switch from 0 it waits for the Fahrenheit
        // sign.
        int unit = ((DeviceStatus) device.getStatus()).tempUnit;
        float set = ((DeviceStatus) device.getStatus()).setTemperature;
        tap(function, R.id.switch_temp);
        await("the switch", () -> ((android.widget.CheckBox) function.findViewById(R.id.switch_temp)).isChecked() == (unit == 0));
        // the control screen shows the appliance's answer: the same set point in the other unit,
        // within the dial's range
        await("the appliance in the other unit", () -> {
            // Asks the appliance again on every poll, so the control screen gets its new answer.
            device.queryStatusData();
            return text(control, R.id.tv_set_temp).endsWith(unit == 0 ? "\u2109" : "\u2103");
        });
        float other = ((DeviceStatus) device.getStatus()).setTemperature;
        float fahrenheit = unit == 0 ? other : set;
        // The Fahrenheit value must lie between 60 and 86 and equal C × 9 / 5 + 32 within 1; for
        // example, 24 °C gives 75.2 °F.
        assertTrue(fahrenheit + " F", fahrenheit >= 60 && fahrenheit <= 86);
        assertEquals((unit == 0 ? set : other) * 9 / 5 + 32, fahrenheit, 1);
        assertEquals(Math.round(other) + (unit == 0 ? "\u2109" : "\u2103"), text(control, R.id.tv_set_temp));
        tap(function, R.id.switch_temp);
        await("the appliance back", () -> {
            device.queryStatusData();
            return text(control, R.id.tv_set_temp).endsWith(unit == 0 ? "\u2103" : "\u2109");
        });
        // Switching back restores the rounded original set point in the original unit.
        assertEquals(Math.round(set) + (unit == 0 ? "\u2103" : "\u2109"), text(control, R.id.tv_set_temp));
    }

    @Test
    public void theSleepCurveRunsStopsAndItsHoursChange() {
        FunctionActivity function = functionScreen("Living room");
        // The curve is off (0) when the screen opens; the power tap turns it to 1.
        assertEquals(0, Content.newCurve.getStatus());
        tap(function, R.id.iv_sleep_curve_power);
        await("started", () -> Content.newCurve.getStatus() == 1);
        CurveSleep[] status = new CurveSleep[1];
        // The cloud's own record of the curve is read through BusinessApi and must report curve
        // status 2.
        BusinessApi.getInstance().getSleepCurveStatus(Content.currDevice.getApplianceId(), 2, (m, curves) -> status[0] = curves[0]);
        await("the cloud's curve", () -> status[0] != null);
        assertEquals(2, status[0].getCurveStatus());

        tap(function, R.id.new_rl_sleep);
        SleepCurveActivityV2 curve = next(SleepCurveActivityV2.class);
        ListView hours = curve.findViewById(R.id.sleep_hours);
        // The hours list has 8 entries once loaded. Picking item 13 for the first hour and
        // confirming makes that hour end in "30°".
        await("its hours", () -> hours.getAdapter() != null && hours.getAdapter().getCount() == 8);
        shadowOf(hours).performItemClick(0);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(13);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("hour 1 at 30°", () -> String.valueOf(hours.getAdapter().getItem(0)).endsWith("30°"));

        tap(curve, R.id.sleep_power);
        await("stopped", () -> Content.newCurve.getStatus() == 0);
    }

    @Test
    public void theSleepCurveIsRefusedOutsideCoolAndHeatAndIn8DegreeHeat() {
        FunctionActivity function = functionScreen("Living room");
        // Mode 5 is refused both for the power tap and for opening the curve screen.
        Content.currstatus.mode = 5;
        tap(function, R.id.iv_sleep_curve_power);
        assertEquals(app().getString(R.string.Sleepfunctioncanbeusedonlyundercoolandheatmode), ShadowToast.getTextOfLatestToast());
        tap(function, R.id.new_rl_sleep);
        assertEquals(app().getString(R.string.Sleepfunctioncanbeusedonlyundercoolandheatmode), ShadowToast.getTextOfLatestToast());
        // Mode 4 passes the mode check, but with Eight_Hot set the 8° heat message appears and no
        // screen is started.
        Content.currstatus.mode = 4;
        Content.currstatus.Eight_Hot = 1;
        tap(function, R.id.new_rl_sleep);
        assertEquals(app().getString(R.string.Sleepfunctioncantbeusedunder8Heat), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Puts the shared status back to mode 2 with 8° heat off; this runs only if every
        // assertion above passed.
        Content.currstatus.mode = 2;
        Content.currstatus.Eight_Hot = 0;
    }

    @Test
    public void theDeviceTimeZoneIsChangedInItsListAndReadAgain() {
        ActivityController<FunctionActivity> controller = functionController("Living room", StartSteps.EMAIL, StartSteps.PASSWORD);
        FunctionActivity function = controller.get();
        tap(function, R.id.rl_timezone);
        TimeZoneListActivity zones = next(TimeZoneListActivity.class);
        RecyclerView list = zones.findViewById(R.id.recycler_view);
        await("the zones", () -> list.getChildCount() > 1);
        // Picks the second zone in the list and confirms it in the dialog.
        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        String[] kept = new String[1];
        await("the cloud's zone", () -> {
            // Asks the cloud for the device's zone on every poll; errors are ignored, so the wait
            // simply continues.
            DeviceTimeZoneHelper.getDeviceTimeZone("150000000001", new DeviceTimeZoneHelper.GetUpdateTimeZOneListener() {
                @Override
                public void onSuccess(String zone) {
                    kept[0] = zone;
                }

                @Override
                public void onError(String err) {
                }
            });
            return kept[0] != null && !kept[0].isEmpty();
        });
        zones.finish();
        // Pausing and resuming makes the function screen read the zone again.
        controller.pause().resume();
        await("the zone shown", () -> text(function, R.id.timezoneTxt).equals(kept[0]));
    }

    @Test
    public void theOwnerSeesTheSharePageWithTheShareRequests() throws Exception {
        FunctionActivity function = functionScreen("Living room");
        tap(function, R.id.rl_share_device);
        ShareDeviceQRCodeDetailsActivity share = next(ShareDeviceQRCodeDetailsActivity.class);
        assertTrue(text(share, R.id.tv_info).contains("150000000001"));
        // the code as a QR image too, which a QR reader reads back
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("150000000001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        // The friend account's request for Living room appears on the owner's share page.
        await("the share request", () -> text(share, R.id.tv_info).contains(app().getString(R.string.share_request_text,
                "friend@mail.example", "Living room")));
    }

    @Test
    public void aGuestSeesNeitherShareNorGeofence() {
        // On the friend account Living room is shared, so its share and geolocation rows are
        // hidden.
        FunctionActivity guest = friendsFunctionScreen("Living room");
        assertEquals(View.GONE, guest.findViewById(R.id.rl_share_device).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.rlGeolocation).getVisibility());
    }

    @Test
    public void deletingTheDeviceLeadsHomeWithoutIt() {
        FunctionActivity function = friendsFunctionScreen("Spare room");
        tap(function, R.id.rl_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        await("home", () -> function.isFinishing());
        // Deleting finishes the function screen and starts Home.
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Queries the device list on every poll until Spare room is gone.
        await("the list without it", () -> {
            App.getInstance().queryDeviceList();
            for (Device device : App.getInstance().getDeviceList()) {
                if ("Spare room".equals(device.getName())) {
                    return false;
                }
            }
            return true;
        });
        assertNotNull(again);
    }

    @Test
    public void deletingASharedDeviceDropsTheShareAndTheOwnerKeepsIt() {
        // On the away account Living room is a shared device, so deleting it only drops that
        // account's share.
        FunctionActivity function = functionController("Living room", "away@mail.example", "away12345").get();
        tap(function, R.id.rl_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        await("home", () -> function.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        await("the list without it", () -> {
            App.getInstance().queryDeviceList();
            return App.getInstance().getDeviceList().stream().noneMatch(d -> "Living room".equals(d.getName()));
        });

        // Signs the owner in directly and lists the owner's devices through the SDK: the appliance
        // id is still there.
        Cloud.signIn(StartSteps.EMAIL, StartSteps.PASSWORD);
        List<Bundle> owners = new ArrayList<>();
        MSmartSDKHelper.getUserDeviceManager().getAllDeviceList(new MSmartDataCallback<List<Bundle>>() {
            @Override
            public void onComplete(List<Bundle> list) {
                owners.addAll(list);
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
            }
        }, true);
        await("the owner's list", () -> !owners.isEmpty());
        assertTrue(owners.stream().anyMatch(b -> "150000000001".equals(b.getString("deviceID"))));
    }

    @Test
    public void energyUse() {
        // the other account's Home: the shared Living room, and its Office that the cloud has no
        // energy data of (none used so far)
        StartSteps.signIn(StartSteps.agreedLoginScreen(), "friend@mail.example", "friend1234", true);
        HomeActivity home = next(HomeActivity.class);
        EnergyActivity[] energy = new EnergyActivity[2];
        // Two rounds from the same Home screen, Living room then Office. Each round clears
        // newCurve and opens control, function and energy screens in turn.
        for (int i = 0; i < 2; i++) {
            Content.newCurve = null;
            StartSteps.tap(controlScreen(home, i == 0 ? "Living room" : "Office"), R.id.layout_top_right_icon);
            tap(next(FunctionActivity.class), R.id.relativeLayout5);
            energy[i] = next(EnergyActivity.class);
        }
        // Living room totals 5.1 and lists a day of 2.7 kWh; Office, with no data, totals 0.
        await("the energy", () -> text(energy[0], R.id.tv_info).startsWith(app().getString(R.string.energy_total, "5.1")));
        assertTrue(text(energy[0], R.id.tv_info).contains("2026-12-16: 2.7 kWh"));
        await("no energy", () -> text(energy[1], R.id.tv_info).equals(app().getString(R.string.energy_total, "0")));
    }

    @Test
    public void theFunctionDescriptionsClearTheirRedPointOnceRead() {
        ActivityController<FunctionActivity> controller = functionController("Living room", StartSteps.EMAIL, StartSteps.PASSWORD);
        FunctionActivity function = controller.get();
        // The red point shows until the descriptions have been opened; pause and resume refresh it
        // to hidden.
        assertEquals(View.VISIBLE, function.findViewById(R.id.function_des_red_point).getVisibility());
        tap(function, R.id.rl_function_des);
        FunctionDescriptionActivity des = next(FunctionDescriptionActivity.class);
        await("the descriptions", () -> text(des, R.id.tv_info).contains("Sleep curve"));
        controller.pause().resume();
        assertEquals(View.GONE, function.findViewById(R.id.function_des_red_point).getVisibility());
    }

    @Test
    public void thePowerLimitOfACarrierModel() {
        FunctionActivity function = friendsFunctionScreen("Office");
        assertEquals(View.VISIBLE, function.findViewById(R.id.rl_limit).getVisibility());
        tap(function, R.id.rl_limit);
        LimitPowerActivity limit = next(LimitPowerActivity.class);
        // Starts at a limit of 50. Picking item 2 and confirming gives 70, with the limit switch
        // checked.
        await("the limit", () -> text(limit, R.id.limit_ratio).contains("50"));
        tap(limit, R.id.rl_limit_ratio);
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(2);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("limited to 70%", () -> text(limit, R.id.limit_ratio).contains("70")
                && ((android.widget.CheckBox) limit.findViewById(R.id.limit_switch)).isChecked());
    }

    @Test
    public void aPlainModelHasNoPowerLimit() {
        FunctionActivity function = functionScreen("Living room");
        // A plain model has no power limit row.
        assertEquals(View.GONE, function.findViewById(R.id.rl_limit).getVisibility());
    }
}
