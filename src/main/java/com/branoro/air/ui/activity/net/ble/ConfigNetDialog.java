/*
 * Drives the Bluetooth set-up dialog through three steps held in mStep. First the user picks a
 * device from ConfigManger's scan list, then confirms the home Wi-Fi, then watches progress rows
 * while ConfigManger runs the set-up. Each step change goes through refresh, which rebuilds the
 * device list and the Wi-Fi name from ConfigManger and shows only the part of the layout that
 * belongs to mStep. The password is asked for by the screen given to setActivity, and the set-up
 * begins only when refreshPassword is called. ConfigManger reports back through the CallBack
 * methods, which move to the UI thread and act only while mConfiguring is true.
 */
package com.branoro.air.ui.activity.net.ble;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.ChooseMethodActivityV2;
import com.branoro.air.ui.activity.net.config.WifiListBottomDialog;
import com.branoro.air.ui.activity.net.config.adapter.AddDeviceStepAdapter;
import com.branoro.air.ui.config.AddDeviceBean;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.tools.DeviceConnectUtil;
import com.branoro.air.ui.tools.DialogUtils;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.iot.sdk.business.internal.bluetooth.model.BleScanInfo;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bluetooth set-up over the device-type screen: the devices heard nearby (ConfigManger's
 * list), then the home Wi-Fi (its password through InputDialog), then the steps of the set-up
 * (AddDeviceStepAdapter) until the device is on the account and gets its name.
 */
public class ConfigNetDialog extends Dialog implements CallBack {
    /** Errors of a wrong Wi-Fi password: the screen asks for it again (ChooseMethodActivityV2). */
    static final int[] PASSWORD_ERRORS = {12802, 14850, 13059};

    /**
     * These are the values of mStep. refresh maps each one to a title and to the single part of
     * the layout it shows: the device list, the Wi-Fi part or the step list.
     */
    private static final int STEP_DEVICES = 0;
    private static final int STEP_WIFI = 1;
    private static final int STEP_PROGRESS = 2;

    /** The dialog of the open device-type screen, for the failure dialog's retry. */
    private static ConfigNetDialog sCurrent;

    /**
     * This is the screen that asks for the password and hosts the failure dialog and the naming
     * page. It stays null until setActivity is called, and each use checks for null.
     */
    private ChooseMethodActivityV2 mActivity;
    private int mStep = STEP_DEVICES;
    /**
     * Only the Not-now button sets this, and only toFirstStep clears it. The screen reads it
     * through isNotNowClicked.
     */
    private boolean mNotNowClicked;
    /**
     * onConfigError sets this for a code in PASSWORD_ERRORS, and startConfig clears it at each
     * start. When it is set, onConfigFail skips the failure dialog.
     */
    private boolean mPasswordError;
    /**
     * True from startConfig until a failure, a success, Not now or toFirstStep. ConfigManger's
     * progress, failure and success callbacks are dropped while it is false, so one that comes in
     * after a stop changes nothing.
     */
    private boolean mConfiguring;

    private TextView mTitle;
    private ListView mDeviceList;
    private View mWifiPart;
    private TextView mWifiName;
    private ListView mStepList;
    private View mNotNow;
    /**
     * This is the copy of ConfigManger's scan list that refresh takes. Its order matches the
     * adapter rows, so a click at position p picks mDevices.get(p).
     */
    private final List<BleScanInfo> mDevices = new ArrayList<>();
    private ArrayAdapter<String> mDeviceAdapter;
    /**
     * There is one row for each stage (connect, send, cloud). onStepChanged sets their states from
     * the SDK's step numbers.
     */
    private final List<AddDeviceBean> mSteps = new ArrayList<>();
    private AddDeviceStepAdapter mStepAdapter;
    /**
     * The list is built on the first Change tap and reused by later taps. dismiss closes it
     * together with this dialog.
     */
    private WifiListBottomDialog mWifiListBottomDialog;

    public ConfigNetDialog(Context context) {
        super(context, R.style.custom_dialog_style);
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * sCurrent is also set at creation, so tryAgainDialog can find the dialog before it has
         * ever been shown.
         */
        public ConfigNetDialog create() {
            ConfigNetDialog dialog = new ConfigNetDialog(mContext);
            dialog.init();
            sCurrent = dialog;
            return dialog;
        }
    }

