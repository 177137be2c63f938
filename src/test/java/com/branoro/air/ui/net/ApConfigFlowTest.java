package com.branoro.air.ui.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.config.ApConfigNet1;
import com.branoro.air.ui.activity.net.config.ApConfigNet2;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.util.ContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The add-device flow's first step: the home network's password, then the device's own network.
 */
@RunWith(RobolectricTestRunner.class)
public class ApConfigFlowTest {

    @Test
    public void aPasswordOfEightCharactersLeadsToTheDeviceStep() {
        ContextUtil.init(RuntimeEnvironment.getApplication());
        DataBase.getInstance().setDeviceConfigBean(null);
        DataBase.getInstance().getDeviceConfigBean().setDeviceType("0xAC");
        DataBase.getInstance().getDeviceConfigBean().setRouterSSID("Home");
        ApConfigNet1 step1 = Robolectric.buildActivity(ApConfigNet1.class).setup().get();
        EditText password = step1.findViewById(R.id.password);

        password.setText("short");
        step1.findViewById(R.id.button).performClick();
        assertNull(shadowOf(step1).getNextStartedActivity());

        password.setText("12345678");
        step1.findViewById(R.id.button).performClick();
        Intent next = shadowOf(step1).getNextStartedActivity();
        assertEquals(ApConfigNet2.class.getName(), next.getComponent().getClassName());
        assertEquals("12345678", DataBase.getInstance().getDeviceConfigBean().getWifiPd());
    }
}
