/*
 * Checks that a fetched access token lets the profile export finish with code 0. setUp registers
 * the test instance on the default EventBus, so onExportProfile collects every ExportProfileEvent
 * posted. tearDown unregisters it so the instance does not outlive the test. Content.userInfo gets
 * an id before any helper call.
 */
package com.branoro.air.ui.oemserver;

import static org.junit.Assert.assertEquals;

import com.branoro.air.ui.security.event.ExportProfileEvent;
import com.branoro.api.model.UserInfo;
import com.branoro.cloud.Cloud;
import com.branoro.cons.Content;
import com.branoro.util.ContextUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OemServerApiHelperTest {

    /**
     * A copy-on-write list lets events be added from a posting thread while the test thread polls
     * isEmpty.
     */
    private final List<ExportProfileEvent> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onExportProfile(ExportProfileEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        Cloud.start();
        ContextUtil.init(RuntimeEnvironment.getApplication());
        Content.userInfo = new UserInfo();
        Content.userInfo.setId("10001");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theFetchedAccessTokenOpensTheProfileExport() {
        AtomicReference<String> token = new AtomicReference<>();
        OemServerApiHelper.getAccessToken("10001").subscribe(token::set);
        // subscribe returns at once, so the test waits until the callback has stored a token.
        Cloud.await(() -> token.get() != null);

        // The export is signed and sent with a token of its own, which the cloud must know.
        OemServerApiHelper.doExportProfileBusiness("demo@mail.example");
        Cloud.await(() -> !events.isEmpty());
        assertEquals(0, events.get(0).getCode());
    }
}
