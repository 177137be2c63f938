/*
 * Tests scenes from Home as a user meets them: making one on SetSceneActivity with devices chosen
 * in EditSelectDeviceActivity, running one from its card, and editing and deleting one. Each test
 * signs in through home, which waits for both "Basement" and "Living room". Scenes a test needs
 * from the start are made by sceneInCloud, with the same actions the scene screen would send.
 * Cards and device tiles are found by await-driven searches that scroll the RecyclerView so the
 * target gets laid out. Appliance states are checked by querying the device until it answers, so
 * every check waits on the Cloud instead of on fixed delays.
 */
package com.branoro.air.ui.version4.activity.scene;

import static com.branoro.air.ui.start.StartSteps.EMAIL;
import static com.branoro.air.ui.start.StartSteps.PASSWORD;
import static com.branoro.air.ui.start.StartSteps.agreedLoginScreen;
import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.nextController;
import static com.branoro.air.ui.start.StartSteps.signIn;
import static com.branoro.air.ui.start.StartSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.adapter.SceneRVAdapter;
import com.branoro.air.ui.dialog.DHSettingDialog;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.cloud.Cloud;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.message.ServerPath;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scenes from Home: make one, see it, run it, edit it, delete it; against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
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
     * Returns the controller rather than the activity, so tests can pause and resume Home to make
     * it load its scenes again.
     */
    private static ActivityController<HomeActivity> home() {
        signIn(agreedLoginScreen(), EMAIL, PASSWORD, true);
        ActivityController<HomeActivity> home = nextController(HomeActivity.class);
        await("the devices", () -> device("Basement") != null && device("Living room") != null);
        return home;
    }

    /**
     * The first device of that name in App's list, or null while the list does not hold it.
     */
    private static Device device(String name) {
        for (Device device : App.getInstance().getDeviceList()) {
            if (name.equals(device.getName())) {
                return device;
            }
        }
        return null;
    }

    /** Home's scene card of this name (null: the add card), once the list shows it. */
    private static View sceneCard(HomeActivity home, String name) {
        RecyclerView list = home.findViewById(R.id.home_scenes);
        View[] found = new View[1];
        await("a scene card " + name, () -> {
            // Scrolls to each adapter item that matches: by name, by type for a default scene, or
            // the add item when name is null.
            SceneRVAdapter adapter = (SceneRVAdapter) list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (name == null ? adapter.getItem(i).isAdd : !adapter.getItem(i).isAdd && (name.equals(adapter.getItem(i).scenarioName)
                        || adapter.getItem(i).isDefaultScene() && name.equals(adapter.getItem(i).scenarioType))) {
                    list.scrollToPosition(i);
                }
            }
            // After scrolling, only laid-out children count. A child is the add card when rl_add
            // is visible; otherwise it is matched by its shown name. The clickable part, rl_add or
            // rl_normal, is what gets returned.
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                boolean add = card.findViewById(R.id.rl_add).getVisibility() == View.VISIBLE;
                if (name == null ? add : !add && name.contentEquals(((TextView) card.findViewById(R.id.tv_name)).getText())) {
                    found[0] = card.findViewById(add ? R.id.rl_add : R.id.rl_normal);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static boolean sceneShown(HomeActivity home, String name) {
        // Reads the adapter only, so it sees items whether or not they are laid out, and it
        // matches by scenarioName alone.
        SceneRVAdapter adapter = (SceneRVAdapter) ((RecyclerView) home.findViewById(R.id.home_scenes)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (name.equals(adapter.getItem(i).scenarioName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last laid-out tile in the given RecyclerView whose name matches, polled until one is
     * found.
     */
    private static View grid(Activity screen, int list, String name) {
        RecyclerView grid = screen.findViewById(list);
        View[] found = new View[1];
        await("a device " + name, () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (name.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText())) {
                    found[0] = grid.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void toast(int text) {
        assertEquals(app().getString(text), ShadowToast.getTextOfLatestToast());
    }

    /** A scene made through the cloud as the scene screen makes it: the dehumidifier on at 45 %, the air conditioner off. */
    private static void sceneInCloud(String name) {
        JSONArray actions = new JSONArray();
        // Both devices go through sceneDevice, as on the scene screen. Only the dehumidifier is
        // changed, so the air conditioner's action keeps the setting sceneDevice gives it.
        for (String device : new String[]{"Basement", "Living room"}) {
            Device d = SetSceneActivity.sceneDevice(device(device));
            if (d.getStatus() instanceof DeHumidification) {
                ((DeHumidification) d.getStatus()).powerMode = 1;
                ((DeHumidification) d.getStatus()).humidity_set = 45;
            }
            actions.add(SetSceneActivity.sceneAction(d));
        }
        JSONObject body = new JSONObject();
        body.put("scenarioName", name);
        body.put("devices", actions);
        boolean[] done = new boolean[1];
        // Posts the scene to the create path and waits for the cloud's callback.
        RequestUtils.request(ServerPath.URL_CREATE_SCENE, body.toJSONString(), (MSmartDataCallback<android.os.Bundle>) b -> done[0] = true);
        await("the scene kept", () -> done[0]);
    }

    /** Switches the device off and waits until the appliance itself says so. */
    private static void switchOff(Device device) {
        // Each poll sends the off command, clears the cached status and queries again. The inner
        // await, with its own 10 s limit, waits for the answer before the power is checked.
        await("switched off", () -> {
            device.setPower(false);
            device.setStatus(null);
            device.queryStatusData();
            await("its state", () -> device.getStatus() != null);
            return !device.isPowerOn();
        });
    }

    /** Whether the air conditioner holds cool, 25°, fan 60, on or off. */
    private static boolean coolAt25(Device device, int power) {
        DeviceStatus status = (DeviceStatus) device.getStatus();
        // The null check lets it be polled before any status has arrived.
        return status != null && status.powerStatus == power && status.mode == DeviceStatus.MODE_COOL
                && status.setTemperature == 25 && status.tempUnit == 0 && status.fanSpeed == 60;
    }

    /** Gives the air conditioner cool, 25°, fan 60, on or off, and waits until the appliance itself says so. */
    private static void setCoolAt25(Device device, int power) {
        await("cool at 25°", () -> {
            await("its state", () -> device.getStatus() != null);
            DeviceStatus status = (DeviceStatus) device.getStatus();
            // Writes the wanted values onto the current status object and sends them with
            // sendCmd40. Clearing and querying again then shows what the appliance really holds.
            status.powerStatus = power;
            status.mode = DeviceStatus.MODE_COOL;
            status.setTemperature = 25;
            status.setTemperature_dot = 0;
            status.tempUnit = 0;
            status.fanSpeed = 60;
            device.sendCmd40();
            device.setStatus(null);
            device.queryStatusData();
            await("its state", () -> device.getStatus() != null);
            return coolAt25(device, power);
        });
    }

    /** Back to Home after a scene screen closed. */
    private static void back(ActivityController<HomeActivity> home, Activity screen) {
        // Home is paused and resumed so that it fetches the scenes again.
        await("the screen closes", screen::isFinishing);
        home.pause().resume();
    }

    @Test
    public void aSceneIsMadeFromTheAccountsDevicesWithAnActionForEachAndShownOnHome() {
        ActivityController<HomeActivity> home = home();
        // a new action starts from the device's own setting
        setCoolAt25(device("Living room"), 0);
        await("the dehumidifier's state", () -> device("Basement").getStatus() != null);
        // The humidity expected after one plus on the dehumidifier's current value.
        int humidity = DHSettingDialog.stepHumidity(((DeHumidification) device("Basement").getStatus()).humidity_set,
                DHSettingDialog.HUMIDITY_STEP);
        sceneCard(home.get(), null).performClick();
        SetSceneActivity scene = next(SetSceneActivity.class);

        // Saving with no name, and then with no device, each gives its own toast.
        tap(scene, R.id.layout_top_right_text);
        toast(R.string.scene_name_empty);
        ((EditText) scene.findViewById(R.id.et_scene_name)).setText("Evening");
        tap(scene, R.id.layout_top_right_text);
        toast(R.string.scene_no_device);

        tap(scene, R.id.tv_add_device);
        // Peeked before next consumes it, so the picker's result can be paired with this same
        // request intent.
        Intent pickIntent = shadowOf(app()).peekNextStartedActivity();
        EditSelectDeviceActivity picker = next(EditSelectDeviceActivity.class);
        // a scene holds air conditioners and dehumidifiers only
        RecyclerView offered = picker.findViewById(R.id.layout_container);
        // Every offered device must be of type 0xAC or 0xA1.
        for (int i = 0; i < offered.getAdapter().getItemCount(); i++) {
            String type = ((com.branoro.air.ui.adapter.SelectDeviceRVAdapter) offered.getAdapter()).getItem(i).getType();
            assertTrue(type, "0xAC".equals(type) || "0xA1".equals(type));
        }
        // Waits until both tiles are laid out before the select and next controls are tapped.
        grid(picker, R.id.layout_container, "Living room");
        grid(picker, R.id.layout_container, "Basement");
        tap(picker, R.id.tv_select_status);
        tap(picker, R.id.tv_next);
        // The picker's result intent is handed to the scene screen by hand, paired with the intent
        // peeked above.
        shadowOf(scene).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // the dehumidifier: on, smart mode, 5 % more, high fan
        grid(scene, R.id.rv_scene_devices, "Basement").performClick();
        Dialog set = ShadowDialog.getLatestDialog();
        // Power is set to open and confirmed in its dialog, after which the setting row must be
        // visible.
        set.findViewById(R.id.ll_power).performClick();
        Dialog power = ShadowDialog.getLatestDialog();
        power.findViewById(R.id.tv_power_open).performClick();
        power.findViewById(R.id.tv_power_confirm).performClick();
        assertEquals(View.VISIBLE, set.findViewById(R.id.ll_setting).getVisibility());
        set.findViewById(R.id.ll_setting).performClick();
        Dialog dh = ShadowDialog.getLatestDialog();
        dh.findViewById(R.id.iv_dh_humidity_plus).performClick();
        dh.findViewById(R.id.tv_dh_mode_smart).performClick();
        dh.findViewById(R.id.tv_dh_wind_high).performClick();
        dh.findViewById(R.id.confirm_btn).performClick();
        // Smart mode, the stepped humidity and the high fan label, separated by spaces.
        assertEquals(app().getString(R.string.schedule_dh_smart) + " " + humidity + "% " + app().getString(R.string.High),
                ((TextView) set.findViewById(R.id.tv_setting)).getText().toString());
        set.findViewById(R.id.tv_next).performClick();
        // the air conditioner: on, high fan
        grid(scene, R.id.rv_scene_devices, "Living room").performClick();
        set = ShadowDialog.getLatestDialog();
        set.findViewById(R.id.ll_power).performClick();
        power = ShadowDialog.getLatestDialog();
        power.findViewById(R.id.tv_power_open).performClick();
        power.findViewById(R.id.tv_power_confirm).performClick();
        set.findViewById(R.id.ll_setting).performClick();
        Dialog acSetting = ShadowDialog.getLatestDialog();
        ((com.branoro.widget.WheelView) acSetting.findViewById(R.id.fan_wheel)).setCurrentItem(3);
        acSetting.findViewById(R.id.confirm_btn).performClick();
        assertEquals(app().getString(R.string.cool_) + " 25° " + app().getString(R.string.High),
                ((TextView) set.findViewById(R.id.tv_setting)).getText().toString());
        set.findViewById(R.id.tv_next).performClick();
        // Once the dialog has closed, the tile must show the open label and the stepped humidity.
        await("the dehumidifier's action shown", () -> app().getString(R.string.open).contentEquals(
                ((TextView) grid(scene, R.id.rv_scene_devices, "Basement").findViewById(R.id.tv_open_btn)).getText())
                && (humidity + "%").contentEquals(((TextView) grid(scene, R.id.rv_scene_devices, "Basement").findViewById(R.id.tv_temp)).getText()));

        // Saving closes the scene screen; Home must then show the new card beside the Home and
        // Away default cards.
        tap(scene, R.id.layout_top_right_text);
        back(home, scene);
        sceneCard(home.get(), "Evening");
        sceneCard(home.get(), app().getString(R.string.scene_home));
        sceneCard(home.get(), app().getString(R.string.scene_away));
    }

    @Test
    public void executingASceneGivesEachDeviceItsAction() {
        ActivityController<HomeActivity> home = home();
        Device livingRoom = device("Living room");
        // The air conditioner is turned on at cool 25 first, so the check below can tell that the
        // scene turned the power off and left the rest unchanged.
        setCoolAt25(livingRoom, 1);
        sceneInCloud("Morning");
        home.pause().resume();
        View card = sceneCard(home.get(), "Morning");
        // A second on the clock clears the double-tap guard; the execute button sits in the card's
        // parent and is clicked directly.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((View) card.getParent()).findViewById(R.id.tv_execute).performClick();
        await("executed", () -> app().getString(R.string.scene_executed).equals(ShadowToast.getTextOfLatestToast()));
        Device basement = device("Basement");
        // "Off" alone: the air conditioner keeps its setting
        await("the appliances changed", () -> {
            // Both devices are queried on every poll until the dehumidifier is on at 45 and the
            // air conditioner is off at cool 25.
            basement.queryStatusData();
            livingRoom.queryStatusData();
            return basement.getStatus() instanceof DeHumidification && ((DeHumidification) basement.getStatus()).powerMode == 1
                    && ((DeHumidification) basement.getStatus()).humidity_set == 45
                    && coolAt25(livingRoom, 0);
        });
        // as other tests find it
        switchOff(basement);

        // a default scene with no device yet: the cloud says so
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((View) sceneCard(home.get(), app().getString(R.string.scene_away)).getParent()).findViewById(R.id.tv_execute).performClick();
        // Running the Away default scene is refused, and the cloud's message arrives as the toast.
        await("refused", () -> "the scene has no device".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSceneIsEditedAndDeleted() {
        ActivityController<HomeActivity> home = home();
        sceneInCloud("Night");
        home.pause().resume();
        sceneCard(home.get(), "Night").performClick();
        SetSceneActivity scene = next(SetSceneActivity.class);
        // The Living room tile is removed and the scene renamed before saving, so "Late night"
        // keeps only the dehumidifier.
        grid(scene, R.id.rv_scene_devices, "Living room").findViewById(R.id.iv_delect).performClick();
        ((EditText) scene.findViewById(R.id.et_scene_name)).setText("Late night");
        tap(scene, R.id.layout_top_right_text);
        back(home, scene);
        sceneCard(home.get(), "Late night");
        // The old name must be gone, not kept beside the new one.
        assertTrue(!sceneShown(home.get(), "Night"));

        sceneCard(home.get(), "Late night").performClick();
        scene = next(SetSceneActivity.class);
        assertEquals(1, ((RecyclerView) scene.findViewById(R.id.rv_scene_devices)).getAdapter().getItemCount());
        // Deleting from the scene screen closes it; the card must disappear while the default Home
        // scene remains.
        tap(scene, R.id.tv_delete_scene);
        back(home, scene);
        await("the card gone", () -> !sceneShown(home.get(), "Late night") && sceneShown(home.get(), "Home"));
    }
}
