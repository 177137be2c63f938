/*
 * Robolectric tests of linking the signed-in account with Alexa, starting from Home's Alexa entry
 * and run against the cloud server started once for the class. signInAtAlexa requests a sign-in
 * address without following redirects and returns the Location of the 302. redirect resolves that
 * address to AlexaProgressingActivity as Android would, and link reads the record the server keeps
 * under the current user's ID. The tests cover linking through the in-app web page and through the
 * installed Alexa app, unlinking, and the fail page for a reused, unknown or missing code.
 */
package com.branoro.air.ui.alexa;

import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.signedInHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.alexa.web.AlexaWebActivity;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.thirdpartyweb.ThirdPartyWebActivity;
import com.branoro.air.ui.tools.WebUrlConstant;
import com.branoro.cloud.Cloud;
import com.branoro.cloud.CloudServer;
import com.branoro.cons.Content;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** Linking the account with Alexa, from Home's Alexa entry, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlexaTest {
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

    private static AlexaWizardActivity wizard() {
        // Signs in, then opens the wizard from Home's Alexa entry.
        signedInHome().findViewById(R.id.home_alexa).performClick();
        return next(AlexaWizardActivity.class);
    }

    /** Where the Alexa sign-in page leads once the user has signed in there (its redirect). */
    private static String signInAtAlexa(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the address the app
        // would receive, stay readable.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /** The screen Android opens for the redirect address (an App Link of this app). */
    private static AlexaProgressingActivity redirect(String address) {
        // setPackage limits resolution to this app; the assertion checks that the manifest routes
        // the address to AlexaProgressingActivity before the screen is built with that intent.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(address)).setPackage(app().getPackageName());
        ResolveInfo target = app().getPackageManager().resolveActivity(view, 0);
        assertEquals(AlexaProgressingActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(AlexaProgressingActivity.class, view).setup().get();
    }

    private static Object link() throws Exception {
        // Null when the server holds no link for the user, as after unlinking.
        return CloudServer.stored("alexa:" + Content.currUser.getUserId());
    }

    private static void tapLink(TextView text) {
        // Clicks the first clickable span in the text, as a tap on the link inside the sentence
        // would.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        spans[0].onClick(text);
    }

    @Test
    public void theWebSignInLinksTheAccountAndUnlinkGoesBackToTheWizard() throws Exception {
        wizard().findViewById(R.id.btn).performClick();
        AlexaWebActivity page = next(AlexaWebActivity.class);
        WebView web = page.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://api.example/alexa/lwa", url);

        // the page leads to the redirect address, which the page hands to the app
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, signInAtAlexa(url));
        Intent handed = shadowOf(app()).getNextStartedActivity();
        assertEquals(AlexaProgressingActivity.class.getName(), app().getPackageManager().resolveActivity(handed, 0).activityInfo.name);
        Robolectric.buildActivity(AlexaProgressingActivity.class, handed).setup();
        AlexaSuccessActivity success = next(AlexaSuccessActivity.class);
        assertNotNull(link());

        tapLink(success.findViewById(R.id.tipLinkTip));
        // The tip's link asks for confirmation, and the positive button unlinks: the wizard
        // returns with no link stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        next(AlexaWizardActivity.class);
        assertNull(link());
    }

    @Test
    public void withTheAlexaAppInstalledItsLinkOpensAndItsRedirectLinks() throws Exception {
        PackageInfo alexaApp = new PackageInfo();
        alexaApp.packageName = "com.amazon.dee.app";
        // Installing a package under the Alexa app's name makes the wizard's button open that
        // app's address instead of the web page.
        shadowOf(app().getPackageManager()).installPackage(alexaApp);

        wizard().findViewById(R.id.btn).performClick();
        // The started intent does not appear at once after the tap, so it is polled for.
        await("the Alexa app opened", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://api.example/alexa/app", open.getDataString());

        redirect(signInAtAlexa(open.getDataString()));
        next(AlexaSuccessActivity.class);
        assertNotNull(link());
    }

    @Test
    public void aCodeThatIsMissingUnknownOrUsedLeadsToTheFailPage() throws Exception {
        wizard();
        // One address is used twice: its code links the first time and sends the second attempt to
        // the fail page, and an unknown code, or no code at all, fails the same way.
        String address = signInAtAlexa("https://api.example/alexa/lwa");
        redirect(address);
        next(AlexaSuccessActivity.class);

        redirect(address);
        next(AlexaFailActivity.class);
        redirect("https://api.example/orac-alexa/a2a/redirect?code=not-from-alexa");
        next(AlexaFailActivity.class);
        AlexaProgressingActivity noCode = redirect("https://api.example/orac-alexa/a2a/redirect");
        AlexaFailActivity fail = next(AlexaFailActivity.class);

        // the fail page's tip opens the Alexa page; its button starts again
        tapLink(fail.findViewById(R.id.tipLink));
        ThirdPartyWebActivity about = next(ThirdPartyWebActivity.class);
        // The tip's page must load exactly the base URL from WebUrlConstant.
        assertEquals(WebUrlConstant.getAmazonAlexaBaseUrl(), shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
        fail.findViewById(R.id.btn).performClick();
        next(AlexaWizardActivity.class);
        // The progressing screen opened without a code has finished once the wizard is back.
        assertTrue(noCode.isFinishing());
    }
}
