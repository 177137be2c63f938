/*
 * Checks that opening the privacy page with no links cached fetches them from the cloud server and
 * starts a screen that carries the fetched address as its KEY_URL extra.
 */
package com.branoro.cons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.branoro.basic.BaseApplication;
import com.branoro.cloud.Cloud;
import com.branoro.util.ContextUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAndTermsLinkHelperTest {

    @Before
    public void setUp() {
        Cloud.start();
        ContextUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thePrivacyPageOpensAtTheAddressTheCloudGives() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is pushed on the application's activity stack, so the helper has a top
        // screen to start the page from.
        BaseApplication.getActivityStack().add(top);

        // Nothing is cached yet: the links are fetched, then the page opens on the top screen.
        PrivacyAndTermsLinkHelper.gotoPrivacyPage(top);
        // peek leaves the intent in place, so the next line can still take it.
        Cloud.await(() -> shadowOf(top).peekNextStartedActivity() != null);

        Intent page = shadowOf(top).getNextStartedActivity();
        assertEquals("https://api.example/privacy/en.html", page.getStringExtra("KEY_URL"));
    }
}
