/*
 * Shows the screen for a failed device network setup, where the user can fix the Wi-Fi password
 * and retry, cancel, or open feedback. The error text and the origin flag come from the intent in
 * loadData, and initView reads them, so loadData has to run first. The router SSID and password
 * are read from the shared device config bean in DataBase, and each edit is written back to it so
 * the retry uses the corrected password. Retry clears the config but keeps the device type and
 * subtype, then returns to the first step of the flow this page was opened from.
 */
package com.branoro.air.ui.activity.net.config;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.ConfigNet1;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.message.guides.GuidesMessageDetailsActivity;
import com.branoro.air.ui.message.guides.bean.GuidesMessageDetailsBean;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ViewShapeUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.feedback.FeedBackActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.util.ContextUtil;
import com.branoro.widget.searchbar.SearchEditText;

public class ApConfigNetFail extends JBaseActivity {
    /**
     * Intent extra key for the error text shown in the red tip. When it is absent or empty, the
     * layout's own text stays.
     */
    public static final String MSG_KEY = "MSG_KEY";
    /**
     * Intent extra key choosing which setup flow Retry returns to: ApConfigNet1 when true,
     * ConfigNet1 when false.
     */
    public static final String PAGE_FROM_NEW_PROGRESS_KEY = "PAGE_FROM_NEW_PROGRESS_KEY";
    private static final String TAG = "ApConfigNetFail";

    private String mErrorMsg;
    private SearchEditText mPswEt;
    private TextView mWifiNameTv;
    private TextView mErrMsgTv;
    private Button mTryAgainBtn;
    private TextView mFourthTipTv;
    private Button mCancelBtn;
    private View mFeedbackBtn;
    private CheckBox mPswVisibilityCb;
    /**
     * Defaults to true, so a missing intent or extra sends Retry to ApConfigNet1.
     */
    private boolean mIsComeFromNewProgress = true;

