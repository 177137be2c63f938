/*
 * Asks the SDK to send a password link to the given e-mail. On send, the trimmed address is
 * checked in order: not empty, an e-mail format according to PasswordUtils, and a network
 * connection. The first failed check shows a toast and stops. Otherwise a loading dialog covers
 * the call; on success a toast confirms and the screen closes, and on failure the SDK's error is
 * shown.
 */
package com.branoro.air.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.PasswordUtils;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.NetUtils;

/**
 * 找回密码: the cloud sends the account's e-mail a link to set a new password.
 */
public class RetrievePasswordActivity extends JBaseActivity {
    private EditText et_mail;

    @Override
    public int setLayout() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.retrieve_password_title);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        et_mail = findViewById(R.id.et_email);
        findViewById(R.id.send_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.send_btn) {
            return;
        }
        // Spaces around the address are dropped before it is checked and sent.
        String email = et_mail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.Pleaseenterusername);
        } else if (!PasswordUtils.isEmail(email)) {
            showToast(R.string.Emailaccountformatisnotcorrect);
        } else if (!NetUtils.isConnected(getApplicationContext())) {
            showToast(R.string.please_connect_internet_first);
        } else {
            showLoadDialogWithoutCancelByTouch();
            MSmartSDKHelper.getUserManager().retrievePasswordByEmail(email, new MSmartCallback() {
                @Override
                public void onComplete() {
                    dismissLoadDialog();
                    showToast(R.string.retrieve_password_sent);
                    // The screen closes only after the cloud has accepted the request; on an error
                    // the user stays here to try again.
                    finish();
                }

                @Override
                public void onError(MSmartErrorMessage errorMessage) {
                    dismissLoadDialog();
                    // StringUtils turns the SDK error into the text shown.
                    showToast(StringUtils.handleErrorMessage(errorMessage));
                }
            });
        }
    }
}
