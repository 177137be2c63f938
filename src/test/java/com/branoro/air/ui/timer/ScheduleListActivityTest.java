/*
 * Drives the air conditioner's schedule list screen from end to end through a signed-in session
 * against the local Cloud, which starts once for the class. Each test begins with
 * StartSteps.beginProcess and ends with StartSteps.endProcess, so process-wide singletons and the
 * paused choreographer are reset around it. The single test picks the "Living room" device and
 * builds ScheduleListActivity directly. It then follows each change made on the add and edit
 * screens back into the list by pausing and resuming the list's controller and polling with await.
 * Rows are read through row, which populates the ListView first so that getChildAt finds laid-out
 * children.
 */
package com.branoro.air.ui.timer;

import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.signedInHome;
import static com.branoro.air.ui.start.StartSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.cloud.Cloud;
import com.branoro.cons.Content;
import com.branoro.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScheduleListActivityTest {
    @BeforeClass
    public static void cloud() {
        // Runs once per class, before any test signs in.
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

    private static View row(ListView list, int position) {
        // Robolectric does not lay out ListView rows by itself; populateItems makes the adapter's
        // views into children, and without it getChildAt finds no row.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static Schedule scheduleAt(ScheduleListActivity screen, int position) {
        // Reads the screen's own data rather than the row, so status, mode and switcher can be
        // checked as numbers.
        return screen.getScheduleList().get(position);
    }

    /**
     * Empty, then one schedule added (open, switching on), closed and opened by its switch, a
     * second of the same time, days and action refused, edited to switch off, deleted: empty again.
     */
    @Test
    public void theListFollowsTheCloudThroughAddCloseOpenEditAndDelete() {
        signedInHome();
        await("the devices", () -> !App.getInstance().getDeviceList().isEmpty());
        // Keeps the last device named "Living room"; if there is none, ac stays null and the lines
        // after the loop throw.
        Device ac = null;
        for (Device device : App.getInstance().getDeviceList()) {
            if ("Living room".equals(device.getName())) {
                ac = device;
            }
        }
        // Both the App's current device and Content.currDevice are set before the screen is built,
        // so the screen finds the appliance whichever of the two it reads.
        App.getInstance().setCurrentDevice(ac);
        Content.currDevice = ac.getApplianceInfo();
        ActivityController<ScheduleListActivity> controller = Robolectric.buildActivity(ScheduleListActivity.class).setup();
        ScheduleListActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.schedule_list);
        View empty = screen.findViewById(R.id.ll_empty);
        // Runs what the screen posted during setup, then polls until the cloud's empty answer has
        // hidden the list and shown the empty view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        await("the empty list", () -> empty.getVisibility() == View.VISIBLE && list.getVisibility() == View.GONE);

        // The top-right icon starts the add screen, which next takes from the started intents.
        tap(screen, R.id.layout_top_right_icon);
        ScheduleActivity add = next(ScheduleActivity.class);
        TimePicker time = add.findViewById(R.id.time_picker);
        time.setHour(7);
        time.setMinute(30);
        // the setting through ACSettingDialog's wheels: heat (the fourth of dry, auto, cool, heat, fan)
        tap(add, R.id.rl_setting);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.mode_wheel)).setCurrentItem(3);
        // Index 3 on the mode wheel is heat, so after confirming, the setting line must begin with
        // the heat label.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(((TextView) add.findViewById(R.id.tv_setting)).getText().toString().startsWith(add.getString(R.string.heat_)));
        tap(add, R.id.layout_top_right_text);
        // Saving waits on the cloud, and the add screen finishes only once it has answered.
        await("saved", add::isFinishing);

        // Pausing and resuming the list's controller lets it load again, and the await that
        // follows watches for the new row.
        controller.pause().resume();
        await("one schedule", () -> list.getVisibility() == View.VISIBLE && screen.getScheduleList().size() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        // With 7 and 30 set on the picker and no day chosen, the row shows "07:30" and the
        // once-only label.
        assertEquals("07:30", ((TextView) row(list, 0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals(screen.getString(R.string.schedule_once), ((TextView) row(list, 0).findViewById(R.id.tv_week)).getText().toString());
        // Status 2 is the open state, and the heat chosen at wheel index 3 is kept as mode 4.
        assertEquals(2, scheduleAt(screen, 0).getStatus());
        assertEquals(4, scheduleAt(screen, 0).getMode());

        // Tapping the row's switch closes the schedule, and the await waits for status 1 from the
        // cloud. The row is then looked up again because the list may have rebuilt it.
        row(list, 0).findViewById(R.id.switch_button).performClick();
        await("closed", () -> screen.getScheduleList().size() == 1 && scheduleAt(screen, 0).getStatus() == 1);
        ImageView switchButton = row(list, 0).findViewById(R.id.switch_button);
        assertEquals(R.drawable.switch_off, shadowOf(switchButton.getDrawable()).getCreatedFromResId());
        // A second tap opens the schedule again (status 2).
        row(list, 0).findViewById(R.id.switch_button).performClick();
        await("open again", () -> screen.getScheduleList().size() == 1 && scheduleAt(screen, 0).getStatus() == 2);

        tap(screen, R.id.layout_top_right_icon);
        // A second schedule at 07:30 with nothing else changed must be refused: the toast says it
        // exists and the screen stays open.
        ScheduleActivity twin = next(ScheduleActivity.class);
        ((TimePicker) twin.findViewById(R.id.time_picker)).setHour(7);
        ((TimePicker) twin.findViewById(R.id.time_picker)).setMinute(30);
        tap(twin, R.id.layout_top_right_text);
        assertEquals(twin.getString(R.string.schedule_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(!twin.isFinishing());

        // A click on row 0 opens the edit screen for that schedule.
        shadowOf(list).performItemClick(0);
        ScheduleActivity edit = next(ScheduleActivity.class);
        // Choosing off hides the setting row.
        edit.findViewById(R.id.rb_off).performClick();
        assertEquals(View.GONE, edit.findViewById(R.id.rl_setting).getVisibility());
        tap(edit, R.id.layout_top_right_text);
        await("saved", edit::isFinishing);
        controller.pause().resume();
        // After the save and a reload, switcher 2 marks the switch-off action, and the row's
        // setting text shows the power-off label.
        await("switching off", () -> screen.getScheduleList().size() == 1 && scheduleAt(screen, 0).getSwitcher() == 2);
        assertEquals(screen.getString(R.string.schedule_power_off),
                ((TextView) row(list, 0).findViewById(R.id.tv_setting)).getText().toString());

        // The long-click listener is called directly, and the positive button of the dialog it
        // opens deletes the schedule.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        await("empty again", () -> empty.getVisibility() == View.VISIBLE && screen.getScheduleList().isEmpty());
        // Once the list is empty, only the empty view may be visible.
        assertNotEquals(View.VISIBLE, list.getVisibility());
    }
}
