/*
 * Robolectric tests of the home screen after signing in, against the cloud server that Cloud.start
 * launches once for the class, with a process begun and ended around each test by StartSteps. The
 * helpers card and device poll with await until the home list, or App's device list, holds an
 * entry of the given name, and hand it back through a one-slot array that the lambda fills. The
 * tests check the cards' status and power text, toggle an air conditioner through its card switch
 * and return it to its first state, rebind a list row to a different device, and replace the login
 * session to bring back the login screen.
 */
package com.branoro.air.ui.activity;

import static com.branoro.air.ui.start.StartSteps.EMAIL;
import static com.branoro.air.ui.start.StartSteps.PASSWORD;
import static com.branoro.air.ui.start.StartSteps.agreedLoginScreen;
import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.nextController;
import static com.branoro.air.ui.start.StartSteps.signIn;
import static com.branoro.air.ui.start.StartSteps.signedInHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.adapter.MainRVAdapter;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.version4.activity.atw.ATWActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.cloud.Cloud;
import com.branoro.cons.Content;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.MSmartSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Started once for the class, since every test here signs in against it.
     */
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

    /** The card of the device of this name, once the list shows it. */
    private static View card(HomeActivity home, String name) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // A one-element array lets the polling lambda pass the matched row out, because a lambda
        // cannot assign a local variable.
        View[] found = new View[1];
        // Each poll scans the currently laid-out rows and matches by the text of the name view;
        // contentEquals compares that CharSequence without first turning it into a String.
        await("a card for " + name, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView nameTxt = list.getChildAt(i).findViewById(R.id.name);
                if (name.contentEquals(nameTxt.getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The device of this name in App's list, once the list (refreshed from the cloud) holds it. */
    private static Device device(String name) {
        Device[] found = new Device[1];
        await("the device " + name, () -> {
            // The device list is read afresh on each poll, so a list replaced by a later refresh
            // is still seen.
            for (Device device : App.getInstance().getDeviceList()) {
                if (name.equals(device.getName())) {
                    found[0] = device;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String shownPower(View card) {
        // A hidden status view reads as "on"; when the view is shown its text is returned, which
        // the test expects to be the power-off string for a device that is off.
        return card.findViewById(R.id.status).getVisibility() == View.VISIBLE
                ? ((TextView) card.findViewById(R.id.status)).getText().toString() : "on";
    }

    @Test
    public void homeShowsTheAccountsDevicesWithTheirStateTheSwitchAndTheCardWork() {
        HomeActivity home = signedInHome();

        // The heat pump is expected to be offline, so its card's status shows the Offline string.
        assertEquals(app().getString(R.string.Offline), ((TextView) card(home, "Heat pump").findViewById(R.id.status)).getText().toString());
        card(home, "Water heater");
        card(home, "Basement");
        View ac = card(home, "Living room");
        // The device must have a status before isPowerOn is read, so the expected card text
        // follows the real state: on expects "on", off expects main_card_power_off.
        await("the air conditioner's state", () -> device("Living room").getStatus() != null);
        boolean on = device("Living room").isPowerOn();
        await("its card", () -> shownPower(card(home, "Living room")).equals(on ? "on" : app().getString(R.string.main_card_power_off)));

        // The card is looked up again by name because RecyclerView rows can be rebound to other
        // items.
        card(home, "Living room").findViewById(R.id.switcher).performClick();
        await("switched", () -> device("Living room").isPowerOn() != on);
        await("its card", () -> shownPower(card(home, "Living room")).equals(!on ? "on" : app().getString(R.string.main_card_power_off)));
        // back as other tests find the appliance (the switch waits for the state the last command answered)
        await("switched back", () -> {
            if (device("Living room").isPowerOn() != on) {
                card(home, "Living room").findViewById(R.id.switcher).performClick();
            }
            return device("Living room").isPowerOn() == on;
        });
        // Calls queryStatusData on every poll and succeeds only once a status is present with the
        // starting power value.
        await("the appliance switched back", () -> {
            Device fresh = device("Living room");
            fresh.queryStatusData();
            return fresh.getStatus() != null && fresh.isPowerOn() == on;
        });
        // Tapping the heat pump's card opens ATWActivity and makes that device Content.currDevice.
        card(home, "Heat pump").performClick();
        ATWActivity heatPump = next(ATWActivity.class);
        assertEquals("Heat pump", Content.currDevice.getName());
        // the heat pump is offline: its screen says so
        assertEquals(app().getString(R.string.Offline), ((TextView) heatPump.findViewById(R.id.tv_power)).getText().toString());
    }

    @Test
    public void aRowReboundToAnOnlineDeviceWithoutStateKeepsNothingOfTheOfflineOne() {
        HomeActivity home = signedInHome();
        card(home, "Heat pump");
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // A new view holder from the adapter is bound first to the offline heat pump, then to an
        // online device of type 0xAC that has no status.
        MainRVAdapter.ItemViewHolder row = ((MainRVAdapter) list.getAdapter()).onCreateViewHolder(list, 0);
        row.bindDataFully(device("Heat pump"), 0, 2);
        Device hall = new Device();
        hall.setName("Hall");
        hall.setType("0xAC");
        hall.setOnline(true);

        row.bindDataFully(hall, 1, 2);

        // After the rebind, neither the Offline status nor the heat pump's icon may remain on the
        // row.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.status).getVisibility());
        assertNull(((ImageView) row.itemView.findViewById(R.id.icon)).getDrawable());
    }

    @Test
    public void anExpiredSessionLeadsBackToLogin() {
        signIn(agreedLoginScreen(), EMAIL, PASSWORD, true);
        ActivityController<HomeActivity> home = nextController(HomeActivity.class);
        // Sets a session value other than the one sign-in produced, keeping the user ID; pausing
        // and resuming Home then brings up the expired-session dialog.
        MSmartSDK.getInstance().setLoginSession(EMAIL, "ended-elsewhere", MSmartSDKHelper.getUserManager().getUserID(), "k", "iv");

        home.pause().resume();
        // The check also requires the dialog_neutral button, so that another dialog shown earlier
        // cannot satisfy it.
        await("the expired-session dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_neutral) != null);
        Dialog expired = ShadowDialog.getLatestDialog();
        assertTrue(expired.isShowing());
        // The neutral button leads to LoginActivity.
        expired.findViewById(R.id.dialog_neutral).performClick();
        next(LoginActivity.class);
    }
}
