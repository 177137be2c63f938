package com.branoro.air.ui.splash;

import static com.branoro.air.ui.start.StartSteps.app;
import static com.branoro.air.ui.start.StartSteps.next;
import static com.branoro.air.ui.start.StartSteps.signedInHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.LoginActivity;
import com.branoro.air.ui.guide.GuideActivity;
import com.branoro.air.ui.recevier.NetworkStatusReceiver;
import com.branoro.air.ui.start.StartSteps;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.cloud.Cloud;
import com.branoro.cons.UserInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowApplication;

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

    private static boolean programStarted() {
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (w.getBroadcastReceiver() instanceof NetworkStatusReceiver) {
                return true;
            }
        }
        return false;
    }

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
        LoginActivity login = (LoginActivity) terms.getOwnerActivity();
        terms.findViewById(R.id.tv_withdraw).performClick();

        assertFalse(programStarted());
        assertTrue(login == null || login.isFinishing());
    }

    @Test
    public void firstStartAgreeingToTheTermsStartsTheProgramAndTheGuideIsNotShownAgain() {
        termsPromptOnFirstStart().findViewById(R.id.tv_agree).performClick();

        assertTrue(programStarted());
        assertEquals(false, SharedPreferencesTool.getObj(app(), "IS_SHOW_POLICY_TIPS", true));
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(LoginActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nextStartSignsInAgainWithTheStoredSession() {
        signedInHome();
        SharedPreferencesTool.putObj(app(), "GUIDE_READ_RECORD", GuideActivity.GUIDE_CURRENT_VERSION);

        Robolectric.buildActivity(SplashActivity.class).setup();
        next(HomeActivity.class);
    }

    @Test
    public void sessionOlderThanAWeekSignsInWithTheStoredAccountOrGoesToLogin() {
        signedInHome();
        SharedPreferencesTool.putObj(app(), "GUIDE_READ_RECORD", GuideActivity.GUIDE_CURRENT_VERSION);
        long eightDays = 8L * 24 * 3600 * 1000;
        UserInfoHelper.getUserInfo().setSessionTimestamp(System.currentTimeMillis() - eightDays);

        Robolectric.buildActivity(SplashActivity.class).setup();
        next(HomeActivity.class);

        UserInfoHelper.getUserInfo().setSessionTimestamp(System.currentTimeMillis() - eightDays);
        SharedPreferencesTool.saveStringBySharedPreferences(app(), "userLoginpass", "changed-elsewhere");
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(LoginActivity.class);
    }
}