    @Override
    public void loadData() {
        if (getIntent() != null) {
            mErrorMsg = getIntent().getStringExtra(MSG_KEY);
            mIsComeFromNewProgress = getIntent().getBooleanExtra(PAGE_FROM_NEW_PROGRESS_KEY, true);
        }
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, true, ResourseUtils.getColor(this, R.color.white));
        initBarHeight(0);
        ((RelativeLayout) findViewById(R.id.action_bar)).setBackgroundColor(ResourseUtils.getColor(this, R.color.white));
        ((TextView) findViewById(R.id.layout_top_right_text)).setTextColor(ResourseUtils.getColor(this, R.color.black));
        initTopLeft(true, R.drawable.icon_close_black);
    }

    @Override
    public void initView() {
        mWifiNameTv = findViewById(R.id.tvWifiName);
        mPswEt = findViewById(R.id.etPsw);
        mErrMsgTv = findViewById(R.id.errMsgTip);
        mPswVisibilityCb = findViewById(R.id.passwordVisibilityCb);
        mTryAgainBtn = findViewById(R.id.btnTryAgain);
        mCancelBtn = findViewById(R.id.btnCancel);
        mFeedbackBtn = findViewById(R.id.llFeedback);
        mFourthTipTv = findViewById(R.id.textView7);

        mTryAgainBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mFeedbackBtn.setOnClickListener(this);
        // Prefills both fields from the shared config bean. The text watcher is added later, so
        // this prefill does not write the password back or update the button.
        mWifiNameTv.setText(DataBase.getInstance().getDeviceConfigBean().getRouterSSID());
        mPswEt.getSearchEditText().setText(DataBase.getInstance().getDeviceConfigBean().getWifiPd());

        //设置错误提示背景
        new ViewShapeUtil.Builder(ContextUtil.getApplicationContext())
                .setFillColor(ResourseUtils.getColor(ContextUtil.getApplicationContext(), R.color.red_color_D0E8433A))
                .setRadius(16)
                .show(mErrMsgTv);

        mPswEt.hideSearchDrawable();
        mPswEt.setSearchLayoutBackground(null);
        mPswEt.getSearchEditText().setHint(R.string.please_enter_password);
        // The password starts masked. The checkbox below switches between masked and plain text.
        mPswEt.getSearchEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        mPswVisibilityCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPswEt.getSearchEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                } else {
                    mPswEt.getSearchEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                }
            }
        });
        mPswEt.getSearchEditText().setTypeface(Typeface.DEFAULT);
        mPswEt.addCustomTextWatcher(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A callback with start, before and count all 0 changed no characters, so nothing
                // is written back. Any real edit, including deleting to empty, goes on.
                if (!(start == 0 && before == 0 && count == 0)) {
                    String password = mPswEt.getSearchEditText().getText().toString();
                    // Writes each edit straight into the shared config bean, so Retry and the next
                    // setup step see the corrected password.
                    DataBase.getInstance().getDeviceConfigBean().setWifiPd(password);
                    // The button state is only recomputed here, after an edit, and not when the
                    // screen opens.
                    updateTryAgainBtnStatus();
                }
            }

            @Override public void afterTextChanged(Editable editable) {
            }
        });

        if (!TextUtils.isEmpty(mErrorMsg)) {
            mErrMsgTv.setText(mErrorMsg);
        }

        String sub = getString(R.string.config_fail_4_2);
        // The sub string is inserted into the full sentence through the format placeholder, then
        // searched for again below so only that part gets the theme colour.
        String total = String.format(getString(R.string.config_fail_4_1), sub);

        int spanLenth = sub.length();
        int spanStart = total.indexOf(sub);
        SpannableString spannableString = new SpannableString(total);
        // The span is skipped only when the part is missing (-1). For example, with sub "FAQ" in
        // "See FAQ here", spanStart is 4 and the span covers
        // 4..7.
        if (spanStart >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)),
                    spanStart, spanStart + spanLenth, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mFourthTipTv.setText(spannableString);
        // Tapping anywhere on the tip opens the Q&A help page. It is started from the activity at
        // the top of the stack rather than from this one.
        mFourthTipTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                GuidesMessageDetailsBean mDetailsBean = new GuidesMessageDetailsBean();
                mDetailsBean.urlViewDetail = "https://help.example/static/appView.html?id=87";
                mDetailsBean.mainTitle = "Q&A";
                GuidesMessageDetailsActivity.startAct(ActivityStackHelper.getTopActivity(), mDetailsBean);
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btnCancel) {
            // Leaving the flow is handled by ApConfigHelper with this activity passed in.
            ApConfigHelper.doQuitAction(this);
        } else if (id == R.id.btnTryAgain) {
            // Type and subtype are read before both config holders are cleared, then set again, so
            // the next attempt starts from an empty config for the same device model.
            String oldDeviceType = DataBase.getInstance().getDeviceConfigBean().getDeviceType();
            int oldSubType = DataBase.getInstance().getDeviceConfigBean().getDeviceSubType();
            ConfigManger.getInstance().setConfigBean(null);
            DataBase.getInstance().setDeviceConfigBean(null);
            DataBase.getInstance().getDeviceConfigBean().setDeviceType(oldDeviceType);
            DataBase.getInstance().getDeviceConfigBean().setDeviceSubType(oldSubType);

            if (mIsComeFromNewProgress) {
                // 第一步的界面
                navigate(ApConfigNet1.class);
            } else {
                navigate(ConfigNet1.class);
            }
        } else if (id == R.id.llFeedback) {
            navigate(FeedBackActivity.class);
        }
    }

    /**
     * 更新按钮状态
     */
    private void updateTryAgainBtnStatus() {
        // Enabled only when an SSID exists and the password has at least 8 characters. For
        // example, "abc12345" (8) enables the button and "abc1234" (7) disables it.
        if (StringUtils.isNotEmpty(DataBase.getInstance().getDeviceConfigBean().getRouterSSID()) && StringUtils.isNotEmpty(DataBase.getInstance().getDeviceConfigBean().getWifiPd()) && DataBase.getInstance().getDeviceConfigBean().getWifiPd().length() >= 8) {
            mTryAgainBtn.setEnabled(true);
        } else {
            mTryAgainBtn.setEnabled(false);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_config_layout_202304_5_fail;
    }
}
