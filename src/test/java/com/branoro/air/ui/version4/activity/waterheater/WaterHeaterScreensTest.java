/*
 * Robolectric tests that reach the water heater's screens from its card on Home and check both the
 * views and the heater's reported status after each tap. The heater's state carries over between
 * tests, so each test picks its target (mode, temperature, unit) relative to the current status
 * and puts it back where later tests expect it. The helpers build on each other: heaterCard finds
 * the card on a signed-in Home, openMain opens the main screen and makes sure the heater is on,
 * and tapMenu, openFromMenu and openFunction lead on from there. The await conditions include
 * retry steps such as re-querying the status or tapping again, so they are written to be checked
 * more than once. Dialogs are driven by setting wheel positions and pressing confirm.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.signedInHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.InformationActivity;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateFavoriteNotifyEvent;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.waterheater.WHSchedule;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.api.command.waterheater.WHTimer;
import com.branoro.cloud.Cloud;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;
import com.branoro.widget.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The water heater's screens as the user reaches them from its card on Home, against the stand-in
 * water heater. The heater keeps its state between tests, so each test starts from what it finds
 * and leaves the heater as the others expect it (on, no holiday, Celsius).
 */
@RunWith(RobolectricTestRunner.class)
public class WaterHeaterScreensTest {
    /**
     * The heater's display name, used to pick it out of the app's device list and to match its
     * card's name view on Home.
     */
    private static final String NAME = "Water heater";

    @BeforeClass
    public static void cloud() {
        // The cloud is started once for the whole class; each test then begins and ends its own
        // process inside it.
        Cloud.start();
    }

    @Before
    public void beginProcess() {
        StartSteps.beginProcess();
    }

    @After
    public void endProcess() throws Exception {
        StartSteps.endProcess();
    }

    /**
     * Scans the app's device list by name and returns null when nothing matches, which is how the
     * delete test tells that the heater is gone.
     */
    private static Device heater() {
        for (Device device : App.getInstance().getDeviceList()) {
            if (NAME.equals(device.getName())) {
                return device;
            }
        }
        // Null means no device has this name yet, so heaterCard keeps waiting.
        return null;
    }

    /** The status of the heater that Home's card made current (the one the screens show). */
    private static WHStatusModel status() {
        return (WHStatusModel) App.getInstance().getCurrentDevice().getStatus();
    }

    /**
     * Casts without checking, so the id must belong to a TextView or one of its subclasses.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Home, then a tap on the water heater's card; the heater switched on. */
    private static WHMainActivity openMain() {
        // The card lives on Home, so reaching it first signs in and waits for the list.
        heaterCard().performClick();
        WHMainActivity main = next(WHMainActivity.class);
        // Tapping the off button switches the heater on, so the test only taps it when the status
        // reports the heater off; a second tap would switch it back off.
        if (!status().getPower()) {
            main.findViewById(R.id.power_btn_close).performClick();
        }
        // Waits for both the status flag and the visible open button, because the screen redraws
        // only after the heater answers.
        await("switched on", () -> status().getPower() && main.findViewById(R.id.power_btn_open).isShown());
        return main;
    }

