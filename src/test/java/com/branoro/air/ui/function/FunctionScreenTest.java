package com.branoro.air.ui.function;

import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.signedInHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.DeviceCheckActivity;
import com.branoro.air.ui.activity.FirmwareUpdateActivity;
import com.branoro.air.ui.activity.InformationActivity;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeviceStatus;
import com.branoro.cloud.Cloud;
import com.branoro.cons.Content;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The air conditioner's function screen and the screens it opens, driven against the cloud and
 * appliance stand-ins with the device made current as Home's card makes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionScreenTest {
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

    /** Signs in and makes the named device current, as a tap on its card on Home does. */
    static Device current(String name) {
        signedInHome();
        for (Device device : App.getInstance().getDeviceList()) {
            if (name.equals(device.getName())) {
                App.getInstance().setCurrentDevice(device);
                Content.mCurrentDevice = device;
                Content.currDevice = device.getApplianceInfo();
                Content.currstatus = device.getStatus() instanceof DeviceStatus ? (DeviceStatus) device.getStatus() : null;
                return device;
            }
        }
        throw new AssertionError("no device " + name);
    }

    static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(StartSteps.app(), cls)).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the clock run in bigger steps, for screens that poll every few seconds. */
    static void awaitSlow(String what, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            await(what, () -> true);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        await(what, done);
    }

    @Test
    public void deviceInformationLeadsToTheFirmwareUpdateWhichRunsToItsEnd() {
        current("Living room");
        InformationActivity info = open(InformationActivity.class);
        await("the firmware version", () -> text(info, R.id.firmware_version).equals("V1.0.1"));
        assertTrue(text(info, R.id.tv_info).contains("0000AC11000000000000000000000001"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.firmware_red_point).getVisibility());

        info.findViewById(R.id.rl_firmware).performClick();
        FirmwareUpdateActivity update = next(FirmwareUpdateActivity.class);
        await("the update offered", () -> update.findViewById(R.id.button).getVisibility() == View.VISIBLE
                && text(update, R.id.latest_version).equals("V1.0.2"));
        assertEquals(StartSteps.app().getString(R.string.update), text(update, R.id.button_txt));
        update.findViewById(R.id.button).performClick();
        awaitSlow("the update installed", () -> text(update, R.id.latest_version_firmware_txt)
                .equals(StartSteps.app().getString(R.string.latest_version_installed)));
        assertEquals("V1.0.2", text(update, R.id.latest_version));
        assertEquals(View.GONE, update.findViewById(R.id.button).getVisibility());

        InformationActivity again = open(InformationActivity.class);
        await("the new version", () -> text(again, R.id.firmware_version).equals("V1.0.2"));
        assertEquals(View.GONE, again.findViewById(R.id.firmware_red_point).getVisibility());
    }

    @Test
    public void selfCheckShowsItsSummaryThenRemindersAndNormalItems() {
        current("Living room");
        DeviceCheckActivity check = open(DeviceCheckActivity.class);
        check.findViewById(R.id.button_start).performClick();
        await("the summary", () -> check.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);
        assertEquals("4", text(check, R.id.test_tv));
        assertEquals("3", text(check, R.id.normal_tv));
        assertEquals("1", text(check, R.id.abnormal_tv));

        check.findViewById(R.id.layout_top_right_text).performClick();
        ExpandableListView list = check.findViewById(R.id.details_list);
        await("the details", () -> list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("Outdoor temperature sensor", ((com.branoro.api.model.AcCheckItemDetails)
                list.getExpandableListAdapter().getChild(0, 0)).getParameterName());

        check.findViewById(R.id.button_start).performClick();
        assertTrue(check.isFinishing());
    }
}
