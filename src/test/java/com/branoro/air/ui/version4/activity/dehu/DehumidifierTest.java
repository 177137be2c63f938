/*
 * Tests the dehumidifier's More screen and the screens it opens, reaching it as a user would: sign
 * in, wait until Home's list holds "Basement" with a DeHumidification status, then find and tap
 * its card. Each test then changes something through dialogs or taps and polls with await until
 * the appliance or the Cloud reflects it. Inside the poll it queries the device again, so fresh
 * status keeps arriving. Cloud starts once for the class, and StartSteps resets process state
 * around each test. Taps that must get past the double-tap guard go through tap for activities and
 * click for plain views.
 */
package com.branoro.air.ui.version4.activity.dehu;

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
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.AboutDHActivity;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.DeviceCheckActivity;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.InformationActivity;
import com.branoro.air.ui.activity.ShareDeviceQRCodeDetailsActivity;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.timer.ScheduleDHActivity;
import com.branoro.air.ui.timer.ScheduleListDHActivity;
import com.branoro.air.ui.timezonelist.TimeZoneListActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.cloud.Cloud;
import com.branoro.cloud.CloudServer;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The dehumidifier "Basement" from its card on Home, against the cloud and appliance stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DehumidifierTest {
    /**
     * The appliance id of "Basement", used for the express key, the time zone request and the
     * intent extra check.
     */
    private static final String ID = "150000000002";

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
        StartSteps.endProcess();
    }

    /**
     * The first device named "Basement" in App's list, or null while the list does not hold it
     * yet.
     */
    private static Device basement() {
        for (Device device : App.getInstance().getDeviceList()) {
            if ("Basement".equals(device.getName())) {
                return device;
            }
        }
        return null;
    }

    /** Home, then a tap on the dehumidifier's card once it knows its state: its "More" screen. */
    private static ActivityController<DMMoreActivity> more() {
        // Each test calls more first, so every test starts from a fresh sign-in.
        HomeActivity home = signedInHome();
        // Waits for both the device and its DeHumidification state before looking for the card.
        await("the dehumidifier's state", () -> basement() != null && basement().getStatus() instanceof DeHumidification);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // A one-element array, because the lambda can only hand a value back through an
        // effectively final reference.
        View[] card = new View[1];
        await("its card", () -> {
            // Scrolling to every position makes the RecyclerView bind each item in turn. The
            // second loop then searches only the children laid out at that moment for the one
            // named "Basement".
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
            }
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("Basement".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText())) {
                    card[0] = list.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        card[0].performClick();
        // The tap starts DMMoreActivity, and nextController builds it from that intent and runs it
        // through setup.
        return nextController(DMMoreActivity.class);
    }

    private static void click(View v) {
        // Works like StartSteps.tap but on a view: a second on the clock clears the double-tap
        // guard, then idle runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusAndTheHumidityModeAndFanSettingReachTheAppliance() {
        DMMoreActivity more = more().get();
        Device device = basement();
        DeHumidification before = (DeHumidification) device.getStatus();
        // The dialog steps humidity by 5, and plus cannot go above 85, so at 85 minus is used
        // instead: 85 gives 80, and 50 gives 55.
        int humidity = before.humidity_set == 85 ? 80 : before.humidity_set + 5;

        // as App's refresh loop asks a portable one (DM)
        await("its DM parameters", () -> {
            // The query is repeated on each poll until the DM parameters arrive.
            device.queryDMData();
            return device.getDmParameter() != null;
        });
        tap(more, R.id.rlt_information);
        Dialog information = ShadowDialog.getLatestDialog();
        String text = ((TextView) information.findViewById(R.id.tv_dm_information)).getText().toString();
        // The full dialog text is the assertion message, so a mismatch shows everything the dialog
        // listed.
        assertTrue(text, text.contains(app().getString(R.string.dm_room_humidity) + ": 63%"));
        assertTrue(text, text.contains(app().getString(R.string.dm_tank) + ": 3.0 L"));
        information.findViewById(R.id.tv_dm_close).performClick();

        tap(more, R.id.dm_setting_item);
        Dialog setting = ShadowDialog.getLatestDialog();
        // Chooses plus or minus to match the humidity expected above.
        setting.findViewById(before.humidity_set == 85 ? R.id.iv_dh_humidity_minus : R.id.iv_dh_humidity_plus).performClick();
        setting.findViewById(R.id.tv_dh_mode_dry).performClick();
        setting.findViewById(R.id.tv_dh_wind_low).performClick();
        setting.findViewById(R.id.confirm_btn).performClick();
        // Polls the appliance until it reports the dry choice as setMode 4, the stepped humidity,
        // and the low fan as windSpeed 40.
        await("the appliance's new setting", () -> {
            device.queryStatusData();
            DeHumidification now = (DeHumidification) device.getStatus();
            return now.setMode == 4 && now.humidity_set == humidity && now.windSpeed == 40;
        });
    }

    @Test
    public void quickSettingsAreKeptByTheCloud() throws Exception {
        DMMoreActivity more = more().get();
        // The express item opens the screen's setting dialog, and More must stay open while it
        // shows.
        tap(more, R.id.express_item);
        assertTrue(!more.isFinishing());
        more.getACSettingDialog().getView().findViewById(R.id.confirm_btn).performClick();
        await("kept", () -> {
            try {
                // CloudServer.stored throws a checked reflective exception, which BooleanSupplier
                // cannot pass on, so it is rethrown as an AssertionError.
                return CloudServer.stored("express:" + ID) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void schedulesAreAddedEditedSwitchedAndDeleted() {
        DMMoreActivity more = more().get();
        tap(more, R.id.schedule_item);
        ActivityController<ScheduleListDHActivity> listController = nextController(ScheduleListDHActivity.class);
        ScheduleListDHActivity screen = listController.get();
        ListView list = screen.findViewById(R.id.schedule_list);
        await("the empty list", () -> screen.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        tap(screen, R.id.layout_top_right_icon);
        // Only the hour is set on the add screen, and the saved row is expected to show "06:00".
        ScheduleDHActivity add = next(ScheduleDHActivity.class);
        ((TimePicker) add.findViewById(R.id.time_picker)).setHour(6);
        tap(add, R.id.rl_setting);
        Dialog setting = ShadowDialog.getLatestDialog();
        // One plus on humidity; the saved schedule then holds 55 in its temperature field and
        // switcher 3.
        setting.findViewById(R.id.iv_dh_humidity_plus).performClick();
        setting.findViewById(R.id.confirm_btn).performClick();
        tap(add, R.id.layout_top_right_text);
        await("saved", add::isFinishing);
        // Resuming the list lets it load the saved schedule, and the await watches for it.
        listController.pause().resume();
        await("one schedule", () -> screen.getScheduleList().size() == 1);
        shadowOf(list).populateItems();
        assertEquals("06:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals(55, screen.getScheduleList().get(0).getTemperature());
        assertEquals(3, screen.getScheduleList().get(0).getSwitcher());

        // The switch is a plain view inside the row, so click is used rather than tap; status 1
        // means closed.
        click(list.getChildAt(0).findViewById(R.id.switch_button));
        await("closed", () -> screen.getScheduleList().size() == 1 && screen.getScheduleList().get(0).getStatus() == 1);

        shadowOf(list).performItemClick(0);
        ScheduleDHActivity edit = next(ScheduleDHActivity.class);
        // Editing the schedule to off turns switcher 3 into 4.
        edit.findViewById(R.id.rb_off).performClick();
        tap(edit, R.id.layout_top_right_text);
        await("saved", edit::isFinishing);
        listController.pause().resume();
        await("switching off", () -> screen.getScheduleList().size() == 1 && screen.getScheduleList().get(0).getSwitcher() == 4);

        // Rows are populated again before the long click, because the list has been reloaded.
        shadowOf(list).populateItems();
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Confirming the delete dialog must leave the list empty.
        await("empty again", () -> screen.getScheduleList().isEmpty());
    }

    @Test
    public void theTimeZoneIsTheCloudsAndItsListOpensForTheDevice() {
        boolean[] done = new boolean[1];
        ActivityController<DMMoreActivity> controller = more();
        // Sets the zone through the cloud path directly, not through the screens, then resumes
        // More so it reads the zone again.
        RequestUtils.request("/orac-airapp/applianceSettings/tz/update", "{\"applianceId\":\"" + ID + "\",\"zoneId\":\"Europe/Rome\"}",
                (MSmartDataCallback<android.os.Bundle>) b -> done[0] = true);
        await("updated", () -> done[0]);
        controller.pause().resume();
        TextView zone = controller.get().findViewById(R.id.timezoneTxt);
        await("the zone shown", () -> "Europe/Rome".contentEquals(zone.getText()));
        tap(controller.get(), R.id.rl_timezone);
        TimeZoneListActivity list = next(TimeZoneListActivity.class);
        // The time zone list is opened for this device, so its intent must carry the id.
        assertEquals(ID, list.getIntent().getStringExtra("KEY_DEVICE_ID"));
    }

    @Test
    public void shareAboutAndDeviceInformation() {
        DMMoreActivity more = more().get();
        // Share must be visible for this account's dehumidifier.
        assertEquals(View.VISIBLE, more.findViewById(R.id.rl_share_device).getVisibility());
        click(more.findViewById(R.id.rl_share_device));
        next(ShareDeviceQRCodeDetailsActivity.class);

        click(more.findViewById(R.id.rl_about));
        AboutDHActivity about = next(AboutDHActivity.class);
        assertEquals("Basement", ((TextView) about.findViewById(R.id.tv_about_name)).getText().toString());
        // Name and serial number come from the device record.
        assertEquals("0000A111000000000000000000000002", ((TextView) about.findViewById(R.id.tv_about_sn)).getText().toString());
        tap(about, R.id.rl_about_information);
        next(InformationActivity.class);
    }

    @Test
    public void theSelfCheckRunsForTheDehumidifier() {
        DMMoreActivity more = more().get();
        // The self-check screen; starting it must end with the result panel visible.
        click(more.findViewById(R.id.check_function));
        DeviceCheckActivity check = next(DeviceCheckActivity.class);
        tap(check, R.id.button_start);
        await("a result", () -> check.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
    }
}
