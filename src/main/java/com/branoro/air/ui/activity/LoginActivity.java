/*
 * Runs the sign-in screen: it restores saved credentials from SharedPreferences, signs in by email
 * and password or with a Facebook or Twitter token through the SDK user manager, then loads the
 * profile and opens HomeActivity. initView binds the views, listeners and policy text, then calls
 * initData, which starts autoLogin only when the auto-login flag, Constant.isRelogIn and a network
 * connection all allow it. Both successful sign-in paths end in getUserInfo, which caches the
 * profile and session, stores login_type and login_auto, reports privacy agreement and navigates
 * home. Facebook and Twitter results arrive through callbacks registered in
 * initFacebookAndTwitter, which fill shared fields that loginWithThirdAccount then reads. Static
 * helpers open this screen from elsewhere, clear saved state on logout or account deletion, and do
 * nothing when the screen is already on top.
 */
package com.branoro.air.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.branoro.ac.oversea.beans.GDPR;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.beans.Constant;
import com.branoro.air.ui.customer.UnicornHelper;
import com.branoro.air.ui.dialog.ServiceAgreementAndPrivacyProtectionDialog;
import com.branoro.air.ui.dialog.TermsAndConditionsPromptDialog;
import com.branoro.air.ui.dialog.ThirdPartyLoginTipsDialog;
import com.branoro.air.ui.dialog.TwitterTipDialog;
import com.branoro.air.ui.event.AppInitEvent;
import com.branoro.air.ui.log.LogEnableHelper;
import com.branoro.air.ui.log.UploadLogActivity;
import com.branoro.air.ui.logic.CassetteLogic;
import com.branoro.air.ui.region.RegionHelper;
import com.branoro.air.ui.report.LogReportHelper;
import com.branoro.air.ui.review.ReviewHelper;
import com.branoro.air.ui.tools.AppUtil;
import com.branoro.air.ui.tools.ClickUtil;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.DeviceIDUtils;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.PasswordUtils;
import com.branoro.air.ui.tools.PollingUtils;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.air.ui.view.edittext.ClearEditText;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.User;
import com.branoro.api.model.UserInfo;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.cons.Content;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.cons.PrivacyAndTermsLinkHelper;
import com.branoro.cons.PrivacyGuideHelper;
import com.branoro.cons.UserInfoHelper;
import com.branoro.fcm.MyFirebaseMessagingService;
import com.branoro.iot.sdk.openapi.MSmartRequestManager;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;
import com.branoro.util.NetUtils;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the JBaseActivity hooks setLayout, loadData, initView and handleMsg, and keeps the
 * views, the pending third-party credentials and the auto-login animators in fields.
 */
public class LoginActivity extends JBaseActivity {
    private static final String TAG = "LoginActivity";

    /**
     * Message.what codes read by handleMsg: LOGIN_FAIL shows mes.obj as a toast, while
     * GET_LOG_IN_ID_SUCCEED only dismisses the load dialog.
     */
    private static final int GET_LOG_IN_ID_SUCCEED = 1;
    private static final int LOGIN_FAIL = 0;
    private ClearEditText et_mail;
    private EditText et_pass;
    private View iv_user;
    private View iv_pass;
    /**
     * Set by checkInput from the form; email is trimmed but passWord is not.
     */
    private String email;
    private String passWord;
    /**
     * Intent extra key whose value goes into Content.mNeedAuthorizationAction and is passed on to
     * HomeActivity by gotoHome.
     */
    public static final String NEED_AUTHORIZATION_KEY = "NEED_AUTHORIZATION_KEY";
    /**
     * Boolean extra set by toSignInActivityByDeleteAccount; loadData reads it, and initView then
     * shows the delete-account confirmation dialog.
     */
    public static final String DELETE_ACCOUNT_KEY = "DELETE_ACCOUNT_KEY";
    /**
     * False while the password is masked and true while it is shown as plain text; each eye click
     * flips it after updating the field.
     */
    private boolean isEyeShut = false;
    private TextView tv_version;
    /**
     * Used only by singleDialog; the other dialogs build their own local builders.
     */
    private CustomDialog.Builder ibuilder;
    /**
     * The auto-login splash and the manual form are shown one at a time; autoLogin swaps to the
     * splash, and every failure callback shows mLoginPage again and hides mAutoLoginPage.
     */
    private RelativeLayout mAutoLoginPage;
    private View mLoginPage;
    private View mFbLoginBtn;
    private View mTwitterBtn;
    private View mUpLoadLogTxt;
    /**
     * Source codes passed to loginWithThirdAccessToken and saved as strings under login_type, e.g.
     * "32" for Facebook, which initData and setViewData compare against.
     */
    public static final int TWITTER_SRC = 89;
    public static final int FACEBOOK_SRC = 32;
    public static final int MIDEA_SRC = 99;
    private TwitterLoginButton mTwitterLoginButton;
    private LoginButton mFacebookLoginButton;
    /**
     * Created only when the Facebook SDK is initialized; onActivityResult passes results to it so
     * the Facebook callback can fire.
     */
    private CallbackManager mCallbackManager;
    /**
     * Pending third-party credentials written by facebookLogin or the SDK callbacks and read by
     * loginWithThirdAccount; for Twitter, mThirdUid holds the user id and token secret joined by
     * "&".
     */
    private int mThirdSrc;
    private String mThirdUid;
    private String mThirdName;
    private String mAccessToken;
    private View iv_eyeParent;
    private ImageView iv_eye;
    /**
     * Push token sent with each sign-in; when empty it is loaded from the token_id preference, and
     * after a successful sign-in it goes to MyFirebaseMessagingService.sendRegistrationToServer.
     */
    private String mRrefreshedToken;
    private TranslateAnimation translateAnimation;
    /**
     * Set by the first back press and reset 3000 ms later, so only a second press inside that
     * window exits.
     */
    private boolean isFirstClick;
    /**
     * Auto-login splash animators: valueAnimator1 fades in the logo, valueAnimator2 fades in the
     * app name after it, and valueAnimator3 cycles the loading dots until onPause ends it.
     */
    private ValueAnimator valueAnimator2;
    private ValueAnimator valueAnimator3;
    private ValueAnimator valueAnimator1;

    @Override
    public void initBar() {
    }

    @Override
    public int setLayout() {
        return R.layout.activity_signin;
    }

    @Override
    public void handleMsg(Message mes) {
        // The load dialog is dismissed for every message before the switch, including codes that
        // match no case.
        dismissLoadDialog();
        switch (mes.what) {
            case LOGIN_FAIL:
                Toast.makeText(this, (String) mes.obj, Toast.LENGTH_SHORT).show();
                break;
            case GET_LOG_IN_ID_SUCCEED:
                break;
        }
    }

    /**
     * Shows a prompt dialog with the check_error message and a confirm button that has no
     * listener, so confirming only closes it.
     */
    public void singleDialog() {
        ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle(R.string.prompt);
        ibuilder.setMessage(R.string.check_error);

        ibuilder.setPositiveButton(R.string.confirm,
                null);

        ibuilder.create().show();
    }

