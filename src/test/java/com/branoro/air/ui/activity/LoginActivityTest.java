/*
 * Robolectric tests of signing in, signing up, password recovery, Facebook and Twitter sign-in,
 * automatic sign-in and the double-back exit, run against the cloud server that Cloud.start
 * launches once for the class. Each test gets a fresh process from StartSteps.beginProcess and
 * endProcess. The tests drive screens with the StartSteps helpers agreedLoginScreen, signIn, tap
 * and next, and use await wherever an answer comes later. Mail flows read the last mail the server
 * stored for an address through mailLink, then follow its link over HTTP with open, as a browser
 * would. Stored preferences are checked after sign-in to see what the app keeps for its next
 * start.
 */
package com.branoro.air.ui.activity;

import static com.branoro.air.ui.start.StartSteps.EMAIL;
import static com.branoro.air.ui.start.StartSteps.PASSWORD;
import static com.branoro.air.ui.start.StartSteps.agreedLoginScreen;
import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.await;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.signIn;
import static com.branoro.air.ui.start.StartSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.cloud.Cloud;
import com.branoro.cloud.CloudServer;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.twitter.sdk.android.core.Twitter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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

    private static String text(int res) {
        // Resolves a string resource through the application, so expected toasts match the app's
        // own wording.
        return app().getString(res);
    }

    /**
     * Sets the text of the field with this id under the given root view; the cast fails with
     * ClassCastException if that view is not an EditText.
     */
    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void signInChecksTheInputAndTheCloudBeforeHome() {
        LoginActivity login = agreedLoginScreen();
        // a first start: nothing stored, so nothing in the fields
        assertEquals("", ((EditText) login.findViewById(R.id.etmail1)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.password_et)).getText().toString());

        // With empty fields and the policy not yet ticked, signIn first shows the agreement
        // dialog; agreeing lets the input checks run, and the first of them asks for the user
        // name.
        signIn(login, "", "", false);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue("the policy is not ticked", agreement.isShowing());
        agreement.findViewById(R.id.tv_agree).performClick();
        assertEquals(text(R.string.Pleaseenterusername), ShadowToast.getTextOfLatestToast());

        // Each attempt fails one check in turn: a missing password, an address without an @, and a
        // five-character password, below the 6 to 20 range.
        signIn(login, EMAIL, "", false);
        assertEquals(text(R.string.Pleaseenterpassword), ShadowToast.getTextOfLatestToast());
        signIn(login, "demo.mail.example", PASSWORD, false);
        assertEquals(text(R.string.Emailaccountformatisnotcorrect), ShadowToast.getTextOfLatestToast());
        signIn(login, EMAIL, "12345", false);
        assertEquals(text(R.string.Pleasetypeinthepasswordlengthof6to20), ShadowToast.getTextOfLatestToast());

        // A well-formed but wrong password has to go to the cloud, so the refusal toast is awaited
        // instead of read at once.
        signIn(login, EMAIL, "wrong-password", false);
        await("wrong password", () -> text(R.string.error_account_or_password).equals(ShadowToast.getTextOfLatestToast()));

        signIn(login, EMAIL, PASSWORD, false);
        next(HomeActivity.class);
        // A successful sign-in stores the e-mail under userLogin and turns login_auto on; the
        // privacy policy version is stored later, so it is awaited.
        assertEquals(EMAIL, SharedPreferencesTool.getStringBySharedPreferences(app(), "userLogin", ""));
        assertTrue(SharedPreferencesTool.getBooleanBySharedPreferences(app(), "login_auto", "0"));
        await("the privacy policy's version is read", () -> "1.0".equals(SharedPreferencesTool.get(app(), "PRIVACY_VERSION")));
    }

    /** The link of the last mail the cloud stand-in sent to the address. */
    private static String mailLink(String email) {
        try {
            // Mails are stored under the key "mail:" plus the address, and only the last mail's
            // "link" entry is read.
            Object mail = CloudServer.stored("mail:" + email);
            // Returns "" when no mail is stored, so callers can compare links before and after a
            // resend.
            return mail == null ? "" : String.valueOf(((Map<?, ?>) mail).get("link"));
        } catch (ReflectiveOperationException e) {
            // A failed reflective lookup fails the test instead of having to be declared by every
            // caller.
            throw new AssertionError(e);
        }
    }

    /** Opens a link as a browser would (GET, or POST of the form when given); the page's text. */
    private static String open(String link, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        // Setting doOutput turns the request into a POST carrying the URL-encoded form; without a
        // form it stays a plain GET.
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void signUpLeadsToTheEmailCheckThatSigningInAsksForUntilVerified() throws Exception {
        LoginActivity login = agreedLoginScreen();
        tap(login, R.id.create_account);
        SignUpActivity signUp = next(SignUpActivity.class);
        // System.nanoTime makes the address new on each run, so sign-up never meets an account
        // left by an earlier test on the same server.
        String email = "new." + System.nanoTime() + "@mail.example";
        type(signUp.getWindow().getDecorView(), R.id.et_email, email);
        type(signUp.getWindow().getDecorView(), R.id.et_password, "secret12");
        type(signUp.getWindow().getDecorView(), R.id.et_password_again, "secret13");
        // Because the second password differs, sign-up stops at the mismatch toast.
        tap(signUp, R.id.sign_up_btn);
        assertEquals(text(R.string.sign_up_password_mismatch), ShadowToast.getTextOfLatestToast());

        type(signUp.getWindow().getDecorView(), R.id.et_password_again, "secret12");
        tap(signUp, R.id.sign_up_btn);
        // Once the passwords match, sign-up leads to the verification screen, which shows the
        // address that was entered.
        AccountVerifyActivity verify = next(AccountVerifyActivity.class);
        assertEquals(email, ((TextView) verify.findViewById(R.id.email_txt)).getText().toString());

        // Signing in to the still unverified account leads to the verification screen instead of
        // Home, and login_auto stays off.
        signIn(login, email, "secret12", true);
        AccountVerifyActivity again = next(AccountVerifyActivity.class);
        assertFalse(SharedPreferencesTool.getBooleanBySharedPreferences(app(), "login_auto", "0"));

        // "send again" sends a new mail; its link verifies the account, which then signs in
        String first = mailLink(email);
        // The first link is kept so that the wait below can tell when "send again" has stored a
        // different one.
        assertTrue(first, first.startsWith("https://api.example/mail/verify?token="));
        tap(again, R.id.send_again);
        await("a new mail", () -> !mailLink(email).equals(first));
        // Opening the new link over HTTP verifies the account on the server, and signing in
        // afterwards reaches Home.
        assertTrue(open(mailLink(email), null).contains("is verified"));
        signIn(login, email, "secret12", false);
        next(HomeActivity.class);
    }

    @Test
    public void forgottenPasswordMailGoesOnlyToAnAccountAndItsLinkSetsANewPassword() throws Exception {
        LoginActivity login = agreedLoginScreen();
        tap(login, R.id.forgot_password);
        RetrievePasswordActivity retrieve = next(RetrievePasswordActivity.class);

        // An address with no account is refused with the account-or-password toast, and the screen
        // stays open.
        type(retrieve.getWindow().getDecorView(), R.id.et_email, "nobody@mail.example");
        tap(retrieve, R.id.send_btn);
        await("no account", () -> text(R.string.error_account_or_password).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(retrieve.isFinishing());

        String email = "forgetful@mail.example";
        // This address has an account whose old password, forgetful1, is tried below; for it the
        // screen finishes once the mail is sent.
        type(retrieve.getWindow().getDecorView(), R.id.et_email, email);
        tap(retrieve, R.id.send_btn);
        await("mail sent", retrieve::isFinishing);
        assertEquals(text(R.string.retrieve_password_sent), ShadowToast.getTextOfLatestToast());

        // the mail's link shows a form that takes the new password
        String link = mailLink(email);
        // GET on the mailed link returns a page with a password field.
        assertTrue(open(link, null).contains("name=\"password\""));
        // The token is everything after "token=" in the link. Posting it with a new password sets
        // that password, as submitting the form would.
        String token = link.substring(link.indexOf("token=") + "token=".length());
        assertTrue(open("https://api.example/mail/password", "token=" + token + "&password=renewed12").contains("is set"));
        // Afterwards the old password is refused and the new one reaches Home.
        signIn(login, email, "forgetful1", true);
        await("the old password is refused", () -> text(R.string.error_account_or_password).equals(ShadowToast.getTextOfLatestToast()));
        signIn(login, email, "renewed12", false);
        next(HomeActivity.class);
    }

    private static LoginActivity loginScreenWithSignInServices() {
        LoginActivity login = agreedLoginScreen();
        // Waits until both the Facebook and the Twitter SDK report that they are initialized, then
        // builds a new login screen with setup.
        await("sign-in services started", () -> FacebookSdk.isInitialized() && Twitter.isInitialized());
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void facebookSignInThroughItsStandIn() {
        LoginActivity login = loginScreenWithSignInServices();
        tap(login, R.id.ll_policy);
        tap(login, R.id.facebook_layout);
        // The agreement dialog that follows the tap must be accepted before the sign-in goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();

        next(HomeActivity.class);
        // Each path stores its own login_type, "32" here and "89" for Twitter, and automatic
        // sign-in reads this value.
        assertEquals("32", SharedPreferencesTool.getStringBySharedPreferences(app(), "login_type", ""));
    }

    @Test
    public void twitterSignInThroughItsStandIn() {
        LoginActivity login = loginScreenWithSignInServices();
        tap(login, R.id.ll_policy);
        tap(login, R.id.twitter_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();

        next(HomeActivity.class);
        assertEquals("89", SharedPreferencesTool.getStringBySharedPreferences(app(), "login_type", ""));
    }

    @Test
    public void signsInAutomaticallyByTheStoredLoginType() {
        // With auto-login on, type "99" and a saved e-mail and password, the login screen shows
        // auto_login_page and goes on to Home without any input.
        SharedPreferencesTool.saveBooleanBySharedPreferences(app(), "login_auto", true);
        SharedPreferencesTool.saveStringBySharedPreferences(app(), "login_type", "99");
        SharedPreferencesTool.saveStringBySharedPreferences(app(), "userLogin", EMAIL);
        SharedPreferencesTool.saveStringBySharedPreferences(app(), "userLoginpass", PASSWORD);
        LoginActivity login = agreedLoginScreen();
        assertEquals(View.VISIBLE, login.findViewById(R.id.auto_login_page).getVisibility());
        next(HomeActivity.class);

        await("sign-in services started", FacebookSdk::isInitialized);
        // The access token expires 3600000 ms, one hour, from now. Together with type "32", it
        // lets a new login screen sign in through Facebook, after which userLogin holds the e-mail
        // the server gives for that user.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-20001", "fb-20001", System.currentTimeMillis() + 3600000));
        SharedPreferencesTool.saveBooleanBySharedPreferences(app(), "login_auto", true);
        SharedPreferencesTool.saveStringBySharedPreferences(app(), "login_type", "32");
        Robolectric.buildActivity(LoginActivity.class).setup();
        next(HomeActivity.class);
        assertEquals("fb.user@mail.example", SharedPreferencesTool.getStringBySharedPreferences(app(), "userLogin", ""));
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        LoginActivity login = agreedLoginScreen();
        // The first back press only shows the press-twice toast. Idling the main looper for four
        // seconds, past the three-second window, leaves the screen open.
        login.onBackPressed();
        assertEquals(text(R.string.clicktwicetoexit), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(login.isFinishing());

        // Two quick presses lead to exit.
        login.onBackPressed();
        login.onBackPressed();
        SecurityManager before = System.getSecurityManager();
        // App.exit would stop the test JVM, so this manager turns System.exit into a
        // SecurityException while the looper runs. checkPermission is overridden so that every
        // other check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        } catch (SecurityException exited) {
            // App.exit ends the process once every screen is finished
        } finally {
            // The earlier manager is restored even when the exit was caught, so later tests are
            // not affected.
            System.setSecurityManager(before);
        }
        assertTrue(login.isFinishing());
    }
}
