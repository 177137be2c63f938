/*
 * Changes the signed-in user's password through the SDK user manager. On save, the checks run in
 * order: both fields filled, new password 6 to 20 characters, repeat equal to it. The first failed
 * check shows a toast and stops. After a loading dialog comes up, modifyPassword is called; on
 * success the new password is saved under "userLoginpass" and the screen closes, and on failure
 * the SDK's error is shown.
 */
package com.branoro.air.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 修改密码: the signed-in user gives the current password and a new one (twice). On success the
 * stored password for the automatic sign-in becomes the new one.
 */
public class ResetPasswordActivity extends JBaseActivity {
    private EditText et_old_pass;
    private EditText et_new_pass;
    private EditText et_new_pass_again;

    @Override
    public int setLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.reset_password_title);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        et_old_pass = findViewById(R.id.et_old_pass);
        et_new_pass = findViewById(R.id.et_new_pass);
        et_new_pass_again = findViewById(R.id.et_new_pass_again);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btn_save) {
            return;
        }
        String oldPass = et_old_pass.getText().toString();
        String newPass = et_new_pass.getText().toString();
        // The repeat field has no emptiness check of its own; an empty repeat fails the match
        // check below.
        if (TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass)) {
            showToast(R.string.Pleaseenterpassword);
        } else if (newPass.length() < 6 || newPass.length() > 20) {
            showToast(R.string.Pleasetypeinthepasswordlengthof6to20);
        } else if (!newPass.equals(et_new_pass_again.getText().toString())) {
            showToast(R.string.sign_up_password_mismatch);
        } else {
            showLoadDialogWithoutCancelByTouch();
            MSmartSDKHelper.getUserManager().modifyPassword(oldPass, newPass, new MSmartCallback() {
                @Override
                public void onComplete() {
                    dismissLoadDialog();
                    // The password is stored only after the cloud accepted it, so the saved
                    // sign-in password is never one that was refused.
                    SharedPreferencesTool.saveStringBySharedPreferences(getApplicationContext(), "userLoginpass", newPass);
                    showToast(R.string.UpdateSuccess);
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