    /**
     * Returns without doing anything when this screen is already on top; otherwise opens it with
     * the authorization action in NEED_AUTHORIZATION_KEY.
     */
    public static void toSignInByAuthorization(Context context, String mNeedAuthorizationAction) {
        if (isTop(context)) {
            return;
        }
        // With isRelogIn false, initData skips autoLogin, so the user sees the form instead of an
        // automatic sign-in.
        Constant.isRelogIn = false;

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(NEED_AUTHORIZATION_KEY, mNeedAuthorizationAction);
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // valueAnimator3 repeats without end, so it is ended here; ending jumps to the final value
        // 5, which matches no branch in the listener, so the dots text stays as it was. The null
        // check covers screens where autoLogin never ran.
        if (valueAnimator3 != null) {
            valueAnimator3.end();
        }
    }

    /**
     * State of the policy checkbox; sign-in and third-party clicks first ask for consent while it
     * is false, unless the privacy feature is hidden.
     */
    private boolean isSelectPolicy = false;
    private LinearLayout ll_policy;
    private TextView tv_policy;
    private ImageView iv_policy;
    private boolean isDeleteAccount = false;

    /**
     * Fills the delete-account flag and the authorization action from the launching intent;
     * initView shows the delete-account dialog only if this has already set the flag when it runs.
     */
    @Override
    public void loadData() {
        if (getIntent() != null) {
            isDeleteAccount = getIntent().getBooleanExtra(DELETE_ACCOUNT_KEY, false);
        }
        // Only an empty action is replaced, so a pending action from an earlier launch survives;
        // onNewIntent, by contrast, always overwrites it.
        if (getIntent() != null && TextUtils.isEmpty(Content.mNeedAuthorizationAction)) {
            Content.mNeedAuthorizationAction = getIntent().getStringExtra(NEED_AUTHORIZATION_KEY);
        }
        L.d("FLIP", "loadData mNeedAuthorizationAction: " + Content.mNeedAuthorizationAction);
    }

    /**
     * Registers the third-party callbacks first, because autoLogin may start a Facebook or Twitter
     * sign-in whose result needs them, then fills the form and chooses between auto-login and the
     * terms prompt.
     */
    private void initData() {
        initFacebookAndTwitter();
        String user = SharedPreferencesTool.getStringBySharedPreferences(getApplicationContext(), "userLogin", "0");
        String userpass = SharedPreferencesTool.getStringBySharedPreferences(getApplicationContext(), "userLoginpass", "0");
        String type = SharedPreferencesTool.getStringBySharedPreferences(getApplicationContext(), "login_type", "0");
        // For Facebook ("32") or Twitter ("89") logins the saved password is empty, so both fields
        // are cleared instead of showing the stored email.
        if (type != null && (type.equals(String.valueOf(LoginActivity.FACEBOOK_SRC)) || type.equals(String.valueOf(LoginActivity.TWITTER_SRC)))) {
            et_mail.setText("");
            et_pass.setText("");
        } else {
            et_mail.setText(user);
            et_pass.setText(userpass);
        }
        boolean autoIn = SharedPreferencesTool.getBooleanBySharedPreferences(LoginActivity.this, "login_auto", "0");
        // All three conditions are needed; for example, with login_auto true but no network, the
        // code falls through to the terms-prompt check instead.
        if (autoIn && Constant.isRelogIn && NetUtils.isConnected(getApplicationContext())) {
            autoLogin(user, userpass, type);
        } else if (!PrivacyGuideHelper.needHidePrivacyFeature() && (Boolean) SharedPreferencesTool.getObj(getApplicationContext(), "IS_SHOW_POLICY_TIPS", true)) {
            TermsAndConditionsPromptDialog termsAndConditionsPromptDialog = new TermsAndConditionsPromptDialog(this);
            termsAndConditionsPromptDialog.builder();
            termsAndConditionsPromptDialog.setOnClickWithdraw(new TermsAndConditionsPromptDialog.OnClickWithdraw() {
                @Override
                public void onWithdraw(View view) {
                    finish();
                }
            });
            termsAndConditionsPromptDialog.show();
        }
    }

