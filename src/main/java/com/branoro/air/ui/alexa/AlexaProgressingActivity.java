/*
 * Receives the redirect from Alexa authorization and reads the "code" query parameter from the
 * launching intent's data URI. It passes that code to AlexaAuthHelper.doSetAlexaLinkStatus. On
 * success it opens the success screen and closes the wizard; an empty code or any failure leads to
 * the failure screen.
 */
package com.branoro.air.ui.alexa;

import android.content.Intent;
import android.net.Uri;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.basic.utils.ActivityStackHelper;

import cz.msebera.android.httpclient.util.TextUtils;

public class AlexaProgressingActivity extends JBaseActivity {

    public static final String TAG = "AlexaProgressingActivity";

    private String mAlexaCode;

    @Override
    public int setLayout() {
        return R.layout.activity_alexa_progress_layout;
    }

    @Override
    public void initBar() {
        initTitle(R.string.alexa_link_progress_title);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void loadData() {
        // If the intent has no data URI, the NullPointerException is caught here and mAlexaCode
        // stays null.
        try {
            Intent intent = this.getIntent();
            intent.getAction();
            Uri uri = intent.getData();
            mAlexaCode = uri.getQueryParameter("code");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initView() {
        doAuth();
    }


    private void doAuth() {

        // A null or empty code, such as one from a redirect without a "code" parameter, goes
        // straight to the failure page without contacting the server.
        if (TextUtils.isEmpty(mAlexaCode)) {
            gotoFailPage();
            return;
        }
        AlexaAuthHelper.doSetAlexaLinkStatus(mAlexaCode, new AlexaAuthHelper.AlexaLinkResultCallBack() {
            @Override
            public void onSuccess() {
                navigate(AlexaSuccessActivity.class);
                // Also closes the wizard, so Back from the success screen does not return to the
                // link flow.
                ActivityStackHelper.finishActivityByClass(AlexaWizardActivity.class.toString());
                finish();
            }

            @Override
            public void onError(String msg) {
                // Shows the helper's error text, which may be empty, before switching to the
                // failure page.
                postShowToast(msg);
                gotoFailPage();
            }
        });
    }

    /**
     * Shared by the empty-code path and the error path; finishing here keeps this transient screen
     * out of the back stack.
     */
    private void gotoFailPage(){
        navigate(AlexaFailActivity.class);
        finish();
    }
}
