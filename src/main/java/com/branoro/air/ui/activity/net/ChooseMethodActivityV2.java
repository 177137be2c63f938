/*
 * Lets the user start adding an appliance, either by choosing a category from an expandable list
 * or by scanning for nearby Bluetooth LE devices. The activity registers itself, and later its
 * config dialog, as callbacks on the shared ConfigManger singleton, which reports scan and config
 * progress back. Scan results reach the UI through a main-looper handler: each ON_SCAN_FINISH
 * message lazily builds and shows the ConfigNetDialog. A chosen category writes the device type
 * into the shared Content.mNetBean before the first config screen opens. onDestroy clears pending
 * messages, callbacks, scans and config in one place.
 */
package com.branoro.air.ui.activity.net;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.ble.CallBack;
import com.branoro.air.ui.activity.net.ble.ConfigManger;
import com.branoro.air.ui.activity.net.ble.ConfigNetDialog;
import com.branoro.air.ui.activity.net.ble.InputDialog;
import com.branoro.air.ui.activity.net.config.ApConfigHelper;
import com.branoro.air.ui.activity.net.config.ApConfigNet1;
import com.branoro.air.ui.adapter.ChooseMethodExpandableAdapter;
import com.branoro.air.ui.beans.ChooseMethodChildBean;
import com.branoro.air.ui.beans.ChooseMethodGroupBean;
import com.branoro.air.ui.config.fragment.DataBase;
import com.branoro.air.ui.message.guides.GuidesMessageDetailsActivity;
import com.branoro.air.ui.message.guides.bean.GuidesMessageDetailsBean;
import com.branoro.air.ui.oemserver.deviceconfig.DeviceConfigHelper;
import com.branoro.air.ui.tools.ActivityUtils;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.DeviceConnectUtil;
import com.branoro.air.ui.tools.DialogUtils;
import com.branoro.air.ui.tools.GPSUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.ArrayList;
import java.util.List;

public class ChooseMethodActivityV2 extends JBaseActivity implements CallBack {
    /**
     * Request code shared by every ACTION_REQUEST_ENABLE launch here, so onActivityResult can
     * start scanning once the user turns Bluetooth on.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * True until the first ON_SCAN_FINISH is handled; the first message only shows the dialog, and
     * later ones also refresh it.
     */
    private boolean isFirstShowNetDialog = true;

    private BluetoothAdapter bleAdapter;

    /**
     * Created lazily by initNetDialog and kept for the activity's life; most callers null-check it
     * because scan callbacks can arrive before it exists.
     */
    private ConfigNetDialog mNetDialog;
    private CustomDialog mCustomDialog;

    @Override
    public int setLayout() {
        return R.layout.activity_method_v2;
    }

    /**
     * The only message code the handler acts on; sent by showNetDialog to show the config dialog
     * on the main thread.
     */
    private static final int ON_SCAN_FINISH = 101;

    private List<ChooseMethodGroupBean> chooseMethodGroupBeanList = new ArrayList<>();
    private ChooseMethodExpandableAdapter chooseMethodExpandableAdapter;

    private ExpandableListView elv_method_list;

    /**
     * Incremented once per group actually added, so group ids stay consecutive (0, 1, 2) even when
     * the air conditioner group is left out.
     */
    private int groupId = 0;
    private int childId = 0;


