/*
 * Covers the start paths through the splash screen: withdrawing from or agreeing to the
 * first-start terms, crash reporting through ACRA, a launcher tap on a running task, and
 * re-signing in with a stored session. The cloud starts once per class. Each test runs between
 * StartSteps.beginProcess and endProcess, so stored preferences and the signed-in state begin
 * fresh for every test.
 */
package com.branoro.air.ui.splash;

import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.signedInHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.LoginActivity;
import com.branoro.air.ui.guide.GuideActivity;
import com.branoro.air.ui.recevier.NetworkStatusReceiver;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.cloud.Cloud;
import com.branoro.cons.UserInfoHelper;

import org.acra.ACRA;
import org.acra.sender.SenderService;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Method;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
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
     * The program counts as started once a NetworkStatusReceiver is registered on the application.
     * Every registered receiver is scanned for one.
     */
    private static boolean programStarted() {
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof NetworkStatusReceiver) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first-start path runs splash, then the guide, then a tap on its start button, then
     * login, where the terms dialog must already be showing.
     */
    private static Dialog termsPromptOnFirstStart() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(GuideActivity.class).findViewById(R.id.btn_start).performClick();
        next(LoginActivity.class);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        return terms;
    }

    @Test
    public void firstStartWithdrawingFromTheTermsClosesTheProgram() {
        Dialog terms = termsPromptOnFirstStart();
        // The owner is read before the click, because withdrawing may finish the login activity.
        // The check below accepts a null owner or a finishing one.
        LoginActivity login = (LoginActivity) terms.getOwnerActivity();
        terms.findViewById(R.id.tv_withdraw).performClick();

        assertFalse(programStarted());
        assertTrue(login == null || login.isFinishing());
    }

    @Test
    public void firstStartAgreeingToTheTermsStartsTheProgramAndTheGuideIsNotShownAgain() {
        termsPromptOnFirstStart().findViewById(R.id.tv_agree).performClick();

        assertTrue(programStarted());
        // Agreeing must store false under IS_SHOW_POLICY_TIPS. The default of true makes a missing
        // value fail the check.
        assertEquals(false, SharedPreferencesTool.getObj(app(), "IS_SHOW_POLICY_TIPS", true));
        // On the second start the guide is skipped and login opens with no terms dialog showing.
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(LoginActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCrashAfterTheStartIsHandedToAcraWhichMailsItsReport() throws Exception {
        termsPromptOnFirstStart().findViewById(R.id.tv_agree).performClick();
        assertTrue(ACRA.isInitialised());

        // For the duration of the crash, System.exit becomes a SecurityException, so the test JVM
        // survives ACRA ending the process. The empty checkPermission lets every other check pass,
        // and the finally block puts the earlier manager back.
        SecurityManager before = System.getSecurityManager();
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
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash for ACRA"));
        } catch (SecurityException exited) {
            // ACRA ends the process once the report is kept
        } finally {
            System.setSecurityManager(before);
        }
        // its sender service mails the report to the address App names (@ReportsCrashes)
        Intent send = shadowOf(app()).getNextStartedService();
        // Other services may have been started first, so intents are taken until the SenderService
        // one appears or none are left.
        while (send != null && !SenderService.class.getName().equals(send.getComponent().getClassName())) {
            send = shadowOf(app()).getNextStartedService();
        }
        assertTrue("ACRA's sender service started", send != null);
        // the service's work, here on this thread (Android runs it on the service's worker thread)
        Method work = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.buildService(SenderService.class, send).create().get(), send);
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme-specific part of a mailto URI is the bare recipient address.
        assertEquals("support@mail.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("crash for ACRA"));
    }

    @Test
    public void aLauncherTapThatBringsTheProgramBackStartsNothingAgain() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a task that is already running. The splash must
        // then finish itself and start no activity.
        Intent tap = new Intent(app(), SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(SplashActivity.class, tap).setup().get().isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void nextStartSignsInAgainWithTheStoredSession() {
        signedInHome();
        // Storing the current guide version as read makes the splash skip the guide and go
        // straight to the session check.
        SharedPreferencesTool.putObj(app(), "GUIDE_READ_RECORD", GuideActivity.GUIDE_CURRENT_VERSION);

        Robolectric.buildActivity(SplashActivity.class).setup();
        next(HomeActivity.class);
    }

    @Test
    public void sessionOlderThanAWeekSignsInWithTheStoredAccountOrGoesToLogin() {
        signedInHome();
        SharedPreferencesTool.putObj(app(), "GUIDE_READ_RECORD", GuideActivity.GUIDE_CURRENT_VERSION);
        // 8 × 24 × 3600 × 1000 = 691,200,000 ms, one day past a week. The first run still reaches
        // home by signing in with the stored account.
        long eightDays = 8L * 24 * 3600 * 1000;
        UserInfoHelper.getUserInfo().setSessionTimestamp(System.currentTimeMillis() - eightDays);

        Robolectric.buildActivity(SplashActivity.class).setup();
        next(HomeActivity.class);

        UserInfoHelper.getUserInfo().setSessionTimestamp(System.currentTimeMillis() - eightDays);
        // Replacing the stored password makes that re-sign-in fail, so the second run lands on
        // login.
        SharedPreferencesTool.saveStringBySharedPreferences(app(), "userLoginpass", "changed-elsewhere");
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(LoginActivity.class);
    }
}
