package com.branoro.air.ui.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.LoginActivity;
import com.branoro.air.ui.beans.Constant;
import com.branoro.air.ui.event.AppInitEvent;
import com.branoro.air.ui.tools.ClickUtil;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.basic.BaseApplication;
import com.branoro.cons.UserInfoHelper;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.facebook.FacebookSdk;
import com.squareup.leakcanary.internal.LeakCanaryInternals;
import com.twitter.sdk.android.core.Twitter;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test support: the steps a user takes from the start of the program, with the cloud stand-in. */
public final class StartSteps {
    public static final String EMAIL = "demo@mail.example";
    public static final String PASSWORD = "demo1234";

    private StartSteps() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next activity the program started, built as Android would; it must be of this class. */
    public static <T extends Activity> T next(Class<T> cls) {
        return nextController(cls).get();
    }

    /** As next, with the controller that moves the activity through its lifecycle. */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> cls) {
        await("no " + cls.getSimpleName() + " started", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Lets the program run (the main looper and its clock, 20 ms a step, so that frames and the
     * cloud stand-in's answers come) until the condition holds, 10 s at most.
     */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The login screen after the user has agreed to the terms (App.init has run). */
    public static LoginActivity agreedLoginScreen() {
        SharedPreferencesTool.putObj(app(), "IS_SHOW_POLICY_TIPS", false);
        EventBus.getDefault().post(new AppInitEvent());
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the account, ticks the policy and taps sign-in. */
    public static void signIn(LoginActivity login, String email, String password, boolean tickPolicy) {
        ((EditText) login.findViewById(R.id.etmail1)).setText(email);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        if (tickPolicy) {
            login.findViewById(R.id.ll_policy).performClick();
        }
        tap(login, R.id.sign_in_btn);
    }

    /** A tap, after the double-tap guard's interval. */
    public static void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the agreed login screen to the home screen of the demo account. */
    public static HomeActivity signedInHome() {
        signIn(agreedLoginScreen(), EMAIL, PASSWORD, true);
        return next(HomeActivity.class);
    }

    /**
     * Before a test: frames run as the clock moves (the log module samples the frame rate with a
     * callback that posts itself each frame, which an unpaused Robolectric choreographer runs forever).
     */
    public static void beginProcess() {
        ShadowChoreographer.setPaused(true);
    }

    /** Between tests: the program's process state that Robolectric does not reset. */
    public static void endProcess() throws Exception {
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(ClickUtil.class, "sLastId", -1);
        setStatic(FacebookSdk.class, "sContext", null);
        setStatic(Twitter.class, "sConfig", null);
        LeakCanaryInternals.installedRefWatcher = null;
        BaseApplication.getActivityStack().clear();
        UserInfoHelper.deleteUserInfo();
        Constant.isRelogIn = true;
        ((MSmartUserManager) MSmartSDK.getInstance().getSDKManager("userManager")).logout();
        // ACRA (App.init) keeps its Application and stays in the JVM's crash handlers: the next
        // App.init starts it anew; the old one only hands crashes on (it would end the JVM)
        if (ACRA.isInitialised()) {
            ACRA.getErrorReporter().setEnabled(false);
            setStatic(ACRA.class, "mApplication", null);
            setStatic(ACRA.class, "configProxy", null);
            setStatic(ACRA.class, "errorReporterSingleton", null);
        }
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
