/*
 * Signs up a new account by e-mail. A tap on the sign-up button first checks the network.
 * checkInput then tests the fields in a fixed order, and only after all pass does signUp call the
 * SDK's user manager. On success it stores the login values and the login type in shared
 * preferences, turns auto-login off and replaces this page with AccountVerifyActivity. On failure
 * it shows the SDK's error text, and the load dialog is dismissed on both paths.
 */
package com.branoro.air.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.PasswordUtils;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.NetUtils;

/**
 * 注册: makes an account with e-mail and password. The cloud then sends the verification e-mail,
 * and the user goes on to the verification page with the new credentials stored for the login page.
 */
public class SignUpActivity extends JBaseActivity {
    private EditText et_mail;
    private EditText et_pass;
    private EditText et_pass_again;

    @Override
    public int setLayout() {
        return R.layout.activity_sign_up;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.sign_up_title);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        et_mail = findViewById(R.id.et_email);
        et_pass = findViewById(R.id.et_password);
        et_pass_again = findViewById(R.id.et_password_again);
        findViewById(R.id.sign_up_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sign_up_btn) {
            // The connection check comes before any field check, so offline the user sees only the
            // network toast, whatever the fields hold.
            if (!NetUtils.isConnected(getApplicationContext())) {
                showToast(R.string.please_connect_internet_first);
                return;
            }
            checkInput();
        }
    }

    /**
     * The first failing rule wins and gives one toast, in this order: e-mail empty, password
     * empty, e-mail format, password length, confirmation. Only the e-mail is trimmed, so the
     * password " abc12 " counts as seven characters and passes the length rule.
     */
    private void checkInput() {
        String email = et_mail.getText().toString().trim();
        String passWord = et_pass.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showToast(R.string.Pleaseenterusername);
        } else if (TextUtils.isEmpty(passWord)) {
            showToast(R.string.Pleaseenterpassword);
        } else if (!PasswordUtils.isEmail(email)) {
            showToast(R.string.Emailaccountformatisnotcorrect);
        } else if ((passWord.length() < 6) || (passWord.length() > 20)) {
            showToast(R.string.Pleasetypeinthepasswordlengthof6to20);
        } else if (!passWord.equals(et_pass_again.getText().toString())) {
            showToast(R.string.sign_up_password_mismatch);
        } else {
            signUp(email, passWord);
        }
    }

    private void signUp(final String email, final String passWord) {
        showLoadDialogWithoutCancelByTouch();
        MSmartSDKHelper.getUserManager().registerWithEmail(email, passWord, email, new MSmartCallback() {
            @Override
            public void onComplete() {
                dismissLoadDialog();
                SharedPreferencesTool.saveStringBySharedPreferences(getApplicationContext(), "userLogin", email);
                SharedPreferencesTool.saveStringBySharedPreferences(getApplicationContext(), "userLoginpass", passWord);
                // login_type is stored as the decimal text of LoginActivity.MIDEA_SRC, not as an
                // int.
                SharedPreferencesTool.saveStringBySharedPreferences(getApplicationContext(), "login_type",
                        String.valueOf(LoginActivity.MIDEA_SRC));
                SharedPreferencesTool.saveBooleanBySharedPreferences(getApplicationContext(), "login_auto", false);
                navigate(AccountVerifyActivity.class);
                // Finishing after navigate means Back from the verification page does not come
                // back to the filled-in form.
                finish();
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                dismissLoadDialog();
                showToast(StringUtils.handleErrorMessage(errorMessage));
            }
        });
    }
}