    /**
     * Restores the saved credentials into the form without any auto-login; onNewIntent calls it,
     * and the null guard returns early if initView has not bound the fields yet.
     */
    private void setViewData() {
        if (et_mail == null || et_pass == null) return;
        String user = SharedPreferencesTool.getStringBySharedPreferences(LoginActivity.this, "userLogin", "0");
        String userpass = SharedPreferencesTool.getStringBySharedPreferences(LoginActivity.this, "userLoginpass", "0");
        String type = SharedPreferencesTool.getStringBySharedPreferences(LoginActivity.this, "login_type", "0");
        if (type != null && (type.equals(String.valueOf(LoginActivity.FACEBOOK_SRC)) || type.equals(String.valueOf(LoginActivity.TWITTER_SRC)))) {
            et_mail.setText("");
            et_pass.setText("");
        } else {
            et_mail.setText(user);
            et_pass.setText(userpass);
        }
    }
    private TextView tv_space_tips;
    /**
     * Binds the views, sets the initial visibility, builds the clickable policy sentence and
     * password-field listeners, then runs avoidLauncherAgain, initListener, initData and the
     * avatar load, in that order.
     */
    @Override
    public void initView() {
        // A resource flag decides whether the third-party login area is shown; the same flag is
        // applied again further down together with the tip text.
        final boolean isThirdPartEnable = getResources().getBoolean(R.bool.isThirdPartLoginEnable);
        findViewById(R.id.third_part_login).setVisibility(isThirdPartEnable ? View.VISIBLE : View.GONE);

        et_mail = findViewById(R.id.etmail1);
        et_pass = findViewById(R.id.password_et);
        et_pass.setTypeface(Typeface.DEFAULT);
        // The field starts masked, which matches isEyeShut being false.
        et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        iv_user = findViewById(R.id.email_iv);
        iv_pass = findViewById(R.id.password_iv);
        iv_eyeParent = findViewById(R.id.eye_iv_parent);
        iv_eye = findViewById(R.id.eye_iv_img);

        tv_version = findViewById(R.id.get_version);
        // The version name is set on a view that is then hidden, so getVersion's fallback text is
        // never visible here.
        tv_version.setText(getVersion());
        tv_version.setVisibility(View.GONE);
        mLoginPage = findViewById(R.id.rl_login_page);
        mAutoLoginPage = findViewById(R.id.auto_login_page);
        // The screen opens on the manual form; autoLogin switches to the splash only when it
        // actually starts a sign-in.
        mLoginPage.setVisibility(View.VISIBLE);
        mAutoLoginPage.setVisibility(View.GONE);
        mFbLoginBtn = findViewById(R.id.facebook_layout);
        mFbLoginBtn.setOnClickListener(this);
        mTwitterBtn = findViewById(R.id.twitter_layout);
        mTwitterBtn.setOnClickListener(this);
        mUpLoadLogTxt = findViewById(R.id.uploadTxt);
        mUpLoadLogTxt.setOnClickListener(this);
        // The log-upload entry is shown only when LogEnableHelper allows log functions.
        if (LogEnableHelper.isEnableLogFunc()) {
            mUpLoadLogTxt.setVisibility(View.VISIBLE);
        } else {
            mUpLoadLogTxt.setVisibility(View.GONE);
        }
        // Horizontal shake from an offset of 10 to -10 pixels: one 100 ms pass plus 4 reversing
        // repeats gives 5 passes, about 500 ms in all.
        translateAnimation = new TranslateAnimation(10, -10, 0, 0);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(100);
        translateAnimation.setRepeatCount(4);
        translateAnimation.setRepeatMode(Animation.REVERSE);

        //隐私政策
        tv_policy = findViewById(R.id.tv_policy);
        ll_policy = findViewById(R.id.ll_policy);
        iv_policy = findViewById(R.id.iv_policy);

        //隐藏隐私条款
        if (PrivacyGuideHelper.needHidePrivacyFeature()) {
            ll_policy.setVisibility(View.GONE);
        } else {
            ll_policy.setVisibility(View.VISIBLE);
        }
        // The sentence is built as prefix + privacy + "and" + license, and each clickable span
        // covers one part found by indexOf in the full string, including the leading space added
        // to that part.
        final int highlightColor = Color.parseColor("#003893");
        String prefixPolicyStr = getString(R.string.login_i_had_read_and_agreed_on);
        String privacyStr = " " + getString(R.string.login_privacy_policy);
        String andStr = getString(R.string.policy_and);
        String licenseStr = " " + getString(R.string.login_sofware_license_and_user_service_agreement);
        String full = prefixPolicyStr + privacyStr + andStr + licenseStr;
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(full);
        // Tapping the privacy part opens the privacy page through PrivacyAndTermsLinkHelper when
        // Utils.isNetHomePlus is true, and through JumpUtils otherwise; updateDrawState colors it
        // without an underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetHomePlus()) {
                    PrivacyAndTermsLinkHelper.gotoPrivacyPage(view.getContext());
                } else {
                    JumpUtils.gotoPrivacyPage(view.getContext());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(highlightColor);
                ds.setUnderlineText(false);
            }
        }, full.indexOf(privacyStr), full.indexOf(privacyStr) + privacyStr.length(), 0);
        // On the isNetHomePlus branch this link opens the terms page; on the other branch it calls
        // the same JumpUtils.gotoPrivacyPage as the privacy link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetHomePlus()) {
                    PrivacyAndTermsLinkHelper.gotoTermsPage(view.getContext());
                } else {
                    JumpUtils.gotoPrivacyPage(view.getContext());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(highlightColor);
                ds.setUnderlineText(false);
            }
        }, full.indexOf(licenseStr), full.indexOf(licenseStr) + licenseStr.length(), 0);
        // ClickableSpan taps are only delivered when the TextView uses LinkMovementMethod.
        tv_policy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_policy.setText(spannableString, TextView.BufferType.SPANNABLE);
        // Taps on the row toggle the checkbox in onClick; taps on the link spans are handled by
        // the TextView spans instead.
        ll_policy.setOnClickListener(this);


        // twitterLogin starts the Twitter sign-in by clicking this button, and
        // initFacebookAndTwitter sets its result callback, so it must be bound before initData
        // runs.
        mTwitterLoginButton = findViewById(R.id.twitter_login_button);
        mFacebookLoginButton = findViewById(R.id.facebook_login_button);

        // The flag is cleared after showing the dialog so a later initView pass on the same
        // instance does not show it again.
        if (isDeleteAccount) {
            showDialog();
            isDeleteAccount = false;
        }
        findViewById(R.id.third_part_login).setVisibility(getResources().getBoolean(R.bool.isThirdPartLoginEnable) ? View.VISIBLE : View.GONE);
        findViewById(R.id.thirdPartTip).setVisibility(getResources().getBoolean(R.bool.isThirdPartLoginEnable) ? View.VISIBLE : View.GONE);

        tv_space_tips = findViewById(R.id.tv_space_tips);
        // After each edit the tip is recomputed, so typing or deleting a space shows or hides it
        // at once.
        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSpaceTip();
            }
        });
        // The space tip shows only while the password field has focus; onClick clears that focus
        // for any other clicked view, which hides the tip through this listener.
        et_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    checkSpaceTip();
                } else {
                    if (tv_space_tips != null) {
                        tv_space_tips.setVisibility(View.GONE);
                    }
                }
            }
        });

        // When avoidLauncherAgain calls finish, the activity still runs the rest of this method,
        // because finish only asks for the screen to close.
        avoidLauncherAgain();

        initListener();
        initData();
        PollingUtils.stopUpdateSession(this);
        refreshHeadIcon();
    }
    /**
     * Shows the tip when the raw password contains a space, e.g. "abc 123" shows it and "abc123"
     * hides it; the password is not trimmed, so the space would be sent as typed.
     */
    private void checkSpaceTip() {
        if (et_pass == null || tv_space_tips == null) {
            return;
        }
        String originText = et_pass.getText().toString();
        if (originText.contains(" ")) {
            tv_space_tips.setVisibility(View.VISIBLE);
        } else {
            tv_space_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the avatar URL cached by getUserInfo. Placeholder, error and fallback all use the same
     * drawable, so a missing path, which Glide treats as a null model, or a failed load both show
     * the default icon. The image skips the memory cache but uses the disk cache.
     */
    private void refreshHeadIcon() {
        String path = SharedPreferencesTool.get(this, "USER_HEAD_ICON_PATH_CACHE");
        ImageView logoView = findViewById(R.id.logo);
        Glide.with(this)
                .load(path)
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.login_head_icon)
                        .error(R.drawable.login_head_icon)
                        .fallback(R.drawable.login_head_icon)
                        .circleCrop()
                        .priority(Priority.LOW)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(logoView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        unrestReceiver();
        L.d(TAG, "onResume");
    }

    /**
     * setIntent makes later getIntent calls see the new extras; the authorization action is always
     * overwritten here, and the form is refilled from preferences.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (getIntent() != null) {
            Content.mNeedAuthorizationAction = getIntent().getStringExtra(NEED_AUTHORIZATION_KEY);
        }
        setViewData();
    }

    /**
     * Every view bound here is routed to onClick, which tells them apart by view id.
     */
    private void initListener() {
        iv_eyeParent.setOnClickListener(this);
        findViewById(R.id.sign_in_btn).setOnClickListener(this);
        findViewById(R.id.forgot_password).setOnClickListener(this);
        findViewById(R.id.create_account).setOnClickListener(this);
    }

    /**
     * Starts the saved sign-in that matches login_type and plays the splash animations. If the
     * type is neither Facebook nor Twitter and the email or password is empty, no sign-in starts
     * and the form stays visible while the animators still run on hidden views.
     */
    private void autoLogin(String user, String userpass, String loginType) {

        // onReceiveInitEvent handles this event type by running initFacebookAndTwitter again.
        EventBus.getDefault().post(new AppInitEvent());
        TextView logging_in_txt = findViewById(R.id.logging_in_txt);

        final ImageView logo_img = findViewById(R.id.logo_img);
        final TextView app_name_txt = findViewById(R.id.app_name_txt);

        if (loginType != null && loginType.equals(String.valueOf(FACEBOOK_SRC))) {
            mLoginPage.setVisibility(View.GONE);
            mAutoLoginPage.setVisibility(View.VISIBLE);
            facebookLogin();
        } else if (loginType != null && loginType.equals(String.valueOf(TWITTER_SRC))) {
            mLoginPage.setVisibility(View.GONE);
            mAutoLoginPage.setVisibility(View.VISIBLE);
            twitterLogin();
        } else if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(userpass)) {
            mLoginPage.setVisibility(View.GONE);
            mAutoLoginPage.setVisibility(View.VISIBLE);
            login(user, userpass);
        }
        // Alphas start at 0 so the animators below fade the logo and name in from nothing.
        logo_img.setImageAlpha(0);
        app_name_txt.setAlpha(0);

        valueAnimator1 = ValueAnimator.ofFloat(0, 1f);
        valueAnimator1.setDuration(900);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                // The animated value 0..1 is scaled to image alpha 0..255, e.g. 0.5 gives (int)
                // 127.5 = 127.
                logo_img.setImageAlpha((int) (255f * currentValue));
            }
        });
        valueAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Built when the first animator ends, so the fades run in sequence: the logo over
                // the first 900 ms, then the name over the next 900 ms.
                valueAnimator2 = ValueAnimator.ofFloat(0, 1f);
                valueAnimator2.setDuration(900);
                valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float currentValue = (float) animation.getAnimatedValue();
                        app_name_txt.setAlpha(currentValue);
                    }
                });
                valueAnimator2.start();
            }
        });
        valueAnimator1.start();

        // The five values run over 900 ms; values 1 to 4 show the loading text with 0 to 3 dots,
        // and 5 has no branch, so the three dots stay until the cycle restarts at 1.
        valueAnimator3 = ValueAnimator.ofInt(1, 2, 3, 4, 5);
        valueAnimator3.setDuration(900);
        valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                if (currentValue == 1) {
                    logging_in_txt.setText(getResources().getString(R.string.dialog_loading));
                } else if (currentValue == 2) {
                    logging_in_txt.setText(getResources().getString(R.string.dialog_loading) + '.');
                } else if (currentValue == 3) {
                    logging_in_txt.setText(getResources().getString(R.string.dialog_loading) + "..");
                } else if (currentValue == 4) {
                    logging_in_txt.setText(getResources().getString(R.string.dialog_loading) + "...");
                }
            }
        });
        // Repeats until onPause ends it.
        valueAnimator3.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator3.start();
    }

    /**
     * 再次请求FaceBook登录dialog
     */
    public void showFacebookDeleteDialog() {
        // The positive button retries facebookLogin and then closes the dialog; the cancel button
        // only closes it.
        CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle(getString(R.string.notice));
        ibuilder.setMessage(getString(R.string.third_part_tip));
        ibuilder.setNegativeButton(R.string.Cancel, null);
        ibuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
            facebookLogin();
            dialog.cancel();
        });
        ibuilder.create().show();
    }

    /**
     * 再次请求Twitter登录dialog
     */
    public void showTwitterDeleteDialog() {
        // Same as the Facebook version, but the positive button retries twitterLogin.
        CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle(getString(R.string.notice));
        ibuilder.setMessage(getString(R.string.third_part_tip));
        ibuilder.setNegativeButton(R.string.Cancel, null);
        ibuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
            twitterLogin();
            dialog.cancel();
        });
        ibuilder.create().show();
    }

    /**
     * 校验账号密码输入框
     */
    private void checkInput() {
        // Checks run in order and only the first failure is shown: empty email, empty password,
        // email format, then length. The length range is inclusive, e.g. 5 characters are
        // rejected, 6 and 20 are accepted, and 21 are rejected.
        email = et_mail.getText().toString().trim();
        passWord = et_pass.getText().toString();

        if (TextUtils.isEmpty(email)) {
            Toast.makeText(getApplicationContext(), R.string.Pleaseenterusername, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(passWord)) {
            Toast.makeText(getApplicationContext(), R.string.Pleaseenterpassword, Toast.LENGTH_SHORT).show();
        } else if (!PasswordUtils.isEmail(email)) {
            Toast.makeText(getApplicationContext(), R.string.Emailaccountformatisnotcorrect, Toast.LENGTH_SHORT).show();
        } else if ((passWord.length() < 6) || (passWord.length() > 20)) {
            Toast.makeText(getApplicationContext(), R.string.Pleasetypeinthepasswordlengthof6to20,
                    Toast.LENGTH_SHORT).show();

        } else {
            // The load dialog here cannot be dismissed by touch; login's error callback and
            // getUserInfo dismiss it.
            showLoadDialogWithoutCancelByTouch();
            login(email, passWord);
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses are needed: presses at 0 s and 2 s exit the app, but presses at 0 s and 4 s
        // count as a first press again because the flag is reset at 3 s.
        if (!isFirstClick) {
            Toast.makeText(this, R.string.clicktwicetoexit, Toast.LENGTH_SHORT).show();
            isFirstClick = true;
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFirstClick = false;
                }
            }, 3000);
        } else {
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The exit runs 100 ms after the second press.
                    App.exit();
                }
            }, 100);
        }
    }

    /**
     * Returns the package version name, or a fixed message when looking up the package info
     * throws.
     */
    public String getVersion() {
        String versionName;
        try {
            PackageInfo packageInfo = ApiCompat.getPackageInfoCompat(getPackageManager(), getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "not found version name";
        }
        return versionName;
    }

    @Override
    public void onClick(View view) {
        // Clearing focus from the password field fires its focus listener, which hides the space
        // tip.
        if (view.getId() != R.id.password_et) {
            et_pass.clearFocus();
        }
        if (view.getId() == R.id.eye_iv_parent) {
            // Uses the state before the flip: when the password was masked it becomes plain text
            // with the eye-on icon, and the reverse when it was shown.
            iv_eye.setImageResource(isEyeShut ? R.drawable.login_icon_eye_off : R.drawable.login_icon_eye_on);
            et_pass.setInputType(isEyeShut ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
            et_pass.setTransformationMethod(isEyeShut ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            et_pass.setSelection(et_pass.getText().length());
            isEyeShut = !isEyeShut;
        } else if (view.getId() == R.id.uploadTxt) {
            navigate(UploadLogActivity.class);
        } else if (view.getId() == R.id.forgot_password) {
            EventBus.getDefault().post(new AppInitEvent());
            startActivity(new Intent(LoginActivity.this, RetrievePasswordActivity.class));

        } else if (view.getId() == R.id.sign_in_btn) {
            // Without consent, a dialog asks first; accepting ticks the box and clicks the button
            // again, and that second click passes this check and goes on to the double-click,
            // network and input checks.
            if (!isSelectPolicy && !PrivacyGuideHelper.needHidePrivacyFeature()) {
                new ServiceAgreementAndPrivacyProtectionDialog(this, v -> {
                    isSelectPolicy = true;
                    iv_policy.setBackgroundResource(R.drawable.icon_policy_sel);
                    findViewById(R.id.sign_in_btn).performClick();
                }).builder().show();
                return;
            }

            if (ClickUtil.isFastDoubleClick(view.getId())) return;
            if (!NetUtils.isConnected(getApplicationContext())) {
                showToast(R.string.please_connect_internet_first);
                return;
            }
            checkInput();

        } else if (view.getId() == R.id.create_account) {
            navigate(SignUpActivity.class);

        } else if (view.getId() == R.id.facebook_layout) {
            // FACEBOOK_LOGIN_ENABLE defaults to true when absent; when it is false, a tip is shown
            // instead of signing in.
            boolean facebookLoginEnable = (boolean) SharedPreferencesTool.getObj(LoginActivity.this, "FACEBOOK_LOGIN_ENABLE", true);
            if (facebookLoginEnable) {
                if (!isSelectPolicy && !PrivacyGuideHelper.needHidePrivacyFeature()) {
                    new ServiceAgreementAndPrivacyProtectionDialog(this, v -> {
                        isSelectPolicy = true;
                        iv_policy.setBackgroundResource(R.drawable.icon_policy_sel);
                        findViewById(R.id.facebook_layout).performClick();
                    }).builder().show();
                    return;
                }

                if (!NetUtils.isConnected(getApplicationContext())) {
                    showToast(R.string.please_connect_internet_first);
                    return;
                }

                // Until IS_REMARK_THIRD_PARTY_TIPS is true, a tips dialog is shown first and its
                // confirm button starts facebookLogin.
                boolean isRemarkThirdPartyLoginTips = (boolean) SharedPreferencesTool.getObj(LoginActivity.this, "IS_REMARK_THIRD_PARTY_TIPS", false);
                if (!isRemarkThirdPartyLoginTips) {
                    new ThirdPartyLoginTipsDialog(this, v -> {
                        facebookLogin();
                    }).builder().show();
                } else {
                    facebookLogin();
                }
            } else {
                // An empty stored tip falls back to the facebook_tip string; the same
                // TwitterTipDialog class shows tips for both providers.
                String facebookLoginDisableTip = (String) SharedPreferencesTool.getObj(LoginActivity.this, "FACEBOOK_LOGIN_DISABLE_TIP", "");
                String cacheTip = ResourseUtils.getString(this, R.string.facebook_tip);
                if (TextUtils.isEmpty(facebookLoginDisableTip)) {
                    facebookLoginDisableTip = cacheTip;
                }
                new TwitterTipDialog(this).builder(facebookLoginDisableTip).show();
            }
        } else if (view.getId() == R.id.twitter_layout) {
            // Same gating as the Facebook branch, using the TWITTER_LOGIN_ENABLE and
            // TWITTER_LOGIN_DISABLE_TIP keys and ending in twitterLogin.
            boolean twitterLoginEnable = (boolean) SharedPreferencesTool.getObj(LoginActivity.this, "TWITTER_LOGIN_ENABLE", true);
            if (twitterLoginEnable) {
                if (!isSelectPolicy && !PrivacyGuideHelper.needHidePrivacyFeature()) {
                    new ServiceAgreementAndPrivacyProtectionDialog(this, v -> {
                        isSelectPolicy = true;
                        iv_policy.setBackgroundResource(R.drawable.icon_policy_sel);
                        findViewById(R.id.twitter_layout).performClick();
                    }).builder().show();
                    return;
                }

                if (!NetUtils.isConnected(getApplicationContext())) {
                    showToast(R.string.please_connect_internet_first);
                    return;
                }

                boolean isRemarkThirdPartyLoginTips = (boolean) SharedPreferencesTool.getObj(LoginActivity.this, "IS_REMARK_THIRD_PARTY_TIPS", false);
                if (!isRemarkThirdPartyLoginTips) {
                    new ThirdPartyLoginTipsDialog(this, v -> {
                        twitterLogin();
                    }).builder().show();
                } else {
                    twitterLogin();
                }
            } else {
                String twitterLoginDisableTip = (String) SharedPreferencesTool.getObj(LoginActivity.this, "TWITTER_LOGIN_DISABLE_TIP", "");
                String cacheTip = ResourseUtils.getString(this, R.string.twitter_tip);
                if (TextUtils.isEmpty(twitterLoginDisableTip)) {
                    twitterLoginDisableTip = cacheTip;
                }
                new TwitterTipDialog(this).builder(twitterLoginDisableTip).show();
            }
        } else if (view.getId() == R.id.ll_policy) {
            // Toggles the checkbox image and state; ticking it also posts AppInitEvent, which
            // makes onReceiveInitEvent register the third-party callbacks again.
            if (isSelectPolicy) {
                iv_policy.setBackgroundResource(R.drawable.icon_policy_nor);
            } else {
                iv_policy.setBackgroundResource(R.drawable.icon_policy_sel);
            }
            isSelectPolicy = !isSelectPolicy;
            if (isSelectPolicy) {
                EventBus.getDefault().post(new AppInitEvent());
            }
        }
    }

    /**
     * 跳转到登录页面
     */
    public static void toSignInActivity(Context ctx) {
        // Does nothing when this screen is on top; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
        // instance in the task and finishes the activities above it.
        if (isTop(ctx)) {
            return;
        }
        Constant.isRelogIn = false;

        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    /**
     * 注销
     */
    public static void logout(Context context) {
        // When this screen is already on top the method returns before clearing anything.
        // Otherwise it turns off auto-login and blanks the saved password but keeps the saved
        // email, so the form still shows the address.
        if (isTop(context)) {
            return;
        }

        Constant.isRelogIn = false;

        SharedPreferencesTool.saveBooleanBySharedPreferences(App.getInstance().getApplicationContext(),
                "login_auto", false);
        SharedPreferencesTool.saveStringBySharedPreferences(App.getInstance().getApplicationContext(),
                "userLoginpass", "");

        // Local user info, the SDK session, any Facebook session, the cached device list and the
        // UnicornHelper session are cleared before this screen is opened.
        UserInfoHelper.deleteUserInfo();

        MSmartSDKHelper.getUserManager().logout();

        // A failure in the Facebook logout is caught so the rest of the logout still runs.
        try {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        App.getInstance().getDeviceList().clear();

        // 退出客服登录
        UnicornHelper.getInstance().logout();

        Intent intent = new Intent(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, and CLEAR_TOP
        // removes screens stacked above an existing instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * 判断登录界面是否在栈顶
     */
    public static boolean isTop(Context context) {
        // Compares the top activity of the first running task with this class; an empty task list
        // or any exception gives false.
        try {
            Intent intent = new Intent(context, LoginActivity.class);
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks.size() > 0) {
                if (tasks.get(0).topActivity.equals(intent.getComponent())) {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private void loginWithThirdAccount() {
        // The load dialog is shown only when the splash is hidden, i.e. for a user tap rather than
        // auto-login, since the splash has its own loading text.
        if (mAutoLoginPage != null && mAutoLoginPage.getVisibility() == View.GONE) {
            showLoadDialogWithoutCancelByTouch();
        }
        loginWithThirdAccessToken(mThirdSrc, mAccessToken, mThirdUid, mThirdName);
    }

    /**
     * 删除账号 去登录页面
     */
    public static void toSignInActivityByDeleteAccount(Context context) {
        // Returns when this screen is on top; otherwise removes the saved region, turns off
        // auto-login, blanks the saved email and password, and opens this screen with the
        // delete-account flag. Any exception is only printed.
        if (isTop(context)) {
            return;
        }
        try {
            RegionHelper.removeUserRegion();

            SharedPreferencesTool.saveBooleanBySharedPreferences(App.getInstance().getApplicationContext(),
                    "login_auto", false);
            SharedPreferencesTool.saveStringBySharedPreferences(App.getInstance().getApplicationContext(),
                    "userLogin", "");
            SharedPreferencesTool.saveStringBySharedPreferences(App.getInstance().getApplicationContext(),
                    "userLoginpass", "");

            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(DELETE_ACCOUNT_KEY, true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Signs in by email and password and, on success, passes the same credentials on to
     * getUserInfo.
     */
    public void login(final String mEmail, final String passWord) {
        if (!NetUtils.isConnected(getApplicationContext())) {
            showToast(R.string.network_not_good);
            return;
        }

        final String email = mEmail;

        MSmartUserManager userManager = MSmartSDKHelper.getUserManager();
        L.i(TAG, "LoginActivity login Refreshed token: " + mRrefreshedToken);

        // The push token is taken from the token_id preference only when the field is still empty,
        // and the loaded value is kept for later calls.
        if (TextUtils.isEmpty(mRrefreshedToken)) {
            mRrefreshedToken = SharedPreferencesTool.get(App.getInstance().getApplicationContext(), "token_id");
            L.i(TAG, "LoginActivity login Refreshed cache token: " + mRrefreshedToken);
        }
        Bundle params = new Bundle();
        params.putString("pushToken", mRrefreshedToken);
        params.putString("pushType", "4");

        String deviceID = "";
        try {
            // The device id is requested only on KitKat or later; below that, or when the call
            // throws, terminalId is sent as an empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                deviceID = DeviceIDUtils.getDeviceId(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.putString("terminalId", deviceID);

        userManager.loginWithAccount(mEmail,
                passWord,
                params,
                new MSmartCallback() {
                    @Override
                    public void onError(MSmartErrorMessage mSmartErrorMessage) {
                        printLog("login onError ErrorCode=" + mSmartErrorMessage.getErrorCode());
                        printLog("login onError SubErrorCode=" + mSmartErrorMessage.getSubErrorCode());
                        printLog("login onError ErrorMessage=" + mSmartErrorMessage.getErrorMessage());
                        printLog(mSmartErrorMessage);

                        dismissLoadDialog();

                        LogReportHelper.reportLog("LOGIN loginWithAccount error: " + mSmartErrorMessage.getErrorCode() + " "
                                        + mSmartErrorMessage.getSubErrorCode() + " " + mSmartErrorMessage.getErrorMessage(),
                                "LOGIN_ACTION");

                        // Sub-error 6000 is handled separately: the credentials are saved with
                        // login_type 99 and auto-login off, then AccountVerifyActivity opens; any
                        // other error shows a toast and returns to the form.
                        if (mSmartErrorMessage.getSubErrorCode() == 6000) {
                            SharedPreferencesTool.saveStringBySharedPreferences(LoginActivity.this, "userLogin", mEmail);
                            SharedPreferencesTool.saveStringBySharedPreferences(LoginActivity.this, "userLoginpass", passWord);
                            SharedPreferencesTool.saveStringBySharedPreferences(getBaseContext(), "login_type", String.valueOf(MIDEA_SRC));
                            SharedPreferencesTool.saveBooleanBySharedPreferences(getBaseContext(), "login_auto", false);

                            navigate(AccountVerifyActivity.class);
                        } else {

                            showToast(StringUtils.handleErrorMessage(mSmartErrorMessage));
                            if (mLoginPage != null) {
                                mLoginPage.setVisibility(View.VISIBLE);
                            }
                            if (mAutoLoginPage != null) {
                                mAutoLoginPage.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onComplete() {
                        // A non-empty email makes getUserInfo take the email branch, which saves
                        // the credentials with auto-login on.
                        getUserInfo(email, passWord);
                    }


                });


    }

    /**
     * Fetches the profile after an SDK sign-in. It fills UserInfo, Content and the session fields,
     * then stores login state depending on whether an email was passed. A null bundle returns
     * after hiding the loader.
     */
    public void getUserInfo(String email, String passWord) {
        MSmartSDKHelper.getUserManager().getUserInfo(new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                hideLoad();
                L.i(TAG, "getUserInfo onComplete " + bundle);
                if (bundle == null) {
                    return;
                }
                UserInfo userInfo = new UserInfo();

                userInfo.setProfilePicUrl(bundle.getString("profilePicUrl"));
                userInfo.setId(bundle.getString("userID"));
                userInfo.setEmail(bundle.getString("userEmail"));
                userInfo.setNickName(bundle.getString("userNickName"));
                userInfo.setMobile(bundle.getString("userMobile"));
                userInfo.setSex(bundle.getString("userSex"));
                userInfo.setAge(bundle.getString("userAge"));
                userInfo.setAddress(bundle.getString("userAddress"));
                userInfo.setRegisterTime(bundle.getString("userRegisterTime"));
                userInfo.setPhone(bundle.getString("userPhone"));
                L.i(TAG, "Head url " + userInfo.getProfilePicUrl());

                // The profile and session keys from the request manager are published to Content
                // and UserInfoHelper, and the avatar URL is cached for refreshHeadIcon.
                Content.userInfo = userInfo;
                SharedPreferencesTool.put(ContextUtil.getApplicationContext(), "USER_HEAD_ICON_PATH_CACHE", userInfo.getProfilePicUrl());
                User user = new User();
                user.setUserId(MSmartSDKHelper.getUserManager().getUserID());
                user.setNickname((String) bundle.get("userNickName"));
                Content.currUser = user;
                MSmartRequestManager mSmartRequestManager = (MSmartRequestManager) MSmartSDK.getInstance().getSDKManager("requestManager");
                Content.SessionID = mSmartRequestManager.getLoginSession();
                userInfo.setSessionId(Content.SessionID);
                userInfo.setSessionDataKey(mSmartRequestManager.getLoginSessionDataKey());
                userInfo.setSessionDataKeyIV(mSmartRequestManager.getLoginSessionDataIV());
                UserInfoHelper.setUserInfo(userInfo);
                boolean isDone = true;

                // Email sign-in stores the email and password with login_type 99 and auto-login
                // on; a null email means a third-party sign-in, which stores only the account
                // email, an empty password, the provider code and auto-login off.
                if (!TextUtils.isEmpty(email)) {
                    SharedPreferencesTool.putObj(LoginActivity.this, "IS_THIRD_LOGIN", false);
                    SharedPreferencesTool.saveStringBySharedPreferences(getApplicationContext(), "userLogin", email);
                    SharedPreferencesTool.saveStringBySharedPreferences(getApplicationContext(), "userLoginpass", passWord);
                    SharedPreferencesTool.saveStringBySharedPreferences(getApplicationContext(), "login_type",
                            String.valueOf(MIDEA_SRC));
                    SharedPreferencesTool.saveBooleanBySharedPreferences(getApplicationContext(), "login_auto",
                            true);
                    ReviewHelper.getInst().initRecord(email);
                } else {
                    String useAccount = bundle.getString("userEmail");
                    SharedPreferencesTool.putObj(LoginActivity.this, "IS_THIRD_LOGIN", true);
                    if (useAccount != null && !"".equals(useAccount)) {
                        SharedPreferencesTool.saveStringBySharedPreferences(getApplicationContext(), "userLogin", useAccount);
                        SharedPreferencesTool.saveStringBySharedPreferences(getApplicationContext(), "userLoginpass", "");
                        SharedPreferencesTool.saveStringBySharedPreferences(getApplicationContext(), "login_type",
                                String.valueOf(mThirdSrc));
                        SharedPreferencesTool.saveBooleanBySharedPreferences(getApplicationContext(), "login_auto",
                                false);
                        ReviewHelper.getInst().initRecord(useAccount);
                    } else {
                        isDone = false;
                        hideLoad();
                        showToast("Login fail");
                        mLoginPage.setVisibility(View.VISIBLE);
                        mAutoLoginPage.setVisibility(View.GONE);
                    }
                }

                // Only a successful path registers the push token, checks the privacy version and
                // opens the home screen.
                if (isDone) {
                    MyFirebaseMessagingService.sendRegistrationToServer(mRrefreshedToken);
                    getPrivacyQueryAgree();
                    gotoHome();
                }
            }

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                hideLoad();
                L.i(TAG, "getUserInfo onError " + mSmartErrorMessage);
                showToast(StringUtils.handleErrorMessage(mSmartErrorMessage));
                mLoginPage.setVisibility(View.VISIBLE);
                mAutoLoginPage.setVisibility(View.GONE);

                LogReportHelper.reportLog("LOGIN getUserInfo error: " + mSmartErrorMessage.getErrorCode() + " "
                                + mSmartErrorMessage.getSubErrorCode() + " " + mSmartErrorMessage.getErrorMessage(),
                        "LOGIN_ACTION");
            }
        });
    }

    /**
     * With a valid cached token the Facebook dialog is skipped and a Graph "me" request supplies
     * the name. Otherwise the SDK login starts, and its result comes back through onActivityResult
     * to the callback registered in initFacebookAndTwitter.
     */
    private void facebookLogin() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            showToast(R.string.network_not_good);
            return;
        }
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && (!accessToken.isExpired())) {
            mAccessToken = accessToken.getToken();
            mThirdSrc = FACEBOOK_SRC;
            mThirdUid = accessToken.getUserId();
            GraphRequest graphRequest = GraphRequest.newMeRequest(
                    accessToken,
                    (object, response) -> {
                        // When the Graph response has no object, no SDK sign-in is attempted.
                        if (object != null) {
                            mThirdName = object.optString("name");
                            loginWithThirdAccount();
                        }
                    });
            graphRequest.executeAsync();

        } else {
            LoginManager.getInstance().logInWithReadPermissions(this,
                    Arrays.asList("public_profile"));
        }
    }

    /**
     * Clicks the hidden TwitterLoginButton to start the Twitter sign-in; the result comes back
     * through onActivityResult and the callback set in initFacebookAndTwitter. Any exception from
     * the click is logged.
     */
    private void twitterLogin() {
        if (!NetUtils.isConnected(getApplicationContext())) {
            showToast(R.string.network_not_good);
            return;
        }
        if (mTwitterLoginButton != null) {
            if (mAutoLoginPage != null && mAutoLoginPage.getVisibility() == View.GONE) {
                showLoadDialogWithoutCancelByTouch();
            }
            try {
                mTwitterLoginButton.performClick();
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is given to both the Twitter button and the Facebook callback manager.
        if (mTwitterLoginButton != null)
            mTwitterLoginButton.onActivityResult(requestCode, resultCode, data);

        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Signs in with a provider token, uid and source code; it sends the nickname, push token, push
     * type "4" and device id like the email sign-in.
     */
    private void loginWithThirdAccessToken(int thirdSrc, String thirdAccessToekn,
                                           String thirdUid, String thirdName) {
        MSmartUserManager userManager = MSmartSDKHelper.getUserManager();

        L.i(TAG, "LoginActivity login Refreshed token: " + mRrefreshedToken);
        if (TextUtils.isEmpty(mRrefreshedToken)) {
            mRrefreshedToken = SharedPreferencesTool.get(App.getInstance().getApplicationContext(), "token_id");
            L.i(TAG, "LoginActivity login Refreshed cache token: " + mRrefreshedToken);
        }
        Bundle params = new Bundle();
        params.putString("thirdNickName", thirdName);
        params.putString("pushToken", mRrefreshedToken);
        params.putString("pushType", "4");


        String deviceID = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                deviceID = DeviceIDUtils.getDeviceId(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.putString("terminalId", deviceID);

        userManager.loginWithThirdAccessToken(thirdAccessToekn, thirdUid,
                thirdSrc, params, new MSmartCallback() {
                    @Override
                    public void onError(MSmartErrorMessage mSmartErrorMessage) {
                        hideLoad();
                        printLog(mSmartErrorMessage.toString());
                        showToast(StringUtils.handleErrorMessage(mSmartErrorMessage));
                        mLoginPage.setVisibility(View.VISIBLE);
                        mAutoLoginPage.setVisibility(View.GONE);

                        LogReportHelper.reportLog("LOGIN loginWithThirdAccessToken error: " + mSmartErrorMessage.getErrorCode() + " "
                                        + mSmartErrorMessage.getSubErrorCode() + " " + mSmartErrorMessage.getErrorMessage(),
                                "LOGIN_ACTION");
                    }

                    @Override
                    public void onComplete() {
                        // Passing null selects getUserInfo's third-party branch, which takes the
                        // account email from the profile.
                        getUserInfo(null, null);
                    }


                });
    }

    private void gotoHome() {
        // Opens HomeActivity on page "0" with the pending authorization action; finishing this
        // screen keeps back navigation from returning to it, and the fade transition applies to
        // the switch.
        Intent intent = new Intent(LoginActivity.this,
                HomeActivity.class);
        intent.putExtra("index_page", "0");
        intent.putExtra(NEED_AUTHORIZATION_KEY, Content.mNeedAuthorizationAction);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    public void showDialog() {
        // Tells the user the account was deleted; its only button closes the dialog.
        CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle(R.string.delete_account_confirm_title);
        ibuilder.setMessage(R.string.delete_account_confirm_content);
        ibuilder.setPositiveButton(R.string.bind_bracelet_ok,
                (dialog, which) -> {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                });

        ibuilder.create().show();
    }

    /**
     * Closes this screen when it was brought to the front of an existing task, or when a launcher
     * MAIN intent reaches it while it is not the task root, so tapping the app icon does not stack
     * another sign-in screen.
     */
    private void avoidLauncherAgain() {
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    /**
     * 获取是否同意隐私政策的版本号
     */
    public void getPrivacyQueryAgree() {

        // Fetches the server privacy version and stores it; agreement is reported when no version
        // was stored before or the new one is higher. Example: stored "1.0" and server 2.0 report
        // once, while stored "2.0" and server 2.0 do not.
        CassetteLogic.queryPrivacyAgree(this, new ResponseHandler() {
            @Override
            public void DataReceive(String result) {
                try {
                    ResultModel resultModelAccount = JSON.parseObject(result, ResultModel.class);
                    String resultObject = resultModelAccount.getResult();
                    // The old version is read before the new one is written, since the comparison
                    // needs the earlier value; the value is stored as the text of a double, e.g. 2
                    // becomes "2.0".
                    String version = SharedPreferencesTool.get(App.getInstance().getApplicationContext(), "PRIVACY_VERSION");
                    JSONObject resultObject1 = new JSONObject(resultObject);
                    double privacyVersion = resultObject1.getDouble("privacyVersion");
                    SharedPreferencesTool.put(App.getInstance().getApplicationContext(), "PRIVACY_VERSION", "" + privacyVersion);


                    // 本地无版本记录或服务器下发的版本更高时，上报一次同意
                    if (TextUtils.isEmpty(version)) {
                        updatePrivacyAgree(true);
                    } else if (privacyVersion > Double.parseDouble(version)) {
                        updatePrivacyAgree(true);
                    }
                } catch (Exception e) {
                    // A parse error or a missing privacyVersion key ends the handler here, before
                    // the version is stored if the failure comes first.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends an agreement record for the stored privacy version and saved email: isAgree maps to
     * "1" or "2", and userInfo joins the app name, app id, version name, device model, SDK level
     * and build display. The response is ignored in both callbacks.
     */
    private void updatePrivacyAgree(boolean isAgree) {
        try {
            String version = SharedPreferencesTool.get(App.getInstance().getApplicationContext(), "PRIVACY_VERSION");
            String email = SharedPreferencesTool.getStringBySharedPreferences(getApplicationContext(), "userLogin", "0");
            GDPR gdpr = new GDPR();
            String userInfo = AppUtil.getAppName(getApplicationContext()) + ", " + com.branoro.air.ui.tools.Constant.APPID + ", " +
                    AppUtil.getVersionName(getApplicationContext()) + ", " + Build.MODEL + " " + Build.VERSION.SDK_INT + " " + Build.DISPLAY;
            gdpr.setIsAgree(isAgree ? "1" : "2");
            gdpr.setAppId(com.branoro.air.ui.tools.Constant.APPID);
            gdpr.setUserName(email);
            gdpr.setUserInfo(userInfo);
            gdpr.setPrivacyVersion(version);
            String COMPATIBLE_URI = "/privacy/insertAgree";
            setUrl(COMPATIBLE_URI);

            RequestUtils.request(COMPATIBLE_URI, gdpr, new MSmartDataCallback<Bundle>() {
                @Override
                public void onComplete(Bundle bundle) {

                }

                @Override
                public void onError(MSmartErrorMessage error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initFacebookAndTwitter() {
        try {
            // The Facebook callback is registered only when the SDK is initialized, with a new
            // CallbackManager on each call; the Twitter callback is set in either case.
            if (FacebookSdk.isInitialized()) {
                //facebook
                mCallbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(mCallbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                // Stores the token, source code and user id, then fetches the
                                // profile name; loginWithThirdAccount runs only once the Graph
                                // response returns an object.
                                printLog("facebook login success");
                                mAccessToken = loginResult.getAccessToken().getToken();
                                mThirdSrc = FACEBOOK_SRC;
                                mThirdUid = loginResult.getAccessToken().getUserId();
                                GraphRequest graphRequest = GraphRequest.newMeRequest(
                                        loginResult.getAccessToken(),
                                        (object, response) -> {
                                            if (object != null) {
                                                mThirdName = object.optString("name");
                                                loginWithThirdAccount();
                                            }
                                        });
                                graphRequest.executeAsync();

                            }

                            @Override
                            public void onCancel() {
                                // Cancelling or failing returns the user to the form and hides the
                                // loader.
                                showToast("facebook account oauth Cancel");
                                mLoginPage.setVisibility(View.VISIBLE);
                                mAutoLoginPage.setVisibility(View.GONE);
                                hideLoad();
                            }

                            @Override
                            public void onError(FacebookException e) {
                                showToast("Error:" + e.toString());
                                mLoginPage.setVisibility(View.VISIBLE);
                                mAutoLoginPage.setVisibility(View.GONE);
                                hideLoad();
                            }
                        });

            }
            //twitter
            mTwitterLoginButton.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    // Twitter identity is sent as token plus "userId&secret", e.g. user id 123
                    // with secret "s" gives "123&s"; the user name becomes the nickname.
                    String accessToken = result.data.getAuthToken().token;
                    String uid = result.data.getUserId() + "&" + result.data.getAuthToken().secret;
                    if (accessToken != null) {
                        mAccessToken = accessToken;
                        mThirdSrc = TWITTER_SRC;
                        mThirdUid = uid;
                        mThirdName = result.data.getUserName();
                        loginWithThirdAccount();
                    } else {
                        hideLoad();
                        showToast("auth fail");
                        mLoginPage.setVisibility(View.VISIBLE);
                        mAutoLoginPage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void failure(TwitterException exception) {
                    hideLoad();
                    printLog("回调之后出错");
                    showToast(exception.getMessage());
                    mLoginPage.setVisibility(View.VISIBLE);
                    mAutoLoginPage.setVisibility(View.GONE);

                }
            });
        } catch (Exception e) {
            // Any exception, including one from an unbound Twitter button, is logged and ends
            // registration for this call.
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * Runs on the main thread when an AppInitEvent is delivered, registering the Facebook and
     * Twitter callbacks again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveInitEvent(AppInitEvent event){
        if (event != null){
            initFacebookAndTwitter();
        }
    }
}
