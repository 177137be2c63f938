/*
 * First step of AP provisioning, where the user picks the home router and enters its password.
 * Input is written straight into the shared DataBase device config bean. The password is written
 * on every text change, and the router SSID comes from the current connection, the Wi-Fi list
 * dialog or connectivity broadcasts. Setting the SSID text looks up a stored password for that
 * SSID, and each change re-evaluates the next button. The connectivity receiver is registered in
 * initView, dropped in onStop and re-created in onResume, so it is live only between resume and
 * stop. Quit and back both clear the shared config state.
 */
package com.branoro.air.ui.activity.net.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.beans.Wifi;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.tools.AppUtil;
import com.branoro.air.ui.tools.DeviceConnectUtil;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.basic.utils.StatusBarHelper;
import com.branoro.cons.Content;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import java.util.List;

/**
 * 路由器密码输入页面
 */

public class ApConfigNet1 extends JBaseActivity {
    public static final String TAG = "ApConfigNet1";
    /**
     * Type and subtype are copied from Content.mNetBean in loadData and are only logged here.
     */
    int mSubType;
    String mType;
    View mRootLayout;
    Button mButton;
    TextView mSSIDTxt;
    TextView mReminderTxt;
    EditText mPasswordTxt;
    ImageView mEyeIcon, mSwitchWifiIcon;
    /**
     * Tracks the eye toggle; false means the password is masked, which matches the initial
     * PasswordTransformationMethod.
     */
    private Boolean mShowPassword = false;
    /**
     * Created on the first open and then reused, keeping its listeners.
     */
    private WifiListBottomDialog mWifiListBottomDialog;
    /**
     * SSID of the connection when initView ran, with quotes stripped; empty when there is no
     * connection info.
     */
    private String mCurrentConnectedSsid = "";

