/*
 * Drives the air conditioner's control screen end to end. Each test opens it from Home's
 * living-room card, taps or touches its views, and checks both the screen's text and the
 * appliance's own state, which appliance reads with a fresh status query through BusinessApi. The
 * fields holding the controller, screen and device are set by openFromHome, so every test calls it
 * first. send writes a whole DeviceStatus as another phone would; the tests use it to change the
 * appliance behind the screen, and endProcess uses it to reset the appliance. Most checks are
 * awaits that keep polling until the screen and the appliance agree.
 */
package com.branoro.air.ui.activity;

import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.nextController;
import static com.branoro.air.ui.start.StartSteps.signedInHome;
import static com.branoro.air.ui.start.StartSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.version4.activity.air.QuestionAndAnswerActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.view.CircularSeekBar;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.waterheater.IWHStatusInquiry;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cloud.Cloud;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class AirConditionActivityTest {
    /**
     * Set by openFromHome; pause().resume() on it makes the screen ask the appliance for its state
     * again.
     */
    private ActivityController<AirConditionActivity> mController;
    private AirConditionActivity mScreen;
    /**
     * The app's current device when the screen opened; its getStatus is what the app last learned,
     * unlike appliance(), which asks afresh.
     */
    private Device mDevice;

    @BeforeClass
    public static void cloud() {
        Cloud.start();
    }

    @Before
    public void beginProcess() {
        StartSteps.beginProcess();
    }

    @After
    public void endProcess() throws Exception {
        // the appliance as the other tests find it: off, cool, 24 ℃, fan auto, no custom dry
        DeviceStatus initial = new DeviceStatus();
        initial.mode = DeviceStatus.MODE_COOL;
        // Only mode is set, so the other fields keep DeviceStatus's defaults; the await below
        // checks power, unit and mode on a fresh query before the process ends.
        send(initial);
        await("the appliance back", () -> appliance(s -> s.powerStatus == 0 && s.tempUnit == 0 && s.mode == 2));
        StartSteps.endProcess();
    }

    /** Home's card of the living-room air conditioner opens its control screen with its state. */
    private void openFromHome() {
        HomeActivity home = signedInHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The card is searched for and clicked inside the await, so a list still filling is
        // retried until the Living room row appears; returning true stops the polling after the
        // click.
        await("the air conditioner's card", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("Living room".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText())) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
        mController = nextController(AirConditionActivity.class);
        mScreen = mController.get();
        mDevice = App.getInstance().getCurrentDevice();
        assertEquals("Living room", mDevice.getName());
        // Waits until the device holds a DeviceStatus and the set-temperature text is non-empty,
        // meaning the screen has shown its first answer.
        await("its state", () -> mDevice.getStatus() instanceof DeviceStatus && text(R.id.tv_set_temp).length() > 0);
    }

    private String text(int id) {
        return ((TextView) mScreen.findViewById(id)).getText().toString();
    }

    private DeviceStatus status() {
        return (DeviceStatus) mDevice.getStatus();
    }

    /** Whether the appliance itself (a fresh query, as another phone would make it) is so. */
    private boolean appliance(Predicate<DeviceStatus> state) {
        DeviceStatus[] got = new DeviceStatus[1];
        // The status query payload comes from FactoryDataBody for the given type byte, and the
        // answer is caught by callback.
        BusinessApi.getInstance().queryDevice(App.getInstance().getCurrentDevice().getApplianceInfo(),
                FactoryDataBody.queryStatusRequest((byte) 0xAC), callback(got));
        await("the appliance's answer", () -> got[0] != null);
        return state.test(got[0]);
    }

    /** Sets the appliance as another phone would. */
    private void send(DeviceStatus state) {
        DeviceStatus[] got = new DeviceStatus[1];
        // The status's own bytes go through the same query call; the await only waits for the
        // appliance's reply.
        BusinessApi.getInstance().queryDevice(App.getInstance().getCurrentDevice().getApplianceInfo(), state.toBytes(), callback(got));
        await("the appliance's answer", () -> got[0] != null);
    }

    private static IWHStatusInquiry callback(DeviceStatus[] got) {
        return new IWHStatusInquiry() {
            @Override
            public void notifyData(DeviceBean deviceBean) {
                got[0] = (DeviceStatus) deviceBean;
            }

            @Override
            public void notifyErrorData(BaseMessage messageInfo) {
                // An error answer fails the test at once instead of leaving got unset for the
                // await.
                throw new AssertionError(String.valueOf(messageInfo));
            }
        };
    }

    private void powerOn() {
        // Taps only if the device last reported off, since the power button toggles; the await
        // then needs both the screen label and the appliance to show on.
        if (status().powerStatus != 1) {
            tap(mScreen, R.id.iv_power);
        }
        await("on", () -> text(R.id.tv_power).equals(app().getString(R.string.ac_power_on)) && appliance(s -> s.powerStatus == 1));
    }

    /** A finger put on the dial at 9 o'clock and lifted. */
    private void touchDialAtNine() {
        CircularSeekBar dial = mScreen.findViewById(R.id.circular_seek_bar);
        await("the dial laid out", () -> dial.getWidth() > 0);
        // Two pixels in from the left edge at half the height is the dial's 9 o'clock point.
        float x = 2;
        float y = dial.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main looper's queued work so the dial has reacted before the caller checks
        // anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void tapMode(int position) {
        RecyclerView modes = mScreen.findViewById(R.id.rv_mode);
        // Waits for five bound rows, no pending updates, and the child at position holding that
        // adapter position, so getChildAt hits the intended mode.
        await("the modes laid out", () -> modes.getChildCount() == 5 && !modes.hasPendingAdapterUpdates()
                && modes.getChildAdapterPosition(modes.getChildAt(position)) == position);
        modes.getChildAt(position).performClick();
    }

    @Test
    public void powerSwitchesTheApplianceAndTheScreenFollowsItsState() {
        openFromHome();
        powerOn();
        tap(mScreen, R.id.iv_power);
        await("off", () -> appliance(s -> s.powerStatus == 0) && text(R.id.tv_power).equals(app().getString(R.string.ac_power_off)));

        // switched on elsewhere, in heat at 26 ℃: the screen shows it once it asks again
        DeviceStatus elsewhere = new DeviceStatus();
        elsewhere.powerStatus = 1;
        elsewhere.mode = DeviceStatus.MODE_HEAT;
        elsewhere.setTemperature = 26;
        send(elsewhere);
        // Pausing and resuming makes the screen ask again, so it picks up the state sent from
        // elsewhere.
        mController.pause().resume();
        await("the state from the appliance", () -> text(R.id.tv_power).equals(app().getString(R.string.ac_power_on))
                && text(R.id.tv_set_temp).equals("26\u2103"));

        tap(mScreen, R.id.layout_top_right_icon);
        next(FunctionActivity.class);
        tap(mScreen, R.id.tv_qa);
        QuestionAndAnswerActivity qa = next(QuestionAndAnswerActivity.class);
        assertEquals(app().getString(R.string.aircondition_question_and_answer_content),
                ((TextView) qa.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void modeAndTheDialsTemperatureReachTheAppliance() {
        openFromHome();
        // off, the mode row takes no tap
        if (status().powerStatus == 1) {
            tap(mScreen, R.id.iv_power);
            await("off", () -> appliance(s -> s.powerStatus == 0));
        }
        tapMode(3);
        // With the power off, the mode tap only shows the turn-on-first toast.
        assertEquals(app().getString(R.string.ac_turn_on_first), ShadowToast.getTextOfLatestToast());

        powerOn();
        tapMode(3);
        await("heat", () -> appliance(s -> s.mode == DeviceStatus.MODE_HEAT));
        // a mode tapped right after the screen shows again (its status query still out): no answer
        // to a request sent before the tap puts the old mode back
        RecyclerView modes = mScreen.findViewById(R.id.rv_mode);
        List<Byte> told = new ArrayList<>();
        OnStatusChangeListener listener = s -> told.add(((DeviceStatus) s).mode);
        mDevice.addStatusChangeListener(listener);
        for (int round = 0; round < 4; round++) {
            // Rounds alternate between cool and heat so every tap really changes the mode.
            byte mode = round % 2 == 0 ? DeviceStatus.MODE_COOL : DeviceStatus.MODE_HEAT;
            await("the modes drawn", () -> !modes.hasPendingAdapterUpdates());
            mController.pause().resume();
            told.clear();
            // getChildAt(mode - 1) relies on each mode constant being one more than its row
            // position.
            modes.getChildAt(mode - 1).performClick();
            await("the tapped mode", () -> told.contains(mode) && appliance(s -> s.mode == mode));
            // Every change reported after the tap must carry the tapped mode; for example, a cool
            // round that records [HEAT, COOL] does not equal two copies of COOL and fails.
            assertEquals("round " + round, Collections.nCopies(told.size(), mode), told);
        }
        mDevice.removeStatusChangeListener(listener);
        touchDialAtNine();
        // The 9 o'clock touch in ℃ must set 20 on the appliance and show 20℃.
        await("20 ℃ set", () -> appliance(s -> s.setTemperature == 20) && text(R.id.tv_set_temp).equals("20\u2103"));

        // in fan mode the dial sets nothing
        tapMode(4);
        await("fan", () -> appliance(s -> s.mode == DeviceStatus.MODE_FAN));
        touchDialAtNine();
        assertEquals(app().getString(R.string.TemperaturecanntbechangedunderFanmode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fanSpeedAndCustomDryHumidityGoThroughMineDialog() {
        openFromHome();
        powerOn();
        // the stepped sheet: auto off leaves high
        tap(mScreen, R.id.rl_fan);
        // The sheet is taken as the latest dialog without waiting, so the tap must show it right
        // away.
        Dialog sheet = ShadowDialog.getLatestDialog();
        CheckBox auto = sheet.findViewById(R.id.check_switch);
        assertTrue(auto.isChecked());
        auto.performClick();
        // Switching auto off must leave the appliance at fan speed 80, shown as High.
        await("high", () -> appliance(s -> s.fanSpeed == 80) && text(R.id.tv_fan).equals(app().getString(R.string.High)));
        sheet.dismiss();

        // the stepless sheet: auto on again
        tap(mScreen, R.id.rl_stepless_fan);
        Dialog stepless = ShadowDialog.getLatestDialog();
        // The stepless sheet opens at the 80 set above, shown as a percentage.
        assertEquals("80%", ((TextView) stepless.findViewById(R.id.txt_function_num)).getText().toString());
        stepless.findViewById(R.id.check_switch).performClick();
        await("auto", () -> appliance(s -> s.fanSpeed == 102) && text(R.id.tv_stepless_fan).equals(app().getString(R.string.Auto)));
        stepless.dismiss();

        // custom dry shows in dry mode only; its switch sets the target humidity
        assertEquals(View.GONE, mScreen.findViewById(R.id.rl_humidity).getVisibility());
        tapMode(2);
        await("dry", () -> mScreen.findViewById(R.id.rl_humidity).getVisibility() == View.VISIBLE);
        tap(mScreen, R.id.rl_humidity);
        Dialog humidity = ShadowDialog.getLatestDialog();
        humidity.findViewById(R.id.check_switch).performClick();
        await("50 %", () -> appliance(s -> s.mode == DeviceStatus.MODE_DRY && s.humidity == 50)
                && text(R.id.tv_humidity).equals("50%"));
        humidity.dismiss();
    }

    @Test
    public void theDialShowsAndSetsTheDevicesUnit() {
        openFromHome();
        powerOn();
        assertTrue(text(R.id.tv_set_temp).endsWith("\u2103"));
        DeviceStatus fahrenheit = new DeviceStatus();
        fahrenheit.powerStatus = 1;
        fahrenheit.mode = DeviceStatus.MODE_COOL;
        fahrenheit.tempUnit = 1;
        fahrenheit.setTemperature = 75;
        send(fahrenheit);
        mController.pause().resume();
        await("℉", () -> text(R.id.tv_set_temp).equals("75\u2109"));
        // The indoor temperature is also shown in the device's unit.
        assertEquals(app().getString(R.string.ac_indoor_temperature, "79\u2109"), text(R.id.tv_indoor_temp));

        touchDialAtNine();
        // The same 9 o'clock touch that gave 20 in ℃ gives 68 in ℉, and the appliance keeps its ℉
        // unit.
        await("68 ℉ set", () -> appliance(s -> s.tempUnit == 1 && s.setTemperature == 68) && text(R.id.tv_set_temp).equals("68\u2109"));
    }
}
