/*
 * Runs the hotspot set-up. The user sees the prefix of the device's own network and picks it from
 * WifiListBottomDialog. The SDK's user device manager is then started with the home network, the
 * password, the capabilities and the picked device SSID from DataBase's DeviceConfigBean. Progress
 * steps are only logged. Completion and errors move to the UI thread: success builds an
 * ApplianceInfo for the naming page, and failure opens ApConfigNetFail with the message.
 * mConfiguring blocks a second start while one is running and tells onDestroy whether to stop the
 * SDK.
 */
package com.branoro.air.ui.activity.net.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.config.fragment.DeviceConfigBean;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;
import com.branoro.util.L;

import java.util.HashMap;
import java.util.Map;

/**
 * 连接设备热点并配网: the user picks the device's own access point (net_ac_XXXX …); the device is
 * then put on the home network of step 1 and bound to the account. Success leads to the naming
 * page; a failure leads to the failure page (ApConfigNetFail).
 */
public class ApConfigNet2 extends JBaseActivity {
    public static final String TAG = "ApConfigNet2";
    /** The config mode the SDK is asked for, as the Bluetooth flow asks for it. */
    private static final int CONFIG_MODE = 6103;

    /**
     * This default is kept when the device type is empty or too short for loadData to derive a
     * prefix.
     */
    private String mSsidPrefix = "net_ac_";
    private WifiListBottomDialog mWifiListBottomDialog;
    /**
     * True between startConfig and its success or failure.
     */
    private boolean mConfiguring;

    @Override
    public int setLayout() {
        return R.layout.activity_config_layout_202304_2;
    }

    @Override
    public void loadData() {
        String type = DataBase.getInstance().getDeviceConfigBean().getDeviceType();
        // "0xAC" -> "net_ac_"
        if (StringUtils.isNotEmpty(type) && type.length() > 2) {
            // The part of the type after its first two characters is lower-cased and placed
            // between net_ and an underscore. A type of length 2 or less keeps the default.
            mSsidPrefix = "net_" + type.substring(2).toLowerCase() + "_";
        }
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back_);
        initTopRight(true, 1, R.string.action_bar_quit);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.ssid)).setText(mSsidPrefix + "XXXX");
        findViewById(R.id.button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.button) {
            showWifiDialog();
        } else if (v.getId() == R.id.layout_top_right_text) {
            ApConfigHelper.doQuitAction(this);
        }
    }

    private void showWifiDialog() {
        if (mWifiListBottomDialog == null) {
            // This list is built as a non-home list and given mSsidPrefix. Connect closes the list
            // and calls startConfig, which returns early unless a device SSID is stored in the
            // bean.
            mWifiListBottomDialog = new WifiListBottomDialog.Builder(this)
                    .setIsFamilyWifi(false)
                    .setSsidTypePreString(mSsidPrefix)
                    .setConnectOnClickListener(v -> {
                        mWifiListBottomDialog.dismiss();
                        startConfig();
                    }).create();
        }
        mWifiListBottomDialog.show();
        mWifiListBottomDialog.autoRefresh();
    }

    /**
     * 开始配网
     */
    void startConfig() {
        DeviceConfigBean bean = DataBase.getInstance().getDeviceConfigBean();
        // A second tap while a set-up is running does nothing, and so does a tap when no device
        // SSID has been chosen yet.
        if (mConfiguring || !StringUtils.isNotEmpty(bean.getDeviceSSID())) {
            return;
        }
        mConfiguring = true;
        showLoad();
        Map<String, String> extras = new HashMap<>();
        // The device name sent with the request is derived by Utils from the device's SSID.
        extras.put("deviceName", Utils.obtainDeviceName(this, bean.getDeviceSSID()));
        // The home SSID, password, capabilities, CONFIG_MODE and device SSID are taken from the
        // bean. The remaining arguments are passed as empty strings or zero.
        MSmartSDKHelper.getUserDeviceManager().startConfigureDevice(bean.getRouterSSID(), bean.getWifiPd(),
                bean.getCapabilities(), CONFIG_MODE, bean.getDeviceSSID(), "", 0, "",
                new MSmartStepDataCallback<Bundle>() {
                    @Override
                    public void onStepChanged(int totalStep, int currentStep, Bundle extraData) {
                        L.d(TAG, "onStepChanged " + currentStep + "/" + totalStep);
                    }

                    @Override
                    public void onComplete(Bundle data) {
                        // bean is the object read at start, so the password saved on success is
                        // the one this attempt used.
                        RxSchedulerHelper.runOnUIThread(() -> onConfigDone(bean, data));
                    }

                    @Override
                    public void onError(MSmartErrorMessage error) {
                        RxSchedulerHelper.runOnUIThread(() -> onConfigFail(error));
                    }
                }, extras);
    }

    private void onConfigDone(DeviceConfigBean bean, Bundle data) {
        mConfiguring = false;
        hideLoad();
        // The password is remembered for the network, and step 1 fills it in next time.
        SharedPreferencesTool.put(this, bean.getRouterSSID(), bean.getWifiPd());
        ApplianceInfo applianceInfo = new ApplianceInfo();
        // The naming page gets an ApplianceInfo built from the keys of the SDK's result Bundle.
        applianceInfo.setApplianceId(data.getString("deviceID"));
        applianceInfo.setName(data.getString("deviceName"));
        applianceInfo.setOnlineStatus(data.getBoolean("isOnline"));
        applianceInfo.setApplianceType(data.getString("deviceType"));
        applianceInfo.setApplianceSN(data.getString("deviceSN"));
        JumpUtils.goToDeviceNamePage(this, applianceInfo);
        // finish runs after the jump, so going back from the naming page does not return here. On
        // failure this screen stays open, and because mConfiguring is cleared, a later Connect can
        // start again.
        finish();
    }

    private void onConfigFail(MSmartErrorMessage error) {
        mConfiguring = false;
        hideLoad();
        // The failure page: the error, the password to correct, retry, feedback.
        Intent intent = new Intent(this, ApConfigNetFail.class);
        intent.putExtra(ApConfigNetFail.MSG_KEY, StringUtils.handleErrorMessage(error));
        navigate(intent);
    }

    @Override
    protected void onDestroy() {
        // Only a set-up that is still running is stopped, so leaving the screen partway through
        // cancels it in the SDK.
        if (mConfiguring) {
            MSmartSDKHelper.getUserDeviceManager().stopConfigureDevice();
        }
        super.onDestroy();
    }
}
