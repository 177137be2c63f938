/*
 * Robolectric tests of the about screen, reached from a signed-in home screen. They cover the
 * version label, the update check against the appVersion entry the cloud answers from, switching
 * the app's language and returning to the system's language, and the FAQ, introduction, agreement,
 * privacy and terms pages. The cloud starts once for the class, and each test runs between
 * StartSteps.beginProcess and endProcess. Helpers open screens with StartSteps.next, wait with
 * await and change the cloud's data in place through cloudData, and the update test puts the old
 * entry back in a finally block.
 */
package com.branoro.air.ui.activity;

import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.nextController;
import static com.branoro.air.ui.start.StartSteps.signedInHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.branoro.air.ui.BuildConfig;
import com.branoro.air.ui.R;
import com.branoro.air.ui.component.web.WebActivity;
import com.branoro.air.ui.language.LanguageActivity;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.tools.WebUrlConstant;
import com.branoro.cloud.Cloud;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** The about screen, from Home's about entry, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Started once for the whole class rather than for each test.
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

    /**
     * Clicks the about entry on a freshly signed-in home screen and returns the AboutActivity that
     * this starts.
     */
    private static AboutActivity about() {
        signedInHome().findViewById(R.id.home_about).performClick();
        return next(AboutActivity.class);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The data file's entry the cloud stand-in answers from (as if the file said so); null removes it. */
    @SuppressWarnings("unchecked")
    private static Object cloudData(String key, Object value) throws Exception {
        // Reads the running server object from a system property and opens its private data field
        // by reflection. put and remove both return the old entry, which lets the caller restore
        // it.
        Object server = System.getProperties().get("cloud.standin.running");
        Field data = server.getClass().getDeclaredField("data");
        data.setAccessible(true);
        Map<String, Object> map = (Map<String, Object>) data.get(server);
        return value == null ? map.remove(key) : map.put(key, value);
    }

    private static Map<String, Object> version(int code, String name) {
        // LinkedHashMap keeps the keys in the order versionCode, version.
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("versionCode", code);
        v.put("version", name);
        return v;
    }

    private static void checkForUpdates(AboutActivity about) {
        // Clearing the earlier toast and dialog keeps a stale answer from ending the wait at once.
        // The wait ends on any toast or on a dialog with a go-to-store button.
        ShadowToast.reset();
        ShadowDialog.reset();
        about.findViewById(R.id.rl_check_for_updates).performClick();
        await("an answer", () -> ShadowToast.getTextOfLatestToast() != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_to_store) != null));
    }

    @Test
    public void theVersionShows() {
        // The label shows the build's own version name.
        assertEquals(BuildConfig.VERSION_NAME, text(about().findViewById(R.id.version)));
    }

    @Test
    public void anUpdateIsOfferedOnlyWhenTheServersVersionIsNewerAndAFailedCheckSaysSo() throws Exception {
        AboutActivity about = about();
        // A version code one above the build's counts as newer. kept holds the previous entry so
        // it can be restored at the end.
        Object kept = cloudData("appVersion", version(BuildConfig.VERSION_CODE + 1, "V4.1.0"));
        try {
            // The new-version mark shows before any check is made.
            assertEquals(View.VISIBLE, about.findViewById(R.id.tv_new_check_for_updates).getVisibility());
            checkForUpdates(about);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertNotNull(offer.findViewById(R.id.tv_go_to_store));
            // After the offer appears, the mark is hidden.
            assertEquals(View.GONE, about.findViewById(R.id.tv_new_check_for_updates).getVisibility());
            // The "not now" button closes the offer so the next check starts clean.
            offer.findViewById(R.id.tv_no_update_now).performClick();

            // A version code equal to the build's gives the latest-version toast, and so does a
            // lower one below.
            cloudData("appVersion", version(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME));
            checkForUpdates(about);
            assertEquals(app().getString(R.string.it_is_the_latest_version), ShadowToast.getTextOfLatestToast());

            cloudData("appVersion", version(BuildConfig.VERSION_CODE - 1, "V4.0.1"));
            checkForUpdates(about);
            assertEquals(app().getString(R.string.it_is_the_latest_version), ShadowToast.getTextOfLatestToast());

            // With no appVersion entry, the check fails with the text "no version".
            cloudData("appVersion", null);
            checkForUpdates(about);
            assertEquals(app().getString(R.string.about_update_check_failed, "no version"), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the earlier entry, or removes it if there was none.
            cloudData("appVersion", kept);
        }
    }

    @Test
    public void aLanguageChosenSwitchesTheAppAndTheSystemsComesBack() {
        HomeActivity home = signedInHome();
        home.findViewById(R.id.home_about).performClick();
        // nextController keeps the controller, so the test can drive the about screen's lifecycle
        // while the language screen is in front.
        ActivityController<AboutActivity> aboutScreen = nextController(AboutActivity.class);
        AboutActivity about = aboutScreen.get();
        assertEquals(app().getString(R.string.follow_system), text(about.findViewById(R.id.tv_current_language)));
        // The system language is saved to compare against after choosing follow-system.
        String system = app().getResources().getConfiguration().locale.getLanguage();

        about.findViewById(R.id.rl_language_switch).performClick();
        // Pausing and stopping copies what happens when the language screen covers the about
        // screen.
        aboutScreen.pause().stop();
        LanguageActivity language = next(LanguageActivity.class);
        language.findViewById(R.id.rl_deutsch).performClick();
        // The locale change is awaited rather than read at once.
        await("German", () -> "de".equals(app().getResources().getConfiguration().locale.getLanguage()));
        assertTrue(language.isFinishing());
        // back on the about screen, which names the chosen language
        aboutScreen.restart().resume();
        // Once restarted and resumed, the label names German.
        assertEquals(app().getString(R.string.deutsch), text(about.findViewById(R.id.tv_current_language)));

        about.findViewById(R.id.rl_language_switch).performClick();
        next(LanguageActivity.class).findViewById(R.id.rl_follow_system).performClick();
        await("the system's language", () -> system.equals(app().getResources().getConfiguration().locale.getLanguage()));
        // A new about screen from home should show follow-system again.
        home.findViewById(R.id.home_about).performClick();
        assertEquals(app().getString(R.string.follow_system), text(next(AboutActivity.class).findViewById(R.id.tv_current_language)));
    }

    /** The page at the address a web screen loaded, as a browser gets it. */
    private static String page(WebView web) throws Exception {
        // Waits until the web view has loaded an address, then fetches that address over a real
        // URL connection and reads it as UTF-8.
        await("the page's address", () -> shadowOf(web).getLastLoadedUrl() != null);
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theFaqIntroductionAgreementAndPrivacyPagesOpen() throws Exception {
        AboutActivity about = about();

        about.findViewById(R.id.layout_faq).performClick();
        WebView faq = next(FAQWebActivity.class).findViewById(R.id.web_view);
        // The FAQ screen loads the address given by WebUrlConstant.
        assertEquals(WebUrlConstant.getFaqUrl(), shadowOf(faq).getLastLoadedUrl());
        assertTrue(page(faq).contains("<h1>Questions and answers</h1>"));
        about.findViewById(R.id.layout_introduction).performClick();
        next(IntroductionActivity.class);
        // Both the agreement row and the terms-and-privacy row open TermsAndPrivacyActivity.
        about.findViewById(R.id.agreement).performClick();
        next(TermsAndPrivacyActivity.class);
        about.findViewById(R.id.terms_and_privacy).performClick();
        TermsAndPrivacyActivity terms = next(TermsAndPrivacyActivity.class);
        // the pages at the addresses the cloud names
        terms.findViewById(R.id.privacy_policy).performClick();
        assertTrue(page(next(WebActivity.class).findViewById(R.id.web_view)).contains("<h1>Privacy policy</h1>"));
        terms.findViewById(R.id.terms_of_use).performClick();
        assertTrue(page(next(WebActivity.class).findViewById(R.id.web_view)).contains("<h1>Terms of use</h1>"));
        // the contact row is hidden by the screen (AboutActivity.initView)
        assertEquals(View.GONE, about.findViewById(R.id.bot_txt_parent).getVisibility());
    }
}
