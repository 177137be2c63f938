/*
 * Runs ServerConfigHelper.fetchConfigData against the cloud server and checks the switches it
 * stores in shared preferences.
 */
package com.branoro.cons;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.cloud.Cloud;
import com.branoro.util.ContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigHelperTest {

    private Context context;

    @Before
    public void setUp() {
        Cloud.start();
        context = RuntimeEnvironment.getApplication();
        ContextUtil.init(context);
    }

    @Test
    public void fetchConfigDataStoresTheServersSwitches() {
        ServerConfigHelper.fetchConfigData();

        // The fetch is asynchronous; the wait uses the customer-service key as its signal, and the
        // null default keeps it waiting while the key is absent.
        Cloud.await(() -> SharedPreferencesTool.getObj(context, "CUSTOMER_SERVICE_ENABLE", null) != null);
        // The data file turns both sign-in methods and the customer service on.
        assertEquals(true, SharedPreferencesTool.getObj(context, "FACEBOOK_LOGIN_ENABLE", false));
        assertEquals(true, SharedPreferencesTool.getObj(context, "TWITTER_LOGIN_ENABLE", false));
        assertEquals(true, SharedPreferencesTool.getObj(context, "CUSTOMER_SERVICE_ENABLE", false));
    }
}