    /**
     * Binds the views and fills the three step rows from string resources. It ends with refresh,
     * so the first screen matches mStep, which starts at the device list.
     */
    private void init() {
        View view = View.inflate(getContext(), R.layout.dialog_config_net, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTitle = view.findViewById(R.id.config_net_title);
        mDeviceList = view.findViewById(R.id.config_net_devices);
        mWifiPart = view.findViewById(R.id.config_net_wifi_part);
        mWifiName = view.findViewById(R.id.config_net_wifi_name);
        mStepList = view.findViewById(R.id.config_net_steps);
        mNotNow = view.findViewById(R.id.config_net_not_now);

        // The adapter starts empty. refresh fills it with the names of mDevices in the same order.
        mDeviceAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        mDeviceList.setAdapter(mDeviceAdapter);
        mDeviceList.setOnItemClickListener((parent, v, position, id) -> chooseDevice(mDevices.get(position)));

        for (int name : new int[]{R.string.config_net_step_connect, R.string.config_net_step_send,
                R.string.config_net_step_cloud}) {
            mSteps.add(new AddDeviceBean(getContext().getString(name)));
        }
        mStepAdapter = new AddDeviceStepAdapter(getContext(), R.layout.widget_apconfig_connect_step, mSteps);
        mStepList.setAdapter(mStepAdapter);

        view.findViewById(R.id.config_net_change_wifi).setOnClickListener(v -> showWifiDialog());
        view.findViewById(R.id.config_net_start).setOnClickListener(v -> askPassword());
        // Not now stops a running set-up before closing the dialog, so callbacks that arrive later
        // find mConfiguring false.
        mNotNow.setOnClickListener(v -> {
            mNotNowClicked = true;
            if (mConfiguring) {
                mConfiguring = false;
                ConfigManger.getInstance().stopConfig();
            }
            dismiss();
        });
        refresh();
    }

    public void setActivity(ChooseMethodActivityV2 activity) {
        mActivity = activity;
    }

    public boolean isNotNowClicked() {
        return mNotNowClicked;
    }

    /** Back to the list of devices nearby (a new scan has started). */
    public void toFirstStep() {
        mNotNowClicked = false;
        // A running set-up is stopped before going back, so its later callbacks are ignored rather
        // than updating the step rows.
        if (mConfiguring) {
            mConfiguring = false;
            ConfigManger.getInstance().stopConfig();
        }
        mStep = STEP_DEVICES;
        refresh();
    }

    /** Shows the step the set-up is at: the devices heard so far, the home Wi-Fi. */
    public void refresh() {
        // The device list is read again from ConfigManger on every refresh, so when onBleScanDone
        // calls it the newly heard devices appear.
        mDevices.clear();
        mDevices.addAll(ConfigManger.getInstance().getBleInfoList());
        mDeviceAdapter.clear();
        for (BleScanInfo info : mDevices) {
            mDeviceAdapter.add(info.getName());
        }
        String ssid = ConfigManger.getInstance().getConfigBean().getRouterSSID();
        // A null SSID is shown as an empty name rather than as the text null.
        mWifiName.setText(getContext().getString(R.string.config_net_wifi, ssid == null ? "" : ssid));
        // Any mStep other than the first two, which here means STEP_PROGRESS, gets the cloud
        // step's name as its title.
        mTitle.setText(mStep == STEP_DEVICES ? R.string.config_net_ble_found
                : mStep == STEP_WIFI ? R.string.ap_config_wifi_dialog_title2 : R.string.config_net_step_cloud);
        mDeviceList.setVisibility(mStep == STEP_DEVICES ? View.VISIBLE : View.GONE);
        mWifiPart.setVisibility(mStep == STEP_WIFI ? View.VISIBLE : View.GONE);
        mStepList.setVisibility(mStep == STEP_PROGRESS ? View.VISIBLE : View.GONE);
        mStepAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the chosen device in ConfigManger and moves to the Wi-Fi step. If no home network is
     * set yet, the phone's current network is copied into both ConfigManger's ConfigBean and
     * DataBase's DeviceConfigBean.
     */
    private void chooseDevice(BleScanInfo info) {
        ConfigManger.getInstance().setBleInfo(info);
        ConfigBean bean = ConfigManger.getInstance().getConfigBean();
        // Only an empty SSID is filled in, so a network already chosen with Change is kept when
        // another device is picked.
        if (StringUtils.isNullOrEmpty(bean.getRouterSSID())) {
            // The network the phone is on, unless it is a device's own network.
            String current = DeviceConnectUtil.getCurrentSSID(getContext());
            if (StringUtils.isNotEmpty(current) && !DeviceConnectUtil.isMideaAP(current)) {
                bean.setRouterSSID(current);
                DataBase.getInstance().getDeviceConfigBean().setRouterSSID(current);
            }
        }
        mStep = STEP_WIFI;
        refresh();
    }

    private void showWifiDialog() {
        if (mWifiListBottomDialog == null) {
            // A pick is saved in both config holders (and ConfigBean.setHomeWifi) by the list.
            mWifiListBottomDialog = new WifiListBottomDialog.Builder(getContext())
                    .setIsFamilyWifi(true)
                    .setOnItemClickListener((parent, view, position, id) -> {
                        // refresh re-reads the SSID from the ConfigBean, so the name shown follows
                        // the pick the list has just saved.
                        mWifiListBottomDialog.dismiss();
                        refresh();
                    })
                    .setSetDataFinishListener(() -> mWifiListBottomDialog.updateSelected(
                            ConfigManger.getInstance().getConfigBean().getRouterSSID()))
                    .create();
        }
        // autoRefresh runs on every show, not only the first. When the list's data is set, the
        // finish listener marks the SSID currently in ConfigBean as selected.
        mWifiListBottomDialog.show();
        mWifiListBottomDialog.autoRefresh();
    }

    /**
     * Handles the Start button. With no home network set, a toast asks for one. Otherwise the
     * screen's input dialog takes the password, and the set-up starts only through
     * refreshPassword.
     */
    private void askPassword() {
        if (StringUtils.isNullOrEmpty(ConfigManger.getInstance().getConfigBean().getRouterSSID())) {
            ToastUtil.show(getContext(), R.string.config_four_content1);
            return;
        }
        if (mActivity != null) {
            mActivity.showInputDialog();
        }
    }

    /** The password was (re)entered: the set-up starts with it. */
    public void refreshPassword() {
        // If no device has been picked yet, nothing starts.
        if (ConfigManger.getInstance().getBleInfo() != null) {
            startConfig();
        }
    }

    /** The failure dialog's "Try again", with the password it saved in the ConfigBean. */
    public static void tryAgainDialog(Context context) {
        // dismiss clears sCurrent, so after a dismissal Try again does nothing.
        ConfigNetDialog dialog = sCurrent;
        if (dialog == null) {
            return;
        }
        // A dialog that is not on screen is shown again, and show makes it sCurrent once more.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.refreshPassword();
    }

    /**
     * Resets every row to waiting and clears the password flag before ConfigManger starts. This
     * way the row states and flag left by a failed attempt do not carry into the retry.
     */
    private void startConfig() {
        mStep = STEP_PROGRESS;
        mPasswordError = false;
        mConfiguring = true;
        for (AddDeviceBean step : mSteps) {
            step.setDeviceAddState(AddDeviceBean.STATE_WAITING);
        }
        refresh();
        ConfigManger.getInstance().startConfig();
    }

    /**
     * The state of each of the {@code rows} rows for SDK step {@code current} of {@code total}:
     * the steps are shared out evenly over the rows; all are done once current reaches total.
     */
    static int[] rowStates(int rows, int total, int current) {
        int[] states = new int[rows];
        for (int r = 0; r < rows; r++) {
            // Row r covers the SDK steps first to last, an integer split of 1 to total into rows
            // parts. With rows 3 and total 7, row 0 covers 1–2, row 1 covers 3–4 and row 2 covers
            // 5–7. For current 4 that gives done, in progress, waiting.
            int first = r * total / rows + 1;
            int last = (r + 1) * total / rows;
            // Once current reaches total, every row is done, including the last row whose range
            // ends at total.
            if (current >= total || current > last) {
                states[r] = AddDeviceBean.STATE_DONE;
            } else if (current >= first) {
                states[r] = AddDeviceBean.STATE_IN_PROGRESS;
            } else {
                states[r] = AddDeviceBean.STATE_WAITING;
            }
        }
        return states;
    }

    /**
     * Checks the code against each entry of PASSWORD_ERRORS. Any code not listed counts as some
     * other failure.
     */
    static boolean isPasswordError(int errorCode) {
        for (int code : PASSWORD_ERRORS) {
            if (code == errorCode) {
                return true;
            }
        }
        return false;
    }

    /** (totalStep, currentStep) as ConfigManger hands them on. */
    @Override
    public void onStepChanged(int step, int state, Bundle extras) {
        // step is the SDK's total and state its current step. A total of zero or less is dropped,
        // because both rowStates and the percentage divide by it.
        RxSchedulerHelper.runOnUIThread(() -> {
            if (!mConfiguring || step <= 0) {
                return;
            }
            int[] states = rowStates(mSteps.size(), step, state);
            for (int i = 0; i < states.length; i++) {
                mSteps.get(i).setDeviceAddState(states[i]);
            }
            // The percentage is current over total, capped at 100. For example, current 5 of total
            // 8 gives 5*100/8 = 62%.
            mStepAdapter.setProgress(Math.min(100, state * 100 / step) + "%");
            mStepAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onConfigError(MSmartErrorMessage errorMessage) {
        // This only sets the flag, which onConfigFail reads. Only the next startConfig clears it.
        if (isPasswordError(errorMessage.getErrorCode())) {
            mPasswordError = true;
        }
    }

    @Override
    public void onConfigFail() {
        RxSchedulerHelper.runOnUIThread(() -> {
            if (!mConfiguring) {
                return;
            }
            mConfiguring = false;
            // Only the first row that is not done is marked failed, so the rows show where the
            // set-up stopped. The rows after it keep their state.
            for (AddDeviceBean step : mSteps) {
                if (step.getDeviceAddState() != AddDeviceBean.STATE_DONE) {
                    step.setDeviceAddState(AddDeviceBean.STATE_FAILED);
                    break;
                }
            }
            mStepAdapter.notifyDataSetChanged();
            // A wrong password is asked again by the screen; any other failure gets the failure
            // dialog (retry, feedback, help).
            if (!mPasswordError && mActivity != null && !mActivity.isFinishing()) {
                DialogUtils.showBleErrorDialog(mActivity);
            }
        });
    }

    @Override
    public void onConfigDone() {
        RxSchedulerHelper.runOnUIThread(() -> {
            // The guard drops a success that arrives after Not now or toFirstStep has stopped the
            // set-up.
            if (!mConfiguring) {
                return;
            }
            mConfiguring = false;
            ConfigBean bean = ConfigManger.getInstance().getConfigBean();
            // The password is remembered for the network, as the hotspot flow does.
            SharedPreferencesTool.put(getContext(), bean.getRouterSSID(), bean.getWifiPd());
            // The dialog closes before moving to the naming page with the ConfigBean's appliance.
            dismiss();
            if (mActivity != null) {
                JumpUtils.goToDeviceNamePage(mActivity, bean.getApplianceInfo());
            }
        });
    }

    @Override
    public void onBleScanDone() {
        // A finished scan only refreshes the lists. The other scan callbacks below do nothing.
        RxSchedulerHelper.runOnUIThread(this::refresh);
    }

    @Override
    public void onBleScanStart() {
    }

    @Override
    public void onBleScanStop() {
    }

    @Override
    public void onScanDone() {
    }

    @Override
    public void onWifiScanDone() {
    }

    @Override
    public void show() {
        // Each dialog that is shown becomes sCurrent, so the one on screen is the one
        // tryAgainDialog restarts.
        sCurrent = this;
        super.show();
    }

    @Override
    public void dismiss() {
        // The Wi-Fi list closes with this dialog. sCurrent is released only while it still points
        // here, so dismissing an older dialog does not drop a newer one.
        if (mWifiListBottomDialog != null && mWifiListBottomDialog.isShowing()) {
            mWifiListBottomDialog.dismiss();
        }
        if (sCurrent == this) {
            sCurrent = null;
        }
        super.dismiss();
    }
}
