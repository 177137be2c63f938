/*
 * Drives the access-point pairing screens under Robolectric. The first activity takes the home
 * network's password, and the intent it starts builds the second screen. That screen's Wi-Fi list
 * dialog picks the device's own network and, once the cloud answers, starts the naming page. Both
 * tests call ContextUtil.init before building any activity. The flow test also starts the cloud,
 * signs in and seeds the shared DataBase config bean with a device type and router name before the
 * first screen is built. Scan results go in through the WifiManager shadow, which gives the
 * dialog's list its entries.
 */
package com.branoro.air.ui.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.config.ApConfigNet1;
import com.branoro.air.ui.activity.net.config.ApConfigNet2;
import com.branoro.air.ui.activity.net.config.ApConfigNetSuccess;
import com.branoro.air.ui.activity.net.config.WifiListBottomDialog;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.cloud.Cloud;
import com.branoro.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Adding a device through its own access point: the home network's password, then the device's
 * network, which puts the device (one the cloud stand-in has near the phone) on the account and
 * leads to its naming page.
 */
@RunWith(RobolectricTestRunner.class)
public class ApConfigFlowTest {

    /**
     * Builds a scan entry with a WPA2-PSK capability string, a 2.4 GHz frequency and a strong
     * level, so the network looks secured and in range. Only the SSID differs between calls.
     */
    private static ScanResult network(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.frequency = 2412;
        result.level = -50;
        result.capabilities = "[WPA2-PSK]";
        return result;
    }

    @Test
    public void theFirstTapOnTheEyeShowsThePassword() {
        ContextUtil.init(RuntimeEnvironment.getApplication());
        ApConfigNet1 step1 = Robolectric.buildActivity(ApConfigNet1.class).setup().get();
        EditText password = step1.findViewById(R.id.password);
        // Two taps check that the toggle alternates: the first shows the typed text and the second
        // masks it again.
        step1.findViewById(R.id.password_visibility).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        step1.findViewById(R.id.password_visibility).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void theAccessPointFlowAddsTheDeviceAndLeadsToItsName() {
        ContextUtil.init(RuntimeEnvironment.getApplication());
        Cloud.start();
        Cloud.signIn("demo@mail.example", "demo1234");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(network("Home"), network("net_ac_0005")));
        // Clears any bean left in the shared DataBase. The next line relies on the getter handing
        // back a usable bean after this.
        DataBase.getInstance().setDeviceConfigBean(null);
        DataBase.getInstance().getDeviceConfigBean().setDeviceType("0xAC");
        DataBase.getInstance().getDeviceConfigBean().setRouterSSID("Home");

        ApConfigNet1 step1 = Robolectric.buildActivity(ApConfigNet1.class).setup().get();
        EditText password = step1.findViewById(R.id.password);
        // A five-character password is refused, so no activity may start. An eight-character one
        // is accepted below.
        password.setText("short");
        step1.findViewById(R.id.button).performClick();
        assertNull(shadowOf(step1).getNextStartedActivity());
        password.setText("12345678");
        step1.findViewById(R.id.button).performClick();
        // The intent is taken here and reused to build the second screen, so whatever extras the
        // first screen put in it reach ApConfigNet2.
        Intent next = shadowOf(step1).getNextStartedActivity();
        assertEquals(ApConfigNet2.class.getName(), next.getComponent().getClassName());

        ApConfigNet2 step2 = Robolectric.buildActivity(ApConfigNet2.class, next).setup().get();
        step2.findViewById(R.id.button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WifiListBottomDialog) dialog).refreshData();
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        Cloud.await(() -> list.getAdapter().getItemCount() > 0);
        // The RecyclerView has no child views until it is measured and laid out, and without
        // children getChildAt(0) would return null.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        dialog.findViewById(R.id.button).performClick();
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        Cloud.await(() -> shadowOf(step2).peekNextStartedActivity() != null);

        Intent naming = shadowOf(step2).getNextStartedActivity();
        assertEquals(ApConfigNetSuccess.class.getName(), naming.getComponent().getClassName());
        // The added device arrives as a Serializable extra under ApplianceInfo_key. Its id must
        // match the device the cloud reports for the chosen network.
        ApplianceInfo added = (ApplianceInfo) naming.getSerializableExtra("ApplianceInfo_key");
        assertEquals("150000000005", added.getApplianceId());
    }
}