    @Override
    protected void onResume() {
        super.onResume();
        L.d(TAG, "onResume");
        // Re-registers only after onStop has cleared the receiver, so the first resume after
        // initView does not register it twice.
        if(mBroadcastReceiver == null){
            initBroadcastReceiver();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        L.d(TAG, "onStop");
        // The null check stops a second unregister, which would throw IllegalArgumentException.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }


    @Override
    public int setLayout() {
        return R.layout.activity_config_layout_202304_1;
    }

    @Override
    public void loadData() {
        // Reads Content.mNetBean without a null check, so it must be set before this screen opens.
        this.mType = Content.mNetBean.getDeviceType();
        this.mSubType = Content.mNetBean.getDeviceSubType();
        L.d(TAG, "mType: " + this.mType);
        L.d(TAG, "mSubType: " + this.mSubType);
    }

    @Override
    public void initBar() {
        StatusBarHelper.setStatusColor(this, false, true, ResourseUtils.getColor(this, R.color.white));
        initBarHeight(0);
        ((RelativeLayout) findViewById(R.id.action_bar)).setBackgroundColor(ResourseUtils.getColor(this, R.color.white));
        ((TextView) findViewById(R.id.layout_top_right_text)).setTextColor(ResourseUtils.getColor(this, R.color.black));
        initTopLeft(true, R.drawable.icon_back_);
        initTopRight(true, 1, R.string.action_bar_quit);
    }

    @Override
    public void initView() {
        mButton = findViewById(R.id.button);
        mButton.setOnClickListener(this);
        mSSIDTxt = findViewById(R.id.wifiName);
        mReminderTxt = findViewById(R.id.remind);
        String keyword = this.getString(R.string.ap_config_1_tips_wrong_password);
        String content = String.format(this.getString(R.string.ap_config_1_tips), keyword);
        int len = keyword.length();
        // Example: with a template of "Check %s" and the keyword "wrong password", start is 6 and
        // the span covers 6 to 20.
        int start = content.indexOf(keyword);
        SpannableString msp = new SpannableString(content);
        // The keyword is colored wherever it is found. When it is missing, indexOf returns -1 and
        // no span is set.
        if (start >= 0) {
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                    start, start + len,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mReminderTxt.setText(msp);
        this.mPasswordTxt = (EditText) this.findViewById(R.id.password);
        this.mPasswordTxt.setTypeface(Typeface.DEFAULT);
        this.mPasswordTxt.setTransformationMethod(new PasswordTransformationMethod());
        this.mPasswordTxt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                L.d(ApConfigNet1.TAG, "mPasswordTxt change");
                // Assumes the bean exists. Each keystroke overwrites the stored password, so the
                // bean holds what is on screen.
                DataBase.getInstance().getDeviceConfigBean().setWifiPd(s.toString());
                updateNextStepText();
            }
        });
        this.mSSIDTxt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                L.d(ApConfigNet1.TAG, "mSSIDTxt change: " + s.toString());
                // Fires whenever the SSID text is set, including from refresh and the scan
                // callback. Switching networks therefore loads the remembered password for the new
                // SSID or clears the field.
                checkWifiIfRememberPsw(s.toString());
            }
        });
        this.mRootLayout = findViewById(R.id.rootLyaout);
        this.mRootLayout.setClickable(true);
        // Tapping anywhere on the root hides the keyboard and re-checks the button. Returning
        // false lets the touch go on to normal handling.
        this.mRootLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ((InputMethodManager) ApConfigNet1.this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ApConfigNet1.this.mPasswordTxt.getWindowToken(), 0);
                ApConfigNet1.this.updateNextStepText();
                return false;
            }
        });
        mEyeIcon = findViewById(R.id.password_visibility);
        mSwitchWifiIcon = findViewById(R.id.switchWifiBtn);
        mEyeIcon.setOnClickListener(this);
        mSwitchWifiIcon.setOnClickListener(this);

        // Fills the SSID asynchronously through a scan; the receiver registered next follows later
        // network changes.
        this.getConnectWifiSsid();
        initBroadcastReceiver();

    }

    private BroadcastReceiver mBroadcastReceiver;

    private void initBroadcastReceiver() {
        L.d(TAG, "initBroadcastReceiver");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    String connectWifi = DeviceConnectUtil.getCurrentSSID(getApplicationContext());
                    // Empty SSIDs and device APs are ignored, so joining a device hotspot mid-flow
                    // does not replace the chosen router.
                    if (TextUtils.isEmpty(connectWifi)) {
                        return;
                    }
                    if (!DeviceConnectUtil.isMideaAP(connectWifi)) {
                        L.d(TAG, "Connect WIFI change: " + connectWifi);
                        DataBase.getInstance().getDeviceConfigBean().setRouterSSID(DeviceConnectUtil.getCurrentSSID(getApplicationContext()));
                        refresh();
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // 注册
            registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            // 注册
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // An empty SSID leaves the current text as it is, so refresh never blanks the field.
        String ssid = DataBase.getInstance().getDeviceConfigBean().getRouterSSID();
        if (StringUtils.isNotEmpty(ssid)) {
            mSSIDTxt.setText(ssid);
        }
        updateNextStepText();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.password_visibility:
                if (!mShowPassword) {
                    mEyeIcon.setImageResource(R.drawable.config_net_4_password_open_icon);
                    mPasswordTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEyeIcon.setImageResource(R.drawable.config_net_4_password_close_icon);
                    mPasswordTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mShowPassword = !mShowPassword;
                // Swapping the transformation method moves the cursor to the start, so it is put
                // back at the end.
                mPasswordTxt.postInvalidate();
                //光标移到末尾
                mPasswordTxt.setSelection(mPasswordTxt.getText().length());
                break;
            case R.id.switchWifiBtn:
                showWifiDialog();
                break;
            case R.id.button:
                doNextStepAction();
                break;
            case R.id.layout_top_right_text:
                doQuitAction();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Clears state after the default back handling, the same reset that
        // ApConfigHelper.doQuitAction does.
        super.onBackPressed();
        ConfigManger.getInstance().setConfigBean(null);
        DataBase.getInstance().setDeviceConfigBean(null);
    }


    private void showWifiDialog() {
        if (mWifiListBottomDialog == null) {
            mWifiListBottomDialog = new WifiListBottomDialog.Builder(this)
                    .setIsFamilyWifi(true)
                    .setOnItemClickListener((view, parentView, position, id) -> {
                        // After a pick, refresh re-reads the router SSID from the shared bean and
                        // re-checks the button.
                        mWifiListBottomDialog.dismiss();
                        refresh();
                    })
                    .setSetDataFinishListener(() ->
                            mWifiListBottomDialog.updateSelected(DataBase.getInstance().getDeviceConfigBean().getRouterSSID())
                    ).create();
        }
        mWifiListBottomDialog.show();
        // Rescans each time the dialog is shown, so a reused dialog does not show stale results.
        mWifiListBottomDialog.autoRefresh();

    }

    /**
     * 点击完后更新下一步文字状态
     */
    private void updateNextStepText() {
        // Example: SSID "Home" with the 7-character password "1234567" disables the button, while
        // "12345678" enables it. An empty SSID disables it whatever the password.
        if (StringUtils.isNotEmpty(DataBase.getInstance().getDeviceConfigBean().getRouterSSID()) &&
                StringUtils.isNotEmpty(DataBase.getInstance().getDeviceConfigBean().getWifiPd()) &&
                DataBase.getInstance().getDeviceConfigBean().getWifiPd().length() >= 8) {
            mButton.setEnabled(true);
        } else {
            mButton.setEnabled(false);
        }
    }

    /**
     * 退出
     */
    private void doQuitAction() {
        ApConfigHelper.doQuitAction(this);
    }

    /**
     * 下一步
     */
    private void doNextStepAction() {
        if (mButton.isEnabled()) {
            if (mPasswordTxt != null) {
                // Copies the field into the bean once more before navigating, so the bean matches
                // the screen.
                DataBase.getInstance().getDeviceConfigBean().setWifiPd(mPasswordTxt.getText().toString());
            }
            AppUtil.setDataConnectionState(this);
            navigate(ApConfigNet2.class);
        } else {
            showToast(R.string.please_enter_password);
        }
    }

    /**
     * 获取当前连接的热点
     */
    private void getConnectWifiSsid() {
        try {
            WifiManager wifiManager = (WifiManager) ContextUtil.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // When Wi-Fi is off, it tells the user and tries to turn it on. Any exception here is
            // only printed.
            if (wifiManager != null && !wifiManager.isWifiEnabled()) {
                postShowToast(R.string.please_open_your_wlan);
                wifiManager.setWifiEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        mCurrentConnectedSsid = "";
        if (wifiInfo != null) {
            // The platform reports the SSID in double quotes and replace removes every quote, so a
            // reported value of "Home" with its quotes becomes Home.
            mCurrentConnectedSsid = wifiInfo.getSSID().replace("\"", "").replace("\"", "");
        }

        // Only when connected to something other than a device AP does it scan for that exact
        // SSID. The bean gets the SSID and capabilities only if the scan finds it on 2.4 GHz above
        // the signal floor.
        if (!DeviceConnectUtil.isMideaAP(mCurrentConnectedSsid)) {
            ApConfigHelper.scanWifiBySsid(mCurrentConnectedSsid, new ApConfigHelper.WifiScanListener() {
                @Override
                public void onSuccess(List<Wifi> list) {
                    // Updates to the bean and the view run on the UI thread.
                    RxSchedulerHelper.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list != null && !list.isEmpty()) {
                                DataBase.getInstance().getDeviceConfigBean()
                                        .setRouterSSID(list.get(0).getScanResult().SSID);
                                DataBase.getInstance().getDeviceConfigBean()
                                        .setCapabilities(list.get(0).getScanResult().capabilities);
                                if( mSSIDTxt != null) {
                                    // Setting this text fires the SSID watcher, which fills in any
                                    // remembered password.
                                    mSSIDTxt.setText(mCurrentConnectedSsid);
                                }
                            }

                        }
                    });

                }

                // Failures are ignored; the SSID stays empty until the user picks one or the
                // connection changes.
                @Override
                public void onFail(String msg) {

                }
            });
        }
    }


    /**
     * 校验WIFI是否记住密码了，如果有的话自动填充
     *
     * @param targetSsid
     */
    private void checkWifiIfRememberPsw(String targetSsid) {
        // An empty SSID leaves the password field as it is.
        if (TextUtils.isEmpty(targetSsid)) {
            return;
        }

        // Saved passwords are keyed by SSID in shared preferences. A missing entry clears the
        // field, and either setText fires the password watcher, which updates the bean and the
        // button.
        String password = SharedPreferencesTool.get(this, targetSsid);
        if (TextUtils.isEmpty(password)) {
            if( mPasswordTxt != null) {
                mPasswordTxt.setText("");
            }
        } else {
            if( mPasswordTxt != null) {
                mPasswordTxt.setText(password);
            }
        }
    }


}
