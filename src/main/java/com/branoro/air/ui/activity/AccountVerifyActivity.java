/*
 * Shows the login email waiting for verification and lets the user ask for the verification mail
 * again. loadData reads the stored login email and password from shared preferences, and initView
 * displays the email. Send again reruns email registration with those values and hides the resend
 * row. The SDK callback posts message 0 with error text or 1 with success text to UIHandler, and
 * handleMsg hides the loading view and toasts it.
 */
package com.branoro.air.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 账户认证引导页
 */
public class AccountVerifyActivity extends JBaseActivity {

    /**
     * Read in loadData and reused as the registration credentials for resending.
     */
    String mEmail;
    String mPassword;
    TextView mEmailTxt;
    View mSendView;

    @Override
    public int setLayout() {
        return R.layout.activity_account_verify;
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        hideLoad();
        switch (msg.what) {
            // Both codes carry a String, so error and success are shown the same way.
            case 0:
            case 1:
                showToast((String) msg.obj);
                break;
        }
    }

    @Override
    public void loadData() {
        // Both values are empty when nothing is stored.
        mEmail = SharedPreferencesTool.getStringBySharedPreferences(AccountVerifyActivity.this, "userLogin", "0");
        mPassword = SharedPreferencesTool.getStringBySharedPreferences(AccountVerifyActivity.this, "userLoginpass", "0");
    }

    @Override
    public void initView() {
        mSendView = findViewById(R.id.send_again_parent);
        mEmailTxt = (TextView) findViewById(R.id.email_txt);
        if (StringUtils.isNotEmpty(mEmail) && mEmailTxt != null) {
            mEmailTxt.setText(mEmail);
        }
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.account_verify_title);
        initTopRight(false, 0, 0);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok:
                finish();
                break;
            case R.id.send_again:
                // The request is sent first, then the resend row is hidden, so the button works
                // once per visit.
                registerSLK(mEmail, mPassword);
                if (mSendView != null && mSendView.getVisibility() == View.VISIBLE) {
                    mSendView.setVisibility(View.GONE);
                }
                break;
        }
    }


    public void registerSLK(String username, String password) {
        // The email goes in as both the first and third arguments; callbacks check UIHandler for
        // null before posting.
        MSmartSDKHelper.getUserManager().registerWithEmail(username, password, username, new MSmartCallback() {
            @Override
            public void onError(MSmartErrorMessage msMartError) {
                if (UIHandler != null) {
                    UIHandler.obtainMessage(0, StringUtils.errorCodeToString(msMartError.getSubErrorCode()))
                            .sendToTarget();
                }
            }

            @Override
            public void onComplete() {
                if (UIHandler != null) {
                    UIHandler.obtainMessage(1, getString(R.string.account_verify_try_send_success))
                            .sendToTarget();
                }
            }
        });
    }

}