    /** The water heater's card on Home. */
    private static View heaterCard() {
        HomeActivity home = signedInHome();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The card appears only once the heater is listed and its status has been read as a
        // water-heater model, so this is awaited before the list is searched.
        await("the heater's state", () -> heater() != null && heater().getStatus() instanceof WHStatusModel);
        // A one-element array lets the lambda pass the matching child out, since locals captured
        // by a lambda must be effectively final.
        View[] card = new View[1];
        await("its card", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Only children currently laid out are searched, so the card must be on screen in
                // the RecyclerView.
                if (NAME.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText())) {
                    card[0] = list.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        return card[0];
    }

    /** A tap on the menu tile with this label. */
    private static void tapMenu(WHMainActivity main, int label) {
        // The grid exists only once the main screen has inflated its menu, so it is awaited before
        // its adapter is read.
        await("the menu", () -> main.findViewById(R.id.midea_grid_View) != null);
        GridView grid = main.findViewById(R.id.midea_grid_View);
        ListAdapter tiles = grid.getAdapter();
        // Each tile view is built fresh from the adapter and matched by its tag text against the
        // label string, then its icon is clicked.
        for (int i = 0; i < tiles.getCount(); i++) {
            View tile = tiles.getView(i, null, grid);
            if (app().getString(label).contentEquals(((TextView) tile.findViewById(R.id.tag)).getText())) {
                tile.findViewById(R.id.rl_icon).performClick();
                return;
            }
        }
        // Fails the test at once if no tile carries the label, instead of letting a later await
        // time out.
        throw new AssertionError("no tile " + app().getString(label));
    }

    /** A tap on a menu tile that opens a screen (again if the screen still showed the heater off). */
    private static <T extends Activity> T openFromMenu(WHMainActivity main, int label, Class<T> cls) {
        await("the " + cls.getSimpleName() + " from the menu", () -> {
            // Tiles are tapped only while the heater shows as on; otherwise the status is queried
            // again so that a later check can find it on.
            if (main.findViewById(R.id.power_btn_open).isShown()) {
                tapMenu(main, label);
            } else {
                App.getInstance().getCurrentDevice().queryStatusData();
            }
            // The condition holds once any activity has been started, which then lets next() pick
            // it up as the expected class.
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        return next(cls);
    }

    private static Dialog dialog() {
        // Waits until the most recent dialog is showing, because dialogs open after the tap's
        // handlers have run.
        await("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the screen still waits for the heater (its loading dialog, the last one shown). */
    private static boolean loading() {
        // Unlike dialog(), this does not wait; it reports whether the last dialog is still open
        // right now.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * The item is a position on the wheel, not the shown value; callers turn values into
     * positions, such as temperature minus the heater's minimum.
     */
    private static void wheel(Dialog dialog, int id, int item) {
        ((WheelView) dialog.findViewById(id)).setCurrentItem(item);
    }

    /** A tap on a view that the screen shows. */
    private static void tap(Activity screen, int id) {
        // Asserts first that the view is actually on screen, so a hidden button fails with its
        // resource name instead of being tapped invisibly.
        assertTrue(screen.getResources().getResourceEntryName(id) + " shown", screen.findViewById(id).isShown());
        StartSteps.tap(screen, id);
    }

    /**
     * The top-right icon of the main screen opens the function screen.
     */
    private static WHFunctionActivity openFunction(WHMainActivity main) {
        tap(main, R.id.layout_top_right_icon);
        return next(WHFunctionActivity.class);
    }

    /**
     * Waits until the list has bound a holder for that adapter position, since rows are created
     * after the data arrives.
     */
    private static RecyclerView.ViewHolder row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void mainScreenShowsTheHeatersStatusAndItsErrors() {
        WHMainActivity main = openMain();
        // The set temperature is compared with the status so the other fields are read after the
        // first status has been drawn.
        await("the status", () -> text(main, R.id.tempSet).equals(String.valueOf(status().getTempSet())));
        assertEquals("45", text(main, R.id.currentTemp));
        assertEquals("°C", text(main, R.id.tempSetUnit));
        assertEquals("35°C", text(main, R.id.temp_min));
        assertEquals("70°C", text(main, R.id.temp_max));
        assertTrue(text(main, R.id.tempInfo).endsWith("20°C"));
        assertEquals("75", text(main, R.id.availableWater));
        assertEquals(View.VISIBLE, main.findViewById(R.id.power_btn_open).getVisibility());
        // Status mode 1 maps to the Economy title, 3 to the e-Heating title, and any other value
        // to Hybrid; the highlighted title is drawn in white.
        int modeTitle = status().getModeSet() == 1 ? R.id.EconomyModeTitle
                : status().getModeSet() == 3 ? R.id.eHeatingModeTitle : R.id.hybridModeTitle;
        assertEquals(Color.WHITE, ((TextView) main.findViewById(modeTitle)).getCurrentTextColor());

        // the error code of the heater's data-file entry takes the place of the tank temperature
        assertEquals(3, status().getErrorCode());
        // With error code 3 the tip reads "Error E3", and the current-temperature block is hidden
        // but still takes its space (INVISIBLE, not GONE).
        assertEquals("Error E3", text(main, R.id.errorTip));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.currentTempLayout).getVisibility());
    }

    @Test
    public void powerButtonsSwitchTheHeaterOffAndOn() {
        // While on, only the open button shows; tapping it switches the heater off and brings up
        // the close button.
        WHMainActivity main = openMain();
        main.findViewById(R.id.power_btn_open).performClick();
        // Waits on both the status and the button, because the status can change before the screen
        // redraws.
        await("off", () -> !status().getPower() && main.findViewById(R.id.power_btn_close).getVisibility() == View.VISIBLE);
        assertFalse(main.findViewById(R.id.power_btn_open).isShown());

        main.findViewById(R.id.power_btn_close).performClick();
        await("on", () -> status().getPower() && main.findViewById(R.id.power_btn_open).isShown());
    }

    @Test
    public void aModeTapSetsTheHeatersMode() {
        WHMainActivity main = openMain();
        // Picks whichever of economy (1) and e-heating (3) is not current, so the tap is always a
        // change; for example, current 3 gives 1.
        int mode = status().getModeSet() == 1 ? 3 : 1;
        main.findViewById(mode == 1 ? R.id.economyMode : R.id.eHeatingMode).performClick();
        // The status is queried again on each check, so the new mode is picked up even if the
        // heater does not push it.
        await("the mode", () -> {
            App.getInstance().getCurrentDevice().queryStatusData();
            return status().getModeSet() == mode;
        });
        TextView title = main.findViewById(mode == 1 ? R.id.EconomyModeTitle : R.id.eHeatingModeTitle);
        assertEquals(Color.WHITE, title.getCurrentTextColor());
    }

    @Test
    public void plusAndMinusSetTheTemperatureWithinTheHeatersRange() {
        WHMainActivity main = openMain();
        int before = status().getTempSet();
        // Steps up unless the setting is already at the maximum, so the change stays in range; at
        // 70 with maximum 70 it steps down to 69.
        int step = before < status().getMaxTempSet() ? 1 : -1;
        main.findViewById(step > 0 ? R.id.increaseTempBtn : R.id.reduceTempBtn).performClick();
        await("the new temperature", () -> status().getTempSet() == before + step
                && text(main, R.id.tempSet).equals(String.valueOf(before + step)));

        // past the top only a toast
        byte[] frame = status().toBytes();
        // Copies one byte of the status frame over another; the rebuilt model below puts the
        // screen into the state that the toast assertion checks.
        frame[10 + 3] = frame[10 + 10];
        // Hands the edited model straight to the screen, so only the view's idea of the heater
        // changes and the heater itself is not written.
        main.onStatusChange(new WHStatusModel().toModel(frame));
        main.findViewById(R.id.increaseTempBtn).performClick();
        assertEquals(app().getString(R.string.up_limit), ShadowToast.getTextOfLatestToast());
        // Queries the heater afresh, so the screen is not left on the edited frame for later
        // steps.
        App.getInstance().getCurrentDevice().queryStatusData();
    }

    @Test
    public void holidayGoesOnForTheChosenDaysAndOff() {
        WHMainActivity main = openMain();
        tapMenu(main, R.string.wh_label_holiday);
        Dialog days = dialog();
        // Wheel position 9 means 10 days, as the holiday count asserted below shows, so the
        // positions start at one day.
        wheel(days, R.id.dayWheelView, 9);
        days.findViewById(R.id.confirmBtn).performClick();
        await("holiday", () -> status().getVacationEnable() && status().getHolidayCount() == 10
                && text(main, R.id.holidayCount).equals("10 days"));
        // While the holiday is on, the mode selector is removed from the layout entirely.
        assertEquals(View.GONE, main.findViewById(R.id.mode_parent_container).getVisibility());

        tapMenu(main, R.string.wh_label_holiday);
        // A second tap on the holiday tile ends it, leaving the heater on with no holiday, as the
        // other tests expect.
        await("holiday over", () -> !status().getVacationEnable() && main.findViewById(R.id.power_btn_open).isShown());
    }

    @Test
    public void theFavoriteIsStoredInTheCloudAndApplied() {
        WHMainActivity main = openMain();
        // Mode and temperature are both chosen to differ from the current ones, so the final check
        // can only pass if the favorite was applied.
        int mode = status().getModeSet() == 1 ? 3 : 1;
        int temp = status().getTempSet() == 48 ? 52 : 48;
        // the function screen once the main screen has read the stored favorite (none yet or an
        // earlier one) and hands it on
        WHFunctionActivity[] opened = new WHFunctionActivity[1];
        // The main screen hands the favorite it has read to the function screen through the
        // intent, so the screen is reopened, after finishing the previous one, until the extra is
        // present.
        await("the favorite read", () -> {
            if (opened[0] != null) {
                opened[0].finish();
            }
            opened[0] = openFunction(main);
            return opened[0].getIntent().getSerializableExtra(WHFunctionActivity.KEY_FAVORITE_DATA) != null;
        });
        WHFunctionActivity function = opened[0];
        function.findViewById(R.id.favorite_item).performClick();
        Dialog favorite = dialog();
        // On this wheel, position 1 is economy and position 0 is e-heating.
        wheel(favorite, R.id.modeWheelView, mode == 1 ? 1 : 0);
        // With a minimum of 35, 48 °C is position 13 and 52 °C is position 17.
        wheel(favorite, R.id.tempWheelView, temp - status().getMinTempSet());
        favorite.findViewById(R.id.confirmBtn).performClick();
        String shown = app().getString(mode == 1 ? R.string.wh_label_economy_mode : R.string.wh_label_eheating_mode) + " " + temp + "°C";
        // The text is built from the mode label and the temperature, for example the economy label
        // followed by " 48°C".
        await("stored", () -> text(function, R.id.favoriteText).equals(shown));
        function.finish();

        // the main screen applies what it read back from the cloud
        await("applied", () -> {
            // The favorite tile is tapped on each check and the main looper is drained, so the
            // apply request runs before the status is compared.
            tapMenu(main, R.string.favorite);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return status().getModeSet() == mode && status().getTempSet() == temp;
        });
    }

    @Test
    public void aFavoriteSetWhenNoneWasReadIsSent() {
        // The card is found while still signed in, because heaterCard goes through a signed-in
        // Home.
        View card = heaterCard();
        // the session ends, so the main screen reads no favorite (and the cloud refuses the update)
        Cloud.signIn(null, null);
        card.performClick();
        WHFunctionActivity function = openFunction(next(WHMainActivity.class));
        function.findViewById(R.id.favorite_item).performClick();
        // The listener is registered before confirm is pressed, so the update's answer event
        // cannot be missed.
        FavoriteAnswer answer = new FavoriteAnswer();
        EventBus.getDefault().register(answer);
        dialog().findViewById(R.id.confirmBtn).performClick();
        // success stays null until an event arrives, which tells "no answer yet" apart from a
        // refusal.
        await("the update's answer", () -> answer.success != null);
        assertFalse(answer.success);
    }

    /** Takes the main screen's answer to a favorite update. */
    public static class FavoriteAnswer {
        /**
         * Null until the event arrives, then the event's success flag.
         */
        Boolean success;

        @Subscribe
        public void onEvent(WHUpdateFavoriteNotifyEvent event) {
            success = event.isSuccess();
        }
    }

    @Test
    public void theFunctionScreenSwitchesTheUnitAndTheMainScreenFollows() {
        WHMainActivity main = openMain();
        WHFunctionActivity function = openFunction(main);
        // The Celsius setting is kept so the final check can confirm that switching back restores
        // it exactly.
        int celsius = status().getTempSet();
        function.findViewById(R.id.switch_temp).performClick();
        await("Fahrenheit", () -> !status().isCelsiusUnit() && ((CheckBox) function.findViewById(R.id.switch_temp)).isChecked());
        await("shown in °F", () -> text(main, R.id.tempSetUnit).equals("°F")
                && text(main, R.id.tempSet).equals(String.valueOf(Math.round(celsius * 1.8 + 32))));
        assertEquals("158°F", text(main, R.id.temp_max));

        // 1 °F steps (two, as not all of them are whole °C), down and back, as the heater answers them
        int fahrenheit = status().getTempSet();
        // Steps down when two steps down stay at or above the minimum, otherwise up, so all four
        // targets stay in range.
        int step = fahrenheit - 2 >= status().getMinTempSet() ? -1 : 1;
        // From 122 °F stepping down, the targets are 121, 120, 121, 122: two steps away and two
        // back to the start.
        int[] targets = {fahrenheit + step, fahrenheit + 2 * step, fahrenheit + step, fahrenheit};
        for (int i = 0; i < targets.length; i++) {
            int target = targets[i];
            WHStatusModel sent = status();
            // The first two taps go in the step's direction and the last two go back; with step
            // -1, taps 0 and 1 press minus and taps 2 and 3 press plus.
            main.findViewById((i < 2) == (step < 0) ? R.id.reduceTempBtn : R.id.increaseTempBtn).performClick();
            // Requiring a new status object means the heater answered this tap, not that a stale
            // status happened to match.
            await(target + "°F", () -> status() != sent && status().getTempSet() == target
                    && text(main, R.id.tempSet).equals(String.valueOf(target)));
        }

        // Switching back must restore the original Celsius value and unit, which the other tests
        // rely on.
        function.findViewById(R.id.switch_temp).performClick();
        await("Celsius", () -> status().isCelsiusUnit() && status().getTempSet() == celsius
                && text(main, R.id.tempSetUnit).equals("°C"));
    }

    @Test
    public void theFunctionScreenOpensSchedulesAndDisinfectionAndDeletesTheDevice() {
        WHMainActivity main = openMain();
        WHFunctionActivity function = openFunction(main);
        function.findViewById(R.id.schedule_item).performClick();
        next(WHScheduleMainActivity.class);
        function.findViewById(R.id.disinfection_item).performClick();
        next(WHDisinfectionActivity.class);
        function.findViewById(R.id.about_item).performClick();
        next(InformationActivity.class);

        // Schedules, disinfection and information are each opened from the same function screen
        // before the delete step.
        function.findViewById(R.id.delete_item).performClick();
        dialog().findViewById(R.id.dialog_positive).performClick();
        // The heater is bound again in finally, so later tests find it even if an assertion here
        // fails.
        try {
            HomeActivity home = next(HomeActivity.class);
            assertEquals(app().getString(R.string.DeleteSuccessfully), ShadowToast.getTextOfLatestToast());
            RecyclerView list = home.findViewById(R.id.recycler_view);
            await("the list without it", () -> {
                boolean shown = false;
                for (int i = 0; i < list.getChildCount(); i++) {
                    shown |= NAME.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText());
                }
                // Requires a non-empty list so that a list that has not loaded yet does not count
                // as the heater being removed, and also checks the app's own device list.
                return list.getChildCount() > 0 && !shown && heater() == null;
            });
        } finally {
            bindAgain();
        }
    }

    /** The deleted heater bound to the account again (on the data file's home Wi-Fi), for the other tests. */
    private static void bindAgain() {
        // Holds either the result Bundle or the error message; whichever callback fires first
        // fills it.
        Object[] done = new Object[1];
        // Configures a device on the network "Home" with the heater's name, which binds it to the
        // account again.
        MSmartSDKHelper.getUserDeviceManager().startConfigureDevice("Home", "12345678", null, 0, NAME, null, 0, null,
                new MSmartStepDataCallback<Bundle>() {
                    @Override
                    public void onStepChanged(int totalStep, int currentStep, Bundle extraData) {
                    }

                    @Override
                    public void onComplete(Bundle result) {
                        done[0] = result;
                    }

                    @Override
                    public void onError(MSmartErrorMessage errorMessage) {
                        done[0] = errorMessage;
                    }
                }, null);
        // Waits for either callback; the assertion then tells success (a Bundle) from failure,
        // with the error shown in the message.
        await("bound again", () -> done[0] != null);
        assertTrue("bound again: " + done[0], done[0] instanceof Bundle);
    }

    @Test
    public void weeklySchedulesAreReadAddedEditedSwitchedAndDeleted() {
        WHMainActivity main = openMain();
        WHScheduleMainActivity days = openFromMenu(main, R.string.wh_label_schedule, WHScheduleMainActivity.class);
        // Row 1 of the days list opens Monday, as the title check confirms.
        row(days, 1).itemView.performClick();
        WHScheduleListActivity monday = next(WHScheduleListActivity.class);
        assertEquals("Monday", text(monday, R.id.layout_top_title));
        RecyclerView list = monday.findViewById(R.id.recyclerView);
        // Waits for the loading dialog to close, so the count below reflects the rows that were
        // read.
        await("Monday's schedules read", () -> !loading());
        // Monday may already hold schedules, so the new row is expected at this count rather than
        // at a fixed position.
        int count = shownRows(list);

        // add 06:30-08:00, economy 45
        tap(monday, R.id.layout_top_right_icon);
        WHScheduleEditActivity add = next(WHScheduleEditActivity.class);
        add.findViewById(R.id.startUpTimeLayout).performClick();
        Dialog time = dialog();
        wheel(time, R.id.hourWheelView, 6);
        // Minute position 3 gives 30, so the start reads 06:30 as asserted below.
        wheel(time, R.id.minWheelView, 3);
        time.findViewById(R.id.confirmBtn).performClick();
        add.findViewById(R.id.shutdownTimeLayout).performClick();
        time = dialog();
        wheel(time, R.id.hourWheelView, 8);
        wheel(time, R.id.minWheelView, 0);
        time.findViewById(R.id.confirmBtn).performClick();
        add.findViewById(R.id.settingLayout).performClick();
        Dialog setting = dialog();
        wheel(setting, R.id.modeWheelView, 1);
        // With a minimum of 35, 45 °C is position 10 on the wheel.
        wheel(setting, R.id.tempWheelView, 45 - status().getMinTempSet());
        setting.findViewById(R.id.confirmBtn).performClick();
        assertEquals("06:30", text(add, R.id.startUpTimeTip));
        add.findViewById(R.id.layout_top_right_text).performClick();
        await("saved", add::isFinishing);
        await("listed", () -> shownRows(list) == count + 1 && !loading());
        // The new schedule is appended after the existing ones, at position count.
        WHSchedule added = ((WHScheduleAdapter) list.getAdapter()).getItem(count);
        // Times are stored in minutes since midnight: 06:30 is 6×60+30 = 390 and 08:00 is 480.
        assertEquals(390, added.getStartMin());
        assertEquals(480, added.getEndMin());
        assertEquals(1, added.getMode());
        assertEquals(45, added.getTempSet());
        assertTrue(added.isEnable());

        // edit: the end to 09:00
        row(monday, count).itemView.performClick();
        WHScheduleEditActivity edit = next(WHScheduleEditActivity.class);
        edit.findViewById(R.id.shutdownTimeLayout).performClick();
        time = dialog();
        wheel(time, R.id.hourWheelView, 9);
        time.findViewById(R.id.confirmBtn).performClick();
        edit.findViewById(R.id.layout_top_right_text).performClick();
        // Moving the end to hour 9 with minutes left at 0 gives 540 minutes.
        await("edited", () -> ((WHScheduleAdapter) list.getAdapter()).getItem(count).getEndMin() == 540 && !loading());

        // switched off
        ((CheckBox) row(monday, count).itemView.findViewById(R.id.cb)).performClick();
        // Waits for loading to close too, because the screen's writes reach the heater in
        // parallel.
        await("off", () -> !((WHScheduleAdapter) list.getAdapter()).getItem(count).isEnable() && !loading());

        // deleted
        row(monday, count).itemView.performLongClick();
        // A long press asks for confirmation before deleting; after it, the count is back to what
        // was read.
        dialog().findViewById(R.id.dialog_positive).performClick();
        await("deleted", () -> shownRows(list) == count);
    }

    /**
     * The rows the list shows (its adapter keeps the last rows while the empty view shows). The
     * tests tap on once the screen's loading closes, as its writes reach the heater in parallel.
     */
    private static int shownRows(RecyclerView list) {
        // A hidden list counts as empty even though its adapter may still hold earlier rows.
        return list.isShown() ? list.getAdapter().getItemCount() : 0;
    }

    @Test
    public void timersAreReadAddedEditedSwitchedAndDeleted() {
        WHMainActivity main = openMain();
        // The timer screen is reached from the menu, retrying while the heater still shows as off.
        WHTimerListActivity timers = openFromMenu(main, R.string.timer, WHTimerListActivity.class);
        RecyclerView list = timers.findViewById(R.id.recyclerView);
        // Without waiting for the read, the count could miss existing timers.
        await("the timers read", () -> !loading());
        int count = shownRows(list);

        // add 21:15-23:45, hybrid 50
        tap(timers, R.id.layout_top_right_icon);
        WHScheduleEditActivity add = next(WHScheduleEditActivity.class);
        assertEquals(app().getString(R.string.timer), text(add, R.id.layout_top_title));
        add.findViewById(R.id.startUpTimeLayout).performClick();
        Dialog time = dialog();
        wheel(time, R.id.hourWheelView, 21);
        // On the timer wheels, minute position 1 gives 15 and position 3 gives 45, as asserted
        // below, so 21:15 to 23:45.
        wheel(time, R.id.minWheelView, 1);
        time.findViewById(R.id.confirmBtn).performClick();
        add.findViewById(R.id.shutdownTimeLayout).performClick();
        time = dialog();
        wheel(time, R.id.hourWheelView, 23);
        wheel(time, R.id.minWheelView, 3);
        time.findViewById(R.id.confirmBtn).performClick();
        add.findViewById(R.id.settingLayout).performClick();
        Dialog setting = dialog();
        // Position 2 on the mode wheel is the hybrid choice named in the comment above.
        wheel(setting, R.id.modeWheelView, 2);
        wheel(setting, R.id.tempWheelView, 50 - status().getMinTempSet());
        setting.findViewById(R.id.confirmBtn).performClick();
        add.findViewById(R.id.layout_top_right_text).performClick();
        await("saved", add::isFinishing);
        await("listed", () -> shownRows(list) == count + 1 && !loading());
        WHTimer added = ((WHTimerAdapter) list.getAdapter()).getItem(count);
        assertEquals(21, added.getStartTimeHour());
        assertEquals(15, added.getStartTimeMin());
        // Only the end minutes are checked here, 45 out of 23:45.
        assertEquals(45, added.getEndTimeMin());
        assertEquals(50, added.getTempSet());
        assertTrue(added.isEnable());

        // edit: start at 22:00
        row(timers, count).itemView.performClick();
        WHScheduleEditActivity edit = next(WHScheduleEditActivity.class);
        edit.findViewById(R.id.startUpTimeLayout).performClick();
        time = dialog();
        wheel(time, R.id.hourWheelView, 22);
        wheel(time, R.id.minWheelView, 0);
        time.findViewById(R.id.confirmBtn).performClick();
        edit.findViewById(R.id.layout_top_right_text).performClick();
        // Only the start hour is compared, 22; the minute wheel was also set to 0.
        await("edited", () -> ((WHTimerAdapter) list.getAdapter()).getItem(count).getStartTimeHour() == 22 && !loading());

        ((CheckBox) row(timers, count).itemView.findViewById(R.id.cb)).performClick();
        await("off", () -> !((WHTimerAdapter) list.getAdapter()).getItem(count).isEnable() && !loading());

        row(timers, count).itemView.performLongClick();
        dialog().findViewById(R.id.dialog_positive).performClick();
        await("deleted", () -> shownRows(list) == count);
    }

    @Test
    public void disinfectionIsSwitchedAndScheduled() {
        WHMainActivity main = openMain();
        WHDisinfectionActivity disinfection = openFromMenu(main, R.string.wh_label_disinfection, WHDisinfectionActivity.class);
        CheckBox function = disinfection.findViewById(R.id.cbDisinfectionImmediate);
        // The current state is recorded, so the test passes whichever way the switch starts.
        boolean was = function.isChecked();
        function.performClick();
        // Re-queries the status on each check, then requires both the status and the checkbox to
        // have flipped.
        await("switched", () -> {
            App.getInstance().getCurrentDevice().queryStatusData();
            return status().getDisinfectFuncEnable() != was && function.isChecked() != was;
        });

        disinfection.findViewById(R.id.disinfection_item).performClick();
        WHDisinfectionSettingActivity setting = next(WHDisinfectionSettingActivity.class);
        // Row position 3 becomes week value 3, which the scheduled tip shows as Wednesday.
        row(setting, 3).itemView.performClick();
        setting.findViewById(R.id.openingTimeLayout).performClick();
        Dialog time = dialog();
        wheel(time, R.id.hourWheelView, 22);
        wheel(time, R.id.minWheelView, 15);
        time.findViewById(R.id.confirmBtn).performClick();
        assertEquals("22:15", text(setting, R.id.openingTimeTip));
        setting.findViewById(R.id.layout_top_right_text).performClick();
        // Saving closes the setting screen, and the heater's status then carries the week, hour
        // and minute.
        await("set", () -> setting.isFinishing() && status().getAutoDisinfectWeekSet() == 3
                && status().getAutoDisinfectHourSet() == 22 && status().getAutoDisinfectMinSet() == 15);
        // The disinfection screen updates its tip once the new schedule is in the status.
        await("shown", () -> text(disinfection, R.id.disinfectionScheduledTip).equals("Every Wednesday at 22:15"));
    }

    @Test
    public void disinfectionOpenedBeforeTheHeatersStateWaitsForIt() {
        WHFunctionActivity function = openFunction(openMain());
        // Clearing the status makes the disinfection screen open with no heater state to show.
        App.getInstance().getCurrentDevice().setStatus(null);
        function.findViewById(R.id.disinfection_item).performClick();
        WHDisinfectionActivity disinfection = next(WHDisinfectionActivity.class);
        // The tap comes before any state exists, so the screen must cope with a null status and
        // take the state once the query answers.
        disinfection.findViewById(R.id.cbDisinfectionImmediate).performClick();
        // The query below brings back a status, which the screen then shows.
        App.getInstance().getCurrentDevice().queryStatusData();
        await("the state shown", () -> status() != null && text(disinfection, R.id.disinfectionScheduledTip).startsWith("Every"));
    }

    @Test
    public void aFailedRequestClosesTheLoadingAndAddWaitsForTheSchedules() {
        WHMainActivity main = openMain();
        // the session ends: the heater's requests fail
        Cloud.signIn(null, null);

        WHScheduleMainActivity days = openFromMenu(main, R.string.wh_label_schedule, WHScheduleMainActivity.class);
        row(days, 1).itemView.performClick();
        WHScheduleListActivity monday = next(WHScheduleListActivity.class);
        // The read fails because the session has ended, and the loading dialog must still close.
        await("the failed read closes its loading", () -> !loading());
        // without the schedules read there is no slot to add in
        tap(monday, R.id.layout_top_right_icon);
        // No slot can be added without schedules, so the tap starts no activity.
        assertNull(shadowOf(app()).peekNextStartedActivity());

        openFromMenu(main, R.string.timer, WHTimerListActivity.class);
        await("the failed timer read closes its loading", () -> !loading());

        WHDisinfectionActivity disinfection = openFromMenu(main, R.string.wh_label_disinfection, WHDisinfectionActivity.class);
        disinfection.findViewById(R.id.disinfection_item).performClick();
        WHDisinfectionSettingActivity setting = next(WHDisinfectionSettingActivity.class);
        // Save fails without a session; the screen closes its loading but stays open.
        setting.findViewById(R.id.layout_top_right_text).performClick();
        await("the failed save closes its loading", () -> !loading());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void theEditorChecksTheTimesAndTheRangeAndAsksToSaveOnBack() {
        WHMainActivity main = openMain();
        WHTimerListActivity timers = openFromMenu(main, R.string.timer, WHTimerListActivity.class);
        await("the timers read", () -> !loading());
        tap(timers, R.id.layout_top_right_icon);
        WHScheduleEditActivity add = next(WHScheduleEditActivity.class);

        // an end that is not after the start is refused
        add.findViewById(R.id.layout_top_right_text).performClick();
        assertEquals(app().getString(R.string.wh_label_schedule_save_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // temperatures from the heater's minimum to its maximum only
        add.findViewById(R.id.settingLayout).performClick();
        Dialog setting = dialog();
        WheelView temps = setting.findViewById(R.id.tempWheelView);
        // The position of the maximum temperature, for example 70 − 35 = 35.
        int top = status().getMaxTempSet() - status().getMinTempSet();
        temps.setCurrentItem(top);
        // Setting one past the top is expected to be ignored, leaving the wheel at the top.
        temps.setCurrentItem(top + 1);
        assertEquals(top, temps.getCurrentItem());
        setting.findViewById(R.id.confirmBtn).performClick();
        // The setting text ends with the maximum, for example " 70°C".
        assertTrue(text(add, R.id.settingTip).endsWith(" " + status().getMaxTempSet() + "°C"));

        // back asks whether to save; "No" leaves without saving
        add.onBackPressed();
        // The save prompt comes from onBackPressed, which asks instead of finishing.
        Dialog save = dialog();
        assertEquals(app().getString(R.string.wh_label_save_tip), ((TextView) save.findViewById(R.id.dialog_message)).getText().toString());
        // Choosing No finishes the editor without saving.
        save.findViewById(R.id.dialog_negative).performClick();
        assertTrue(add.isFinishing());
    }
}
