/*
 * Shows the about screen: the installed version name, the chosen app language, a manual update
 * check, and links to FAQ, introduction, terms, privacy and language pages. initView reads the
 * version from the package manager and shows the "new" badges from two stored flags that default
 * to true; tapping the update or language row clears its flag for good. onResume refreshes the
 * language label each time the screen returns. The update check asks VersionUpdateHelper for the
 * latest version, compares its code with the build's VERSION_CODE, then shows either an update
 * dialog or a toast.
 */
package com.branoro.air.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.BuildConfig;
import com.branoro.air.ui.R;
import com.branoro.air.ui.dialog.VersionUpdateDialog;
import com.branoro.air.ui.language.LanguageActivity;
import com.branoro.air.ui.tools.AppUtil;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.versionupdate.VersionResultBean;
import com.branoro.air.ui.versionupdate.VersionUpdateHelper;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.cons.PrivacyAndTermsLinkHelper;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;

import java.util.Locale;

public class AboutActivity extends JBaseActivity {

    private TextView mVersionName;
    private TextView tv_new_language_switch;
    private TextView tv_new_check_for_updates;
    private TextView tv_current_language;

    @Override
    public int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initBar() {
        initTitle(R.string.about);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void initView() {
        mVersionName = findViewById(R.id.version);
        // If the package lookup throws NameNotFoundException, the stack trace is printed and the
        // version label keeps the text it had from the layout.
        String versionName = null;
        PackageManager manager = this.getPackageManager();
        try {
            String packageName = this.getPackageName();
            PackageInfo info = ApiCompat.getPackageInfoCompat(manager, packageName, 0);
            versionName = info.versionName;
            mVersionName.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // FAQ opens through its own listener, while the update and language rows route through
        // this activity's onClick.
        findViewById(R.id.layout_faq).setOnClickListener(view -> navigate(FAQWebActivity.class));
        findViewById(R.id.rl_check_for_updates).setOnClickListener(this);
        findViewById(R.id.rl_language_switch).setOnClickListener(this);//添加语言切换入口

        tv_current_language = (TextView) findViewById(R.id.tv_current_language);

        tv_new_check_for_updates = (TextView) findViewById(R.id.tv_new_check_for_updates);
        tv_new_language_switch = (TextView) findViewById(R.id.tv_new_language_switch);
        // Both flags default to true, so a badge shows until the matching row is tapped and
        // onClick stores false.
        boolean isShowCheckForUpdatesNew = (boolean) SharedPreferencesTool.getObj(this, "IS_SHOW_CHECK_FOR_UPDATES_NEW", true);
        tv_new_check_for_updates.setVisibility(isShowCheckForUpdatesNew ? View.VISIBLE : View.GONE);
        boolean isShowLanguageSwitchNew = (boolean) SharedPreferencesTool.getObj(this, "IS_SHOW_LANGUAGE_SWITCH_NEW", true);
        tv_new_language_switch.setVisibility(isShowLanguageSwitchNew ? View.VISIBLE : View.GONE);


        // When the update function is disabled the row is hidden, so its click case cannot be
        // reached from this screen.
        if (!VersionUpdateHelper.isEnableVersionUpdateFunc()) {
            findViewById(R.id.rl_check_for_updates).setVisibility(View.GONE);
        }

        findViewById(R.id.bot_txt_parent).setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
    }

    /** The language label, again on each return (from LanguageActivity too). */
    @Override
    protected void onResume() {
        super.onResume();
        // Following the system language is the default. A stored code other than English, German
        // or Italian leaves the label as it is.
        boolean isFollowSystem = (boolean) SharedPreferencesTool.getObj(this, "IS_LANGUAGE_FOLLOW_SYSTEM", true);
        if (isFollowSystem) {
            tv_current_language.setText(getString(R.string.follow_system));
        } else {
            String strSetLanguage = (String) SharedPreferencesTool.getObj(this, "STR_SET_LANGUAGE", "");
            if (strSetLanguage.equals(Locale.ENGLISH.getLanguage())) {
                tv_current_language.setText(getString(R.string.english));
            } else if (strSetLanguage.equals(Locale.GERMAN.getLanguage())) {
                tv_current_language.setText(getString(R.string.deutsch));
            } else if (strSetLanguage.equals(Locale.ITALIAN.getLanguage())) {
                tv_current_language.setText(getString(R.string.italiano));
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. Ids not listed match no case and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            case R.id.agreement:
                // Utils.isNetHomePlus() decides whether PrivacyAndTermsLinkHelper or JumpUtils
                // opens the page.
                if (Utils.isNetHomePlus()) {
                    PrivacyAndTermsLinkHelper.gotoTermsPage(this);
                } else {
                    JumpUtils.gotoPrivacyPage(this);
                }
                break;
            case R.id.terms_and_privacy:
                if (Utils.isNetHomePlus()) {
                    PrivacyAndTermsLinkHelper.gotoPrivacyPage(this);
                } else {
                    JumpUtils.gotoPrivacyPage(this);
                }
                break;
            case R.id.layout_introduction:
                navigate(IntroductionActivity.class);
                break;
            case R.id.rl_check_for_updates:
                // The badge flag is cleared before the request starts, so the badge stays hidden
                // even if the check fails.
                SharedPreferencesTool.putObj(this, "IS_SHOW_CHECK_FOR_UPDATES_NEW", false);
                tv_new_check_for_updates.setVisibility(View.GONE);
                // The loading dialog is closed in both onSuccess and onError, so it does not stay
                // open after either result.
                showLoadDialog(getString(R.string.please_waite_for_a_moment));
                RxSchedulerHelper.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        VersionUpdateHelper.getLastVersion(new VersionUpdateHelper.VersionUpdateCallBack() {
                            @Override
                            public void onSuccess(VersionResultBean bean) {
                                hideLoad();
                                // A null result only closes the loader, with no message to the
                                // user.
                                if (bean == null) {
                                    return;
                                }

                                // A remote code greater than the build's opens the update dialog.
                                // An equal or lower code, for example the same code the app was
                                // built with, shows the latest-version toast.
                                if (bean.versionCode > BuildConfig.VERSION_CODE) {
                                    new VersionUpdateDialog(AboutActivity.this,
                                            TextUtils.isEmpty(bean.version) ? "" : bean.version + "",
                                            false,
                                            new VersionUpdateDialog.OnVersionUpdateDialogClickListener() {
                                                @Override
                                                public void onGoToClick() {
                                                    // Opens the store page for this app's package, using
                                                    // the application context rather than the activity.
                                                    JumpUtils.goToMarket(ContextUtil.getApplicationContext(), AppUtil.getPackageName(ContextUtil.getApplicationContext()));
                                                }

                                                @Override
                                                public void onNoNowClick() {
                                                }

                                                @Override
                                                public void onCloseImgClick() {

                                                }
                                            }).builder().builder().show();
                                } else {
                                    ToastUtil.show(AboutActivity.this, getString(R.string.it_is_the_latest_version));
                                }
                            }

                            @Override
                            public void onError(MSmartErrorMessage error) {
                                hideLoad();
                                // The failure toast puts the text from
                                // StringUtils.handleErrorMessage into the
                                // about_update_check_failed string.
                                ToastUtil.show(AboutActivity.this, getString(R.string.about_update_check_failed, StringUtils.handleErrorMessage(error)));
                            }
                        });

                    }
                });
                break;
            case R.id.rl_language_switch:
                // Clears the language badge flag before opening LanguageActivity; the label set
                // there is shown by onResume when this screen returns.
                SharedPreferencesTool.putObj(this, "IS_SHOW_LANGUAGE_SWITCH_NEW", false);
                tv_new_language_switch.setVisibility(View.GONE);

                navigate(LanguageActivity.class);
                break;

            case R.id.bot_txt_parent:
                // Starts an email to the address held in the contact_us_email string.
                JumpUtils.gotoEmail(this, getString(R.string.contact_us_email));
                break;
        }
    }
}
