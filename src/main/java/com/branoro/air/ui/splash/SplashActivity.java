/*
 * Decides where a launch goes. It first finishes at once when the activity was launched again into
 * an existing task. Otherwise it sends the user to the guide page when the guide feature is on and
 * the stored record does not equal the current guide marker, and to the login flow in every other
 * case. In the login flow, a missing user opens the login page, an expired login triggers
 * re-login, and a valid login registers an SDK event listener and sets up user info. The home page
 * opens only when the SDK later sends event code 4096.
 */
package com.branoro.air.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.branoro.air.ui.R;
import com.branoro.air.ui.guide.GuideActivity;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.cons.LoginExpirationHelper;
import com.branoro.cons.SplashGuideHelper;
import com.branoro.cons.UserInfoHelper;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;
import com.branoro.iot.sdk.openapi.event.MSmartEventListener;
import com.branoro.util.L;

/**
 * 闪屏页
 */


public class SplashActivity extends AppCompatActivity {
    public static final String TAG = "SplashActivity";
    /**
     * Registered only for a valid, unexpired login, and it unregisters itself after the first
     * matching event.
     */
    private MSmartEventListener mMSmartEventListener = new MSmartEventListener() {
        @Override
        public void onSDKEventNotify(MSmartEvent mSmartEvent) {
            // 4096: SDK event that leads on to the home page
            if (mSmartEvent.getEventCode() == 4096) {
                // gotoHome starts an activity and finishes this one, so it is posted to the UI
                // thread rather than run from the SDK callback.
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        gotoHome();
                        MSmartSDK.getInstance().removeSDKEventListener(mMSmartEventListener);
                    }
                });

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_layout);
        avoidLauncherAgain();
        // avoidLauncherAgain may already have called finish(); returning here stops a second
        // navigation from starting.
        if (isFinishing()) {
            return;
        }
        checkIfNeedGuide();
    }

    private void checkIfNeedGuide() {
        // The empty default means a first launch with the guide feature on always goes to the
        // guide page.
        String guideRecord = (String) SharedPreferencesTool.getObj(this, "GUIDE_READ_RECORD", "");
        if (SplashGuideHelper.enableGuideFeature()) {
            if (!"GUIDE_CURRENT_VERSION_V1".equals(guideRecord)) {
                //Go to Guide Page
                gotoGuidePage();
            } else {
                //Go to login page
                gotoLoginPage();
            }
        } else {
            gotoLoginPage();
        }
    }

    private void avoidLauncherAgain() {
        // This flag means an existing task was brought forward, so finishing avoids stacking a
        // second splash on top of it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        } else if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
    }

    private void gotoLoginPage() {
        if (UserInfoHelper.getUserInfo() == null) {
            JumpUtils.goToLoginPage(this);
            finish();
        } else {
            if (UserInfoHelper.isExpired()) {
                // On success this activity only finishes; any further navigation is left to the
                // re-login helper.
                LoginExpirationHelper.reLogin(true, this, new LoginExpirationHelper.LoginSuccessListener() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
            } else {
                // The listener is registered before setup starts, so an event raised during setup
                // is still caught.
                MSmartSDK.getInstance().registerSDKEventListener(mMSmartEventListener);
                setupUserInfo();

            }
        }
    }

    private void gotoGuidePage() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void setupUserInfo() {
        try {
            LoginExpirationHelper.setUpUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG, e.getMessage());
            JumpUtils.goToLoginPage(this);
            finish();
        }

    }

    private void gotoHome() {
        JumpUtils.goToHomePage(this);
        finish();
    }
}
