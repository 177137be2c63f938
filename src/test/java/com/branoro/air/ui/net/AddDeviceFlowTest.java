/*
 * Tests adding a device from Home's add card under Robolectric. Most tests wait for
 * ConfigNetDialog's Bluetooth scan to list a device, pick it and the Wi-Fi network "Home", type a
 * password, and follow the success or failure screens. The hotspot tests pick a device type
 * instead and go through ApConfigNet1 and ApConfigNet2. beginProcess grants the Bluetooth
 * permissions, turns Bluetooth and location on, and seeds four Wi-Fi scan results. It also clears
 * the ConfigManger and DataBase singletons, which outlive a single test in the process. endProcess
 * stops the Bluetooth scan before the common teardown.
 */
package com.branoro.air.ui.net;

import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.nextController;
import static com.branoro.air.ui.start.StartSteps.signedInHome;
import static com.branoro.air.ui.start.StartSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.net.ChooseMethodActivityV2;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.activity.net.ble.ConfigNetDialog;
import com.branoro.air.ui.activity.net.config.ApConfigNet1;
import com.branoro.air.ui.activity.net.config.ApConfigNet2;
import com.branoro.air.ui.activity.net.config.ApConfigNetFail;
import com.branoro.air.ui.activity.net.config.ApConfigNetSuccess;
import com.branoro.air.ui.activity.net.config.WifiListBottomDialog;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.message.guides.GuidesMessageDetailsActivity;
import com.branoro.air.ui.message.guides.bean.GuidesMessageDetailsBean;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.version4.activity.feedback.FeedBackActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.cloud.Cloud;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adding a device from Home's add card: the device type and method, the Bluetooth set-up of a
 * device the cloud stand-in has nearby, the hotspot method, failures (wrong Wi-Fi password, no
 * answer) with retry and feedback, the help pages, location and Bluetooth off.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFlowTest {

    /**
     * Runs once before any test in the class.
     */
    @BeforeClass
    public static void cloud() {
        Cloud.start();
    }

    @Before
    public void beginProcess() {
        StartSteps.beginProcess();
        // Grants both the older and the newer Bluetooth permissions, so the scan is allowed
        // whichever SDK level the test runs at.
        shadowOf(app()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT);
        // Bluetooth and location start switched on; the tests about them being off switch them off
        // again themselves.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // Two networks named like home Wi-Fi and two named like devices, so both the home Wi-Fi
        // list and the device hotspot list have entries.
        shadowOf(wifi).setScanResults(Arrays.asList(network("Home"), network("Neighbour"),
                network("net_ac_0007"), network("net_a1_0006")));
        // what the flow of an earlier test left in the process
        ConfigManger.getInstance().removeAllCallbacks();
        ConfigManger.getInstance().setConfigBean(null);
        ConfigManger.getInstance().setBleInfo(null);
        DataBase.getInstance().setDeviceConfigBean(null);
    }

    @After
    public void endProcess() throws Exception {
        // The scan is stopped first, so it does not keep reporting devices into the next test's
        // process.
        ConfigManger.getInstance().stopScanBleDevices();
        StartSteps.endProcess();
    }

    /**
     * A strong 2.4 GHz channel-1 network (2412 MHz, -50 dBm) secured with WPA2-PSK, so it is
     * listed as needing a password.
     */
    private static ScanResult network(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.frequency = 2412;
        result.level = -50;
        result.capabilities = "[WPA2-PSK]";
        return result;
    }

    /** Home's add card, to the device-type screen. */
    private static ChooseMethodActivityV2 addCard() {
        HomeActivity home = signedInHome();
        tap(home, R.id.home_add_device);
        return next(ChooseMethodActivityV2.class);
    }

    /** The Bluetooth dialog, once the scan has heard the device of this name. */
    private static ConfigNetDialog bleDialog(ChooseMethodActivityV2 screen, String device) {
        // The scan reports devices asynchronously, so the wait needs all three: the dialog exists,
        // it is showing, and it already lists this device.
        await("the Bluetooth dialog with " + device, () -> screen.getNetDialog() != null
                && screen.getNetDialog().isShowing() && shownDevices(screen.getNetDialog()).contains(device));
        return screen.getNetDialog();
    }

    /**
     * Reads the names through String.valueOf of each adapter item, so it relies on each item's
     * text form being the device name.
     */
    private static List<String> shownDevices(ConfigNetDialog dialog) {
        ListView list = dialog.findViewById(R.id.config_net_devices);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return names;
    }

    /** Picks the device, then the home network "Home" from the Wi-Fi list, then Next. */
    private static void pickDeviceAndHomeWifi(ConfigNetDialog dialog, String device) {
        ListView list = dialog.findViewById(R.id.config_net_devices);
        // Clicks by position, found from the names the dialog shows; a null view is enough for the
        // list's item listener.
        list.performItemClick(null, shownDevices(dialog).indexOf(device), 0);
        dialog.findViewById(R.id.config_net_change_wifi).performClick();
        // Changing the Wi-Fi opens the bottom sheet, which is then the latest dialog.
        WifiListBottomDialog wifiList = (WifiListBottomDialog) ShadowDialog.getLatestDialog();
        RecyclerView networks = wifiList.findViewById(R.id.recyclerView);
        await("the Wi-Fi list", () -> networks.getAdapter().getItemCount() > 0);
        // Without a measure and layout pass the RecyclerView inside the dialog creates no child
        // rows, so there would be nothing to click.
        networks.measure(1000, 1000);
        networks.layout(0, 0, 1000, 1000);
        // Every row whose SSID is "Home" gets clicked; the assertion below checks that the dialog
        // took it.
        for (int i = 0; i < networks.getChildCount(); i++) {
            if ("Home".contentEquals(((TextView) networks.getChildAt(i).findViewById(R.id.ssidTV)).getText())) {
                networks.getChildAt(i).performClick();
            }
        }
        assertTrue(((TextView) dialog.findViewById(R.id.config_net_wifi_name)).getText().toString().contains("Home"));
        dialog.findViewById(R.id.config_net_start).performClick();
    }

    /** Types the password into the password dialog (InputDialog) and confirms. */
    private static void enterPassword(String password) {
        // Other dialogs are shown along the way, so the wait requires a showing CustomDialog that
        // has the password field.
        await("the password dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.etPsw) != null);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etPsw)).setText(password);
        input.findViewById(R.id.dialog_positive).performClick();
    }

    private static String stepTexts(ConfigNetDialog dialog) {
        ListView steps = dialog.findViewById(R.id.config_net_steps);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < steps.getAdapter().getCount(); i++) {
            // getView with no reused view builds a fresh row for each step, so every step's text
            // can be read whether or not it is on screen.
            View row = steps.getAdapter().getView(i, null, steps);
            out.append(((TextView) row.findViewById(R.id.add_device_connect_state)).getText()).append(';');
        }
        return out.toString();
    }

    private static void chooseType(ChooseMethodActivityV2 screen, String label) {
        ExpandableListView list = screen.findViewById(R.id.elv_method_list);
        // A tall layout makes the expandable list create rows for all its groups before they are
        // searched.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only a row that contains the label and has a cl_parent view (a group header) is
            // clicked; the first match wins.
            if (texts(row).contains(label) && row.findViewById(R.id.cl_parent) != null) {
                row.findViewById(R.id.cl_parent).performClick();
                return;
            }
        }
        // No matching row means the type is not offered, and the test fails.
        throw new AssertionError("no entry " + label);
    }

    /**
     * Collects the text of every TextView under the view, depth first, so a label can be matched
     * wherever it sits in a row.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void bluetoothAddsTheDeviceNearbyWhichShowsOnHomeAndAnswers() {
        ChooseMethodActivityV2 screen = addCard();
        // net_a1_0006 is the device this test adds; the scan also reports two others that must
        // stay out of the list.
        ConfigNetDialog dialog = bleDialog(screen, "net_a1_0006");
        // only the four types the app controls, and only devices near enough, are offered
        assertFalse(shownDevices(dialog).contains("net_b6_0008"));
        assertFalse(shownDevices(dialog).contains("net_cd_0009"));

        pickDeviceAndHomeWifi(dialog, "net_a1_0006");
        enterPassword("12345678");
        // After the password the flow finishes with no further input, and the next started
        // activity is the naming page.
        await("the naming page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        ApConfigNetSuccess naming = next(ApConfigNetSuccess.class);
        assertFalse(dialog.isShowing());
        ((EditText) naming.findViewById(R.id.customNameEdit).findViewById(R.id.searchET)).setText("Cellar");
        // Saving the name returns to Home, where the device list should then contain "Cellar".
        naming.findViewById(R.id.button).performClick();

        HomeActivity home = next(HomeActivity.class);
        await("the new device on Home", () -> deviceNamed("Cellar") != null);
        Device cellar = deviceNamed("Cellar");
        // Each poll asks the device for its status again and checks whether one has arrived.
        await("its state from the stand-in appliance", () -> {
            cellar.queryStatusData();
            return cellar.getStatus() != null;
        });
        assertTrue(home.findViewById(R.id.recycler_view).isShown());
    }

    private static Device deviceNamed(String name) {
        for (Device device : App.getInstance().getDeviceList()) {
            if (name.equals(device.getName())) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void bluetoothTurnedOnAtThePromptStartsTheScan() {
        // Bluetooth off before the screen opens, so the screen must ask for it first.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ChooseMethodActivityV2 screen = addCard();
        await("Bluetooth asked for", () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // The prompt is started for a result; the test turns the adapter on and returns RESULT_OK
        // through the same intent.
        Intent prompt = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(screen).receiveResult(prompt, Activity.RESULT_OK, null);
        // The scan must then start by itself and list the device.
        bleDialog(screen, "net_ac_0007");
    }

    @Test
    public void afterNotNowTheReopenedDialogStillRetriesAFailure() {
        ChooseMethodActivityV2 screen = addCard();
        ConfigNetDialog dialog = bleDialog(screen, "net_ac_0007");
        // "Not now" closes the dialog; tapping the "Devices found nearby" row opens it again.
        dialog.findViewById(R.id.config_net_not_now).performClick();
        screen.findViewById(R.id.ble_scan_parent).performClick();
        dialog = bleDialog(screen, "net_ac_0007");
        // net_ac_0007 never answers, so the set-up fails even with the right password.
        pickDeviceAndHomeWifi(dialog, "net_ac_0007");
        enterPassword("12345678");
        await("the failure dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btnTryAgain) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog failure = ShadowDialog.getLatestDialog();
        failure.findViewById(R.id.btnTryAgain).performClick();
        // Try again runs the set-up once more; the second failure shows a new dialog object, which
        // is why the wait compares against the first.
        await("the retry fails again", () -> ShadowDialog.getLatestDialog() != failure
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel) != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // the failure dialog's close is handed on through the main looper
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void leavingTheScreenClosesTheBluetoothDialog() {
        tap(signedInHome(), R.id.home_add_device);
        ActivityController<ChooseMethodActivityV2> screen = nextController(ChooseMethodActivityV2.class);
        ConfigNetDialog dialog = bleDialog(screen.get(), "net_ac_0007");
        // Pausing, stopping and destroying the screen must dismiss its Bluetooth dialog.
        screen.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theHotspotMethodFollowsTheChosenType() {
        ChooseMethodActivityV2 screen = addCard();
        chooseType(screen, app().getString(R.string.Dehumidifier));
        ApConfigNet1 step1 = next(ApConfigNet1.class);
        // Choosing Dehumidifier sets type 0xA1 with subtype 0 in the shared DataBase config.
        assertEquals("0xA1", DataBase.getInstance().getDeviceConfigBean().getDeviceType());
        assertEquals(0, DataBase.getInstance().getDeviceConfigBean().getDeviceSubType());
        // The router SSID is set straight in the config, because this test does not go through a
        // Wi-Fi list.
        DataBase.getInstance().getDeviceConfigBean().setRouterSSID("Home");
        ((EditText) step1.findViewById(R.id.password)).setText("12345678");
        step1.findViewById(R.id.button).performClick();
        ApConfigNet2 step2 = next(ApConfigNet2.class);
        // Step 2 names the network the device should be expected under, built from the type.
        assertEquals("net_a1_XXXX", ((TextView) step2.findViewById(R.id.ssid)).getText().toString());
    }

    @Test
    public void aWrongPasswordIsAskedAgainAndNoAnswerShowsTheFailureWithRetryAndFeedback() {
        ChooseMethodActivityV2 screen = addCard();
        ConfigNetDialog dialog = bleDialog(screen, "net_ac_0007");
        pickDeviceAndHomeWifi(dialog, "net_ac_0007");
        enterPassword("wrong-password");
        // the cloud's wrong-password code: the password is asked again, no failure dialog
        await("the password asked again", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && stepTexts(dialog).equals("Done;Done;" + app().getString(R.string.net_config_failed) + ";"));
        enterPassword("12345678");
        // this device never answers: the failure dialog
        await("the failure dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btnTryAgain) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog failure = ShadowDialog.getLatestDialog();
        // The failure dialog names the home network that was chosen.
        assertEquals("Home", ((TextView) failure.findViewById(R.id.tvWifiName)).getText().toString());
        failure.findViewById(R.id.btnTryAgain).performClick();
        // Try again closes the failure dialog before the new attempt starts.
        assertFalse(failure.isShowing());
        await("the retry fails again", () -> ShadowDialog.getLatestDialog() != failure
                && ShadowDialog.getLatestDialog().findViewById(R.id.llFeedback) != null && ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.llFeedback).performClick();
        FeedBackActivity feedback = next(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("It never connects");
        feedback.findViewById(R.id.feedback_send).performClick();
        // The feedback screen finishes once it has been sent, and a toast confirms it.
        await("sent", () -> feedback.isFinishing());
        assertEquals(app().getString(R.string.feedback_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHotspotFailureScreenRetriesSendsFeedbackAndLinksItsHelp() {
        ChooseMethodActivityV2 screen = addCard();
        // Portable AC takes the hotspot path, whose type 0xAC is checked again after the retry at
        // the end.
        chooseType(screen, app().getString(R.string.air_device_portable_ac));
        ApConfigNet1 step1 = next(ApConfigNet1.class);
        DataBase.getInstance().getDeviceConfigBean().setRouterSSID("Home");
        ((EditText) step1.findViewById(R.id.password)).setText("87654321");
        step1.findViewById(R.id.button).performClick();
        ApConfigNet2 step2 = next(ApConfigNet2.class);
        // Step 2's button opens the list of device hotspots, found from the seeded scan results.
        step2.findViewById(R.id.button).performClick();
        WifiListBottomDialog hotspots = (WifiListBottomDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = hotspots.findViewById(R.id.recyclerView);
        await("the device's network", () -> list.getAdapter().getItemCount() > 0);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        // The list is laid out so its first row exists and can be clicked.
        list.getChildAt(0).performClick();
        hotspots.findViewById(R.id.button).performClick();

        ApConfigNetFail fail = next(ApConfigNetFail.class);
        // With this password the set-up ends on the failure screen, reporting a wrong Wi-Fi
        // password.
        assertEquals("wrong Wi-Fi password", ((TextView) fail.findViewById(R.id.errMsgTip)).getText().toString());
        assertEquals("Home", ((TextView) fail.findViewById(R.id.tvWifiName)).getText().toString());
        fail.findViewById(R.id.textView7).performClick();
        // The help link opens the guide page with id 87; started skips any other activities in
        // between.
        assertTrue(helpUrl(started(GuidesMessageDetailsActivity.class)).endsWith("id=87"));
        fail.findViewById(R.id.llFeedback).performClick();
        next(FeedBackActivity.class);
        // Try again goes back to step 1 with the device type still set.
        fail.findViewById(R.id.btnTryAgain).performClick();
        next(ApConfigNet1.class);
        assertEquals("0xAC", DataBase.getInstance().getDeviceConfigBean().getDeviceType());
    }

    private static String helpUrl(Intent intent) {
        // Checks every extra instead of a known key, and returns the URL of the first
        // GuidesMessageDetailsBean it finds.
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            if (value instanceof GuidesMessageDetailsBean) {
                return ((GuidesMessageDetailsBean) value).urlViewDetail;
            }
        }
        throw new AssertionError("no page in " + intent);
    }

    @Test
    public void theHelpPagesOpenAndLocationOrBluetoothOffAreAskedFor() {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ChooseMethodActivityV2 screen = addCard();
        // getNextStartedActivity removes the intent it returns, so this wait consumes the
        // Bluetooth prompt.
        await("Bluetooth asked for", () -> BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(actionOf(shadowOf(app()).getNextStartedActivity())));

        Dialog location = null;
        // The location prompt is found among all shown dialogs by its title, because other dialogs
        // may be shown after it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.dialog_title) != null && app().getString(R.string.gps_request_title)
                    .contentEquals(((TextView) d.findViewById(R.id.dialog_title)).getText())) {
                location = d;
            }
        }
        location.findViewById(R.id.dialog_positive).performClick();
        // Confirming the location dialog opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        // a tap on the "Devices found nearby" row asks for Bluetooth again
        assertTrue(screen.findViewById(R.id.ble_scan_parent).isShown());
        screen.findViewById(R.id.ble_scan_parent).performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, actionOf(shadowOf(app()).getNextStartedActivity()));

        screen.findViewById(R.id.ivQuestion).performClick();
        // The question mark opens an info dialog, which is closed with its OK button.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).isShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // The right part of the header opens the help page with id 88.
        screen.findViewById(R.id.right_part).performClick();
        Intent help = started(GuidesMessageDetailsActivity.class);
        assertTrue(helpUrl(help).endsWith("id=88"));
        // Builds the detail screen from that very intent to check that it loads the URL it was
        // given.
        GuidesMessageDetailsActivity page = Robolectric.buildActivity(GuidesMessageDetailsActivity.class, help).setup().get();
        assertEquals(helpUrl(help), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The next screen of this class that the program started (system pages in between are skipped). */
    private static Intent started(Class<?> cls) {
        // Each intent that is checked gets consumed, including the ones that don't match, so
        // system pages started before the wanted screen are dropped.
        for (Intent intent = shadowOf(app()).getNextStartedActivity(); intent != null; intent = shadowOf(app()).getNextStartedActivity()) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " started");
    }

    private static String actionOf(Intent intent) {
        // Returns null for a missing intent, so an await condition can be checked before anything
        // has been started.
        return intent == null ? null : intent.getAction();
    }
}