    private ImageView mBleIcon;
    /**
     * Built once and reused, so stopping and restarting the scan spinner does not allocate a new
     * animation.
     */
    private RotateAnimation rotateAnimation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ask the user to turn on location if it is off
        if (!GPSUtils.isOpen(this)) {
            showDialogToOpenLocation();
        }
        DeviceConfigHelper.init();

    }

    /**
     * Bound to the main looper so dialog work requested from scan callbacks always runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ON_SCAN_FINISH) {
                // A refresh is skipped on the first message, since the dialog has not been created
                // yet.
                if (!isFirstShowNetDialog) {
                    refresh();
                }
                isFirstShowNetDialog = false;
                // The flag is still cleared before this check, but no dialog is created or shown
                // for a finishing activity, because a dialog attached to it could not be
                // displayed.
                if (ChooseMethodActivityV2.this.isFinishing()) {
                    return;
                }

                if (null == getNetDialog()) {
                    initNetDialog();
                }
                if (!getNetDialog().isShowing()) {
                    getNetDialog().show();
                }
            }

        }
    };

    /**
     * Registers this activity (once) for scan and config callbacks before scanning. This runs on
     * every onStart; callbacks are cleared only in onDestroy.
     */
    private void scanBle() {
        // The contains check stops the activity from being added again each time onStart runs.
        if (!ConfigManger.getInstance().getCallBacks().contains(this)) ConfigManger.getInstance().getCallBacks().add(this);
        // Build.VERSION_CODES.R is API 30, so this branch covers API 31 and newer, where the
        // Bluetooth scan and connect permissions must be granted at runtime before the adapter is
        // used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            requestBlePermission();
        } else {
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                L.i("BleScan", "Ble close");
                // Stops the spinner while the system enable prompt is up; scanning restarts from
                // onActivityResult only if the user accepts.
                onBleScanStop();
            } else {
                ConfigManger.getInstance().startScanBleDevices();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A declined prompt or any other request code does nothing, so the spinner stays stopped.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            ConfigManger.getInstance().startScanBleDevices();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initBar() {
        initTopLeft(true, false, R.drawable.icon_back);
        initTitle(R.string.select_appliance_type);
    }

    /**
     * Asks for all five Bluetooth permissions at once. If every one is granted, scanning starts
     * when the adapter is on; otherwise the enable prompt is shown and the spinner is stopped. A
     * partial grant only shows a toast and does not scan.
     */
    public void requestBlePermission() {
        PermissionX.init(this)
                .permissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
                .onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
                    ToastUtil.showToast(ChooseMethodActivityV2.this, getString(R.string.bluetooth_permission_is_not_obtained_please_open_bluetooth_permission_in_settings), 0);
                })
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            ConfigManger.getInstance().startScanBleDevices();
                        } else {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                            onBleScanStop();
                        }
                    } else {
                        ToastUtil.showToast(ChooseMethodActivityV2.this, getString(R.string.bluetooth_permission_is_not_obtained_please_open_bluetooth_permission_in_settings), 0);
                    }
                });
    }

    /**
     * True only when all five permissions are granted; a single denied permission makes it false,
     * and enableBle then asks for them again.
     */
    public boolean checkBlePermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void initView() {

        // Air Conditioner
        List<ChooseMethodChildBean> airConditionerList = new ArrayList<>();
        // Each child holds a label, the view id that chooseCategory switches on, and an icon.
        ChooseMethodChildBean splitTypeAc = new ChooseMethodChildBean(getString(R.string.air_device_split_type_ac), R.id.cm_split_type_ac, R.drawable.ic_cm_split_type_ac);    // split
        ChooseMethodChildBean portableAc = new ChooseMethodChildBean(getString(R.string.air_device_portable_ac), R.id.cm_portable_ac, R.drawable.ic_cm_portable_ac);    // portable
        ChooseMethodChildBean windowAc = new ChooseMethodChildBean(getString(R.string.air_device_window_ac), R.id.cm_window_ac, R.drawable.ic_cm_window_ac);    // windows
        ChooseMethodChildBean humidifier = new ChooseMethodChildBean(getString(R.string.air_device_humidifier), R.id.cm_cassette_duct_ceiling_floor, R.drawable.ic_cm_cassette_duct_ceiling_floor); // Humidifier
        ChooseMethodChildBean ptac = new ChooseMethodChildBean(getString(R.string.air_device_ptac), R.id.cm_ptac_pthp, R.drawable.ic_cm_ptac_pthp); // PTAC
        ChooseMethodChildBean cabinet = new ChooseMethodChildBean(getString(R.string.air_device_cabinet), R.id.cm_cabinet_units, R.drawable.ic_cm_cabinet_units); // cabinet

        airConditionerList.add(splitTypeAc);
        airConditionerList.add(portableAc);
        airConditionerList.add(windowAc);
        airConditionerList.add(humidifier);
        airConditionerList.add(ptac);
        airConditionerList.add(cabinet);
        // Package-name checks trim the category list per app build. In the first build only the
        // PTAC entry is left, so the group still has one child and is still added.
        if (getPackageName().contains("com.pohl.schmitt")) {
            airConditionerList.remove(splitTypeAc);
            airConditionerList.remove(portableAc);
            airConditionerList.remove(windowAc);
            airConditionerList.remove(humidifier);
            airConditionerList.remove(cabinet);
        }
        if (getPackageName().contains("com.danby.ai.acm")) {
            airConditionerList.remove(humidifier);
            airConditionerList.remove(cabinet);
        }
        if (getPackageName().contains("com.olimpia.ac")) {
            airConditionerList.remove(windowAc);
            airConditionerList.remove(cabinet);
        }
        if (getPackageName().contains("com.oxygensmart.ac")) {
            airConditionerList.remove(windowAc);
            airConditionerList.remove(cabinet);
        }
        // Only the air conditioner list can shrink to nothing; without this check an empty group
        // would appear. The checks on the next two lists always pass because each holds two fixed
        // entries.
        if (airConditionerList.size() > 0) {
            chooseMethodGroupBeanList.add(new ChooseMethodGroupBean(getString(R.string.air_conditioner), groupId++, airConditionerList));
        }

        // Dehumidifier
        List<ChooseMethodChildBean> dehumidifierList = new ArrayList<>();
        ChooseMethodChildBean dehumidifier = new ChooseMethodChildBean(getString(R.string.Dehumidifier), R.id.cm_dehumidifier, R.drawable.ic_cm_dehumidifier);   // Dehumidifier
        ChooseMethodChildBean dehum = new ChooseMethodChildBean(getString(R.string.air_device_dehum_dm), R.id.cm_cube, R.drawable.ic_cm_cube);  // Dehum DM
        dehumidifierList.add(dehumidifier);
        dehumidifierList.add(dehum);
        if (dehumidifierList.size() > 0) {
            chooseMethodGroupBeanList.add(new ChooseMethodGroupBean(getString(R.string.Dehumidifier), groupId++, dehumidifierList));
        }

        // WaterHeater
        List<ChooseMethodChildBean> waterHeaterList = new ArrayList<>();
        ChooseMethodChildBean waterHeater = new ChooseMethodChildBean(getString(R.string.wh_label_water_heater), R.id.cm_air_source_water_heater, R.drawable.ic_cm_air_source_water_heater);   //  Air source water heater
        ChooseMethodChildBean airWater = new ChooseMethodChildBean(getString(R.string.air_to_water), R.id.cm_air_to_water, R.drawable.ic_cm_air_to_water);    // air to Water
        waterHeaterList.add(waterHeater);
        waterHeaterList.add(airWater);
        if (waterHeaterList.size() > 0) {
            chooseMethodGroupBeanList.add(new ChooseMethodGroupBean(getString(R.string.water_heater), groupId++, waterHeaterList));
        }

        findViewById(R.id.ivQuestion).setOnClickListener(this);
        findViewById(R.id.ble_scan_parent).setOnClickListener(this);

        View mRightPart = findViewById(R.id.right_part);
        mRightPart.setOnClickListener(this);
        mRightPart.setVisibility(View.VISIBLE);

        ImageView questionIcon = (ImageView) findViewById(R.id.layout_top_right_icon);
        questionIcon.setVisibility(View.VISIBLE);
        questionIcon.setImageResource(R.drawable.q_mark);

        mBleIcon = findViewById(R.id.ble_icon);

        // The spinner starts at once to match the scan that onStart begins, and onBleScanStop
        // clears it.
        startRotate();

        elv_method_list = (ExpandableListView) findViewById(R.id.elv_method_list);
        // A tap on a child passes its view id to chooseCategory.
        chooseMethodExpandableAdapter = new ChooseMethodExpandableAdapter(mContext, chooseMethodGroupBeanList, viewId -> chooseCategory(viewId));
        elv_method_list.setAdapter(chooseMethodExpandableAdapter);

        // Removing the group indicator and all dividers leaves the look of each row to the
        // adapter's own layouts.
        elv_method_list.setGroupIndicator(null);
        elv_method_list.setDivider(null);
        elv_method_list.setChildDivider(null);
        elv_method_list.setDividerHeight(0);

        // The count is read once, while every group is still collapsed, so the loop expands
        // exactly the groups and not the child rows that appear as they open.
        int groupCount = elv_method_list.getCount();
        for (int i = 0; i < groupCount; i++) {
            elv_method_list.expandGroup(i);
        }
        chooseMethodExpandableAdapter.notifyDataSetChanged();
    }

    private void startRotate() {
        if (rotateAnimation == null) {
            // Pivot at half the width and height spins the icon about its centre: one full turn
            // every 600 ms, linear and repeating forever (a repeat count of -1 means infinite).
            rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
            rotateAnimation.setDuration(600);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(-1);
        }
        if (mBleIcon != null) {
            mBleIcon.startAnimation(rotateAnimation);
        }
    }

    private void stopRotate() {
        // Posted to the UI thread so it is safe from any callback thread. The catch keeps a
        // failure while clearing the animation from crashing the activity.
        runOnUiThread(() -> {
            try {
                if (mBleIcon != null) {
                    mBleIcon.clearAnimation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removed first, so a queued ON_SCAN_FINISH cannot try to show the dialog after teardown
        // starts.
        handler.removeCallbacksAndMessages(null);
        dismissDialog();
        // Drops both this activity and its dialog from the singleton, so later scan or config
        // events do not call into a destroyed screen.
        ConfigManger.getInstance().removeAllCallbacks();
        ConfigManger.getInstance().stopConfig();
        ConfigManger.getInstance().stopScanBleDevices();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Back is handled by the base class's onClick above; returning here keeps it from falling
        // into the checks below.
        if (id == R.id.layout_top_left) {
            return;
        } else if (id == R.id.ivQuestion) {
            DialogUtils.showConfigNetDialog(this);
        }
        // A tap on right_part both opens the Q&A page and, through the last check, starts a
        // Bluetooth scan and the config dialog.
        if (id == R.id.right_part) {
            GuidesMessageDetailsBean bean = new GuidesMessageDetailsBean();
            // The help page shown depends on whether the new config flow is enabled, which also
            // decides the screen chooseCategory opens.
            if (ApConfigHelper.isEnableNewConfigFunc()) {
                bean.urlViewDetail = "https://guides.example/appmsg-web/static/appView.html?id=88";
            } else {
                bean.urlViewDetail = "https://guides.example/appmsg-web/static/appView.html?id=79";
            }
            bean.mainTitle = "Q&A";
            GuidesMessageDetailsActivity.startAct(this, bean);
        }
        if (id == R.id.ble_scan_parent || id == R.id.right_part || id == R.id.layout_top_right_text || id == R.id.layout_top_right_icon) {
            enableBle(v);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the one that brought the
        // activity back.
        setIntent(intent);
        // Removes any config step screens still tracked by ActivityUtils, so returning here leaves
        // none of them behind.
        ActivityUtils.getInstance().delActivity(ConfigNet1.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet2.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet3.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet3_1.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet3_2.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet4.class.getSimpleName());
        refresh();
    }

    @Override
    protected void onStart() {
        // The scan is requested before super.onStart, on every start, so coming back from another
        // screen scans again.
        scanBle();
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtils.getInstance().delActivity(ConfigNet1.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet2.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet3.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet3_1.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet3_2.class.getSimpleName());
        ActivityUtils.getInstance().delActivity(ConfigNet4.class.getSimpleName());
        // The router SSID saved in DataBase is copied into both the global Content state and the
        // ConfigManger config bean, so every later config step sees the same network.
        Content.FAMiLY_SSID = DataBase.getInstance().getDeviceConfigBean().getRouterSSID();
        // The 5 GHz flag is read again on each resume, since the user may have switched Wi-Fi
        // networks while away.
        Content.isFamilyId5G = DeviceConnectUtil.isWifi5G(this);
        ConfigManger.getInstance().getConfigBean().setRouterSSID(DataBase.getInstance().getDeviceConfigBean().getRouterSSID());
        refresh();
    }

    /**
     * Keeps its last value when an error has no extras, because it is only written when a bundle
     * is present. Here it is only logged.
     */
    boolean mOperation = false;

    @Override
    public void onConfigError(MSmartErrorMessage msMartErrorMessage) {
        String msg = msMartErrorMessage.getErrorMessage();
        int errCode = msMartErrorMessage.getErrorCode();
        Bundle bundle = msMartErrorMessage.getExtras();
        if (bundle != null) {
            // getBoolean returns false when the key is missing from the bundle.
            mOperation = bundle.getBoolean("manualOperation");
        }
        L.i("ConfigNet", "mOperation: " + mOperation);
        L.i("ConfigNet", "errCode: " + errCode + " Msg: " + msg);

        // Ask for the Wi-Fi password again on these errors
        if (errCode == 12802 || errCode == 14850 || errCode == 13059) {
            showInputDialog();
        }


    }

    /**
     * With Bluetooth off, API 31 and newer first need the permissions before the enable prompt may
     * be shown; older versions show the prompt directly. With Bluetooth on, a scan starts and the
     * config dialog is moved back to its first step.
     */
    private void enableBle(View view) {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                if (checkBlePermission()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    onBleScanStop();
                } else {
                    requestBlePermission();
                }
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                onBleScanStop();
            }
        } else {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                requestBlePermission();
            } else {
                ConfigManger.getInstance().startScanBleDevices();
            }
            // showNetDialog only posts a message, so on the first tap the dialog usually does not
            // exist yet when the next check runs.
            showNetDialog();
            try {
                if (null != getNetDialog()) {
                    getNetDialog().toFirstStep();
                } else {
                    // When the dialog is still null, creation waits 1.5 s and then resets it.
                    // initNetDialog does nothing if the handler has already built the dialog, so
                    // no second dialog is made.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initNetDialog();
                            getNetDialog().toFirstStep();
                        }
                    }, 1500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the chosen category into the shared Content.mNetBean, then opens the first config
     * screen. Scanning stops first, since a manual choice replaces the scan. For example,
     * cm_window_ac gives subtype 3, type "0xAC" and SSID "net_ac_XXXX".
     */
    private void chooseCategory(int viewId) {
        ConfigManger.getInstance().stopScanBleDevices();
        // These defaults stay for cm_cube (subtype 1, "0xA1") and, apart from the subtype, for
        // cm_dehumidifier. The water heater entries keep subtype 1.
        int appliance = 1;
        String type = "0xA1";
        String sn = "net_a1_XXXX";
        switch (viewId) {
            case R.id.cm_portable_ac:
                appliance = 2;
                type = "0xAC";
                sn = "net_ac_XXXX";
                break;
            case R.id.cm_window_ac:
                appliance = 3;
                type = "0xAC";
                sn = "net_ac_XXXX";
                break;
            case R.id.cm_dehumidifier:
                appliance = 0;
                break;
            case R.id.cm_air_to_water:
                type = "0xC3";
                sn = "net_c3_XXXX";
                break;
            case R.id.cm_air_source_water_heater:
                type = "0xCD";
                sn = "net_cd_XXXX";
                break;
            case R.id.cm_ptac_pthp:
                appliance = 5;
                type = "0xAC";
                sn = "net_ac_XXXX";
                break;
            case R.id.cm_cassette_duct_ceiling_floor:
                appliance = 4;
                type = "0xAC";
                sn = "net_ac_XXXX";
                break;
            case R.id.cm_cabinet_units:
                appliance = 6;
                type = "0xAC";
                sn = "net_ac_XXXX";
                break;
            case R.id.cm_cube:
                break;
            // Covers split type AC and any id not listed: subtype 1 with the "0xAC" values.
            default:
                type = "0xAC";
                sn = "net_ac_XXXX";
                break;
        }
        Content.mNetBean.setDeviceSubType(appliance);
        Content.mNetBean.setDeviceType(type);
        Content.mNetBean.setDeviceSSID(sn);
        Intent intent;
        // Which first screen opens depends on the same flag that chooses the help page.
        if (ApConfigHelper.isEnableNewConfigFunc()) {
            intent = new Intent(this, ApConfigNet1.class);
        } else {
            intent = new Intent(this, ConfigNet1.class);
        }
        navigate(intent);
    }

    private void initNetDialog() {
        // The null guard makes this safe to call from both the handler and the delayed task in
        // enableBle; only the first call creates and registers a dialog.
        if (getNetDialog() == null) {
            setNetDialog(new ConfigNetDialog.Builder(this).create());
            // Neither back nor an outside tap can close the dialog, so it closes only through its
            // own controls or dismissDialog.
            getNetDialog().setCancelable(false);
            getNetDialog().setCanceledOnTouchOutside(false);
            getNetDialog().setActivity(this);
        }
    }

    public void showNetDialog() {
        // The message is handled later on the main looper, so the dialog may not exist when this
        // returns.
        handler.sendEmptyMessage(ON_SCAN_FINISH);
    }

    public void dismissDialog() {
        if (getNetDialog() != null && getNetDialog().isShowing()) {
            getNetDialog().dismiss();
        }
    }

    public ConfigNetDialog getNetDialog() {
        return mNetDialog;
    }

    public void setNetDialog(ConfigNetDialog mNetDialog) {
        this.mNetDialog = mNetDialog;
        // Also registers the dialog for ConfigManger callbacks. Nothing here checks for
        // duplicates, so it relies on initNetDialog calling it only once.
        ConfigManger.getInstance().getCallBacks().add(getNetDialog());
    }

    @Override
    public void onConfigDone() {

    }

    @Override
    public void onConfigFail() {

    }

    @Override
    public void onStepChanged(int step, int state, Bundle extras) {

    }


    @Override
    public void onBleScanDone() {
        handler.post(() -> {
            // The dialog is shown again after each scan unless the user pressed "not now" on it.
            // If no dialog exists yet it is created, so the first scan result always appears.
            if (getNetDialog() == null || !getNetDialog().isNotNowClicked()) {
                showNetDialog();
            }
            if (null != getNetDialog()) {
                // Skipped when the dialog was null above, because showNetDialog only queued its
                // creation.
                getNetDialog().onBleScanDone();
            }
        });

    }

    @Override
    public void onBleScanStart() {
        // Posted to the handler because scan callbacks may come from another thread, and view
        // animations must start on the UI thread.
        handler.post(() -> {
            startRotate();
        });
    }

    @Override
    public void onBleScanStop() {
        handler.post(() -> {
            stopRotate();
        });
    }

    @Override
    public void onScanDone() {

    }

    @Override
    public void onWifiScanDone() {

    }

    /* Ask the user to enter the Wi-Fi password again */
    public void showInputDialog() {
        // A new builder and dialog are made on each call, so repeated errors can stack several
        // prompts.
        InputDialog.Builder builder = new InputDialog.Builder(ChooseMethodActivityV2.this);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            // The text entered replaces the Wi-Fi password in the shared config bean, and the
            // config dialog is told to reload it if it exists.
            ConfigManger.getInstance().getConfigBean().setWifiPd(builder.getMessage());
            if (getNetDialog() != null) {
                getNetDialog().refreshPassword();
            }
            dialog.cancel();
        });

        builder.setNegativeButton(R.string.Cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    @Override
    public void refresh() {
        // The base refresh runs first; then the config dialog, if it exists, updates its own
        // content.
        super.refresh();
        if (getNetDialog() != null) {
            getNetDialog().refresh();
        }
    }

    //Open the location reminder dialog
    public void showDialogToOpenLocation() {

        // One location dialog is built and reused, so calling this again never stacks copies.
        if (mCustomDialog == null) {
            CustomDialog.Builder mBuilder = new CustomDialog.Builder(this);
            mBuilder.setTitle(R.string.gps_request_title);
            mBuilder.setMessage(R.string.gps_request_content);
            // A null listener lets the cancel button simply close the dialog, with no further
            // action.
            mBuilder.setNegativeButton(R.string.permission_request_btn_cancel, null);
            mBuilder.setPositiveButton(R.string.go_to_gps_settings, (dialog, which) -> {
                GPSUtils.jumpToOpenPage(ChooseMethodActivityV2.this);
                dialog.dismiss();
            });
            mCustomDialog = mBuilder.create();
            // Not cancelable, so the user must pick one of the two buttons.
            mCustomDialog.setCancelable(false);
        }
        if (!mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }

    }
}
