/*
 * Drives the per-device function menu screen. initView wires each row and hides rows that the
 * device, the owner role or Content.funcs rule out; onResume reloads the sleep-curve,
 * temperature-unit, geolocation and time zone state; onClick routes each row to a screen or an
 * action. Appointment lists, sleep status, device status and deletion results come back as
 * Messages whose what code handleMsg switches on. State is shared mainly through static fields on
 * Content and through the current Device from App, whose Express record backs the quick-settings
 * dialog. The quick-settings path runs from showSettingsDialog through the dialog's confirm
 * listener to updateExpressToServer, and onSucceed stores the server's reply and repaints through
 * refresh.
 */
package com.branoro.air.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.branoro.ac.oversea.beans.Express;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.activity.geo.GeoCache;
import com.branoro.air.ui.activity.geo.GeoHelper;
import com.branoro.air.ui.activity.geo.GeoLocationEvent;
import com.branoro.air.ui.activity.sleepcurve.SleepCurveActivity;
import com.branoro.air.ui.activity.sleepcurve.SleepCurveActivityV2;
import com.branoro.air.ui.activity.sleepcurve.SleepCurveHelper;
import com.branoro.air.ui.beans.GeoLocation;
import com.branoro.air.ui.carrier.CarrierDeviceCheckActivity;
import com.branoro.air.ui.carrier.CarrierTechnicalAssistanceActivity;
import com.branoro.air.ui.dialog.ACSettingDialog;
import com.branoro.air.ui.event.MessageEvent;
import com.branoro.air.ui.function.FunctionDescriptionActivity;
import com.branoro.air.ui.logic.CassetteLogic;
import com.branoro.air.ui.timer.ScheduleListActivity;
import com.branoro.air.ui.timezonelist.DeviceTimeZoneHelper;
import com.branoro.air.ui.timezonelist.TimeZoneListActivity;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.DateUtils;
import com.branoro.air.ui.tools.PermissionPageUtils;
import com.branoro.air.ui.tools.PermissionUtils;
import com.branoro.air.ui.tools.QCheckBox;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.TimerHelper;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.CurveSleep;
import com.branoro.api.model.DeviceAppoint;
import com.branoro.api.response.GetAppointListResponse;
import com.branoro.api.response.GetSleepCurveStatusResponse;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.command.CmdB5;
import com.branoro.cons.Content;
import com.branoro.cons.LoginExpirationHelper;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;
import com.branoro.util.TemUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FunctionActivity extends JBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "FunctionActivity";

    /**
     * Snapshot of Content.currstatus taken when the activity is constructed; handleMsg re-reads it
     * on the 0 and DEVISCE_RESULT messages.
     */
    DeviceStatus set_DeviceStatus = Content.currstatus;
    /**
     * Message what codes handled by handleMsg, next to the plain codes 0, 1, 2, 99, 101 and 102;
     * ENABLE_SWITCH_TEMPERATURE_UNIT is posted with a delay from onActivityResult.
     */
    public static final int RETURN_FAILE = 730;
    public static final int DEVISCE_RESULT = 731;
    public static final int ENABLE_SWITCH_TEMPERATURE_UNIT = 732;//启用修改温度切换
    /**
     * Request code for GeolocationActivity, checked in onActivityResult; the permission requests
     * use 104 and 106 instead.
     */
    public static final int GEOLOCATION_REQUEST_CODE = 1732;
    public byte protocol = 3;
    public byte[] order;
    Utils utils = null;
    private String Everyday;
    String MonTuesWedThurFriSatSun;
    public boolean virtual = false;
    private RelativeLayout rl_sleep, rl_about, rl_delete, rl_limit, energy_layout, rlUnit;
    private QCheckBox switch_temp;
    private TextView tv_on_time;
    private TextView tv_off_time;
    List<DeviceAppoint> currappointlist;
    /**
     * isclose1 tracks the appointment request and isclose2 the sleep-curve request; handleMsg
     * cases 1 and 2 dismiss the loading dialog only once both are true.
     */
    boolean isclose1, isclose2;
    private TextView sleep_status;
    /**
     * 是否允许切换温度单位
     */
    public volatile boolean mEnableSwitchTemperatureUnit = true;
    /**
     * Set from the "temp" intent extra in loadData; refresh declares its own local variable with
     * the same name.
     */
    public String temp = "";

    private TextView mExpressTxt;
    private Schedule mSchedule;

    private ACSettingDialog mACSettingDialog;
    /**
     * 时区
     */
    private TextView mTimeZoneTxt;

    // 地理位置
    private RelativeLayout rlGeolocation;
    private TextView tvGeolocation;

    @Override
    public void initBar() {
        super.initBar();
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.function);
        initTopRight(false, 0, R.drawable.icon_set);
    }

    /**
     * Prefetches the express record when the device has none, then caches the parameters that
     * startSleepCurve and stopSleepCurve send; if Content.newCurve or Content.currDevice is null
     * those fields stay null. A blank SN becomes the localized unknown text, and the time comes
     * from DateUtils.getUCT0 alongside the phone's current time zone.
     */
    @Override
    public void loadData() {
        super.loadData();
        if (getDevice() != null) {
            if (getDevice().getExpress() == null) {
                getDevice().queryExpress();
            }
        }
        if (Content.newCurve != null && Content.currDevice != null) {
            curveId = Content.newCurve.getCurveId();
            applianceId = Content.currDevice.getApplianceId();
            sn = TextUtils.isEmpty(Content.currDevice.getApplianceSN()) ?
                    getString(R.string.unknown) : Content.currDevice.getApplianceSN();
            timezone = String.valueOf(TimerUtil.getCurrentTimeZone());
            time = DateUtils.getUCT0();
            userId = Content.userInfo.getId();
        }
        // utils and mSlkDeviceManager are used later by handleMsg, initView, onResume and
        // showDeleteDialog, and both stay null until loadData has run.
        utils = new Utils(this);
        mSlkDeviceManager = MSmartSDKHelper.getUserDeviceManager();

        if (getIntent() != null) {
            temp = getIntent().getStringExtra("temp");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_function);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Main-thread sink for UIHandler messages: 0 shows a text toast, RETURN_FAILE a mapped error
     * code, DEVISCE_RESULT adopts a new status, 1 and 2 apply appointment and sleep-curve results,
     * 99 follows a deletion, and 101 and 102 apply appointments and then open a timer screen.
     */
    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 0:
                dismissLoadDialog();
                set_DeviceStatus = Content.currstatus;
                Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT)
                        .show();
                break;
            case RETURN_FAILE:
                BaseMessage base = (BaseMessage) msg.obj;
                Toast.makeText(getApplicationContext(), StringUtils.errorCodeToString(base.getCode()), Toast.LENGTH_SHORT).show();
                dismissLoadDialog();
                // For these three codes the login-expired dialog is also shown, as in getAppoint
                // and getSleep.
                if (base.getCode() == 3106 || base.getCode() == 3205 || base.getCode() == 4103) {
                    LoginExpirationHelper.showExpiredDialog();
                }
                break;
            case DEVISCE_RESULT:
                dismissLoadDialog();
                if (msg.obj != null) {
                    // The new status is written back to Content.currstatus and the dialog is
                    // rebuilt, so later refresh calls read mode and unit from it; refresh still
                    // runs when obj is null.
                    set_DeviceStatus = (DeviceStatus) msg.obj;
                    Content.currstatus = set_DeviceStatus;
                    switch_temp.setChecked(set_DeviceStatus.tempUnit == 1);
                    setACSettingDialog(generateACSettingDialog());
                }
                refresh();
                break;
            case 1:
                // The list is cached in currappointlist, so later taps on the timer rows open
                // their screens without fetching it again.
                currappointlist = (List<DeviceAppoint>) msg.obj;
                setTimerOnOffData(currappointlist);
                if (isclose1 && isclose2)
                    dismissLoadDialog();
                break;
            case 2:
                if (isclose1 && isclose2)
                    dismissLoadDialog();

                // The element posted by getSleep: curve status 2 labels the row on and any other
                // value off. The curve is then saved locally, tagged with the current mode, and
                // set_currCurve receives the result of newOne.
                CurveSleep sc = (CurveSleep) msg.obj;
                if (sc.getCurveStatus() == 2) {
                    sleep_status.setVisibility(View.VISIBLE);
                    sleep_status.setText(getText(R.string.on));
                } else {
                    sleep_status.setVisibility(View.VISIBLE);
                    sleep_status.setText(getText(R.string.off));
                }
                Content.currCurve = sc;
                utils.setLocalSleepCurve(Content.currCurve);
                Content.currCurve.setCurveMode(Content.currstatus.mode);
                if (Content.currCurve != null) {
                    Content.set_currCurve = Content.currCurve.newOne();
                } else {
                    Content.set_currCurve = null;
                }
                break;
            // Posted by the deleteDevice callback: CLEAR_TOP with index_page "0" returns to an
            // existing HomeActivity, and this screen finishes.
            case 99:
                Toast.makeText(this, R.string.DeleteSuccessfully, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("index_page", "0");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            // Posted by getAppoint when the on-timer row was tapped before the list was cached;
            // the list is applied first, so Content.on_appoint and on_week are set before
            // TimerActivity opens.
            case 101:
                currappointlist = (List<DeviceAppoint>) msg.obj;
                setTimerOnOffData(currappointlist);
                dismissLoadDialog();

                Intent timeron = new Intent(this, TimerActivity.class);
                startActivity(timeron);
                break;
            // Same as 101 for the off timer: Content.off_appoint and off_week are set before
            // TimerOffActivity opens.
            case 102:
                dismissLoadDialog();
                currappointlist = (List<DeviceAppoint>) msg.obj;
                setTimerOnOffData(currappointlist);
                Intent timeroff = new Intent(this, TimerOffActivity.class);
                startActivity(timeroff);
                dismissLoadDialog();
                break;
            // Arrives 30 seconds after a successful geolocation result and lets the unit switch
            // act again; no break follows because it is the last case.
            case ENABLE_SWITCH_TEMPERATURE_UNIT: {
                mEnableSwitchTemperatureUnit = true;
            }
        }
    }

    /**
     * With no current device it shows a toast and returns, leaving every row as it was. Otherwise
     * the sleep row reads the locally saved flag in the new version or sends a server request
     * posting code 2 in the old one. The unit switch then mirrors tempUnit == 1, and the
     * geolocation, red-point and time zone labels are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Content.isfunctionback = true;
        if (Content.currDevice == null) {
            Toast.makeText(this, R.string.Device_isnot_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        if (SleepCurveHelper.isUseNewVersion()) {
            getNewSleepCurve();
        } else {
            getSleep(2);
        }
        // Only the sleep request can be pending on resume, so the appointment flag is set here;
        // handleMsg case 2 then waits only on isclose2.
        isclose1 = true;
        if (Content.currstatus != null) {
            if (Content.currstatus.tempUnit == 1) {
                switch_temp.setChecked(true);
            } else {
                switch_temp.setChecked(false);
            }
        }
        refresh();
        updateGeoLocation();
        checkFunctionDesRedPoint();
        getTimeZoneData();
    }

    /**
     * After a 1500 ms delay it reads the geolocation cached in GeoCache for the current appliance.
     * Status 1 shows the label and sets it to on; any other status or a missing entry sets it to
     * off without changing visibility. Any exception, for example from a null
     * Content.mCurrentDevice, is printed and the label is left as it was.
     */
    private void updateGeoLocation() {
        tvGeolocation.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    GeoLocation geoLocation = GeoCache.getInstance().getGeoLocation(
                            Content.mCurrentDevice.getApplianceInfo().getApplianceId());
                    if (geoLocation != null && geoLocation.getStatus() == 1) {
                        tvGeolocation.setVisibility(View.VISIBLE);
                        tvGeolocation.setText(R.string.on);
                    } else {
                        tvGeolocation.setText(R.string.off);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1500);
    }

    /**
     * 显示快捷设置对话框
     */
    private void showSettingsDialog() {
        // The dialog is created lazily here; initView and the DEVISCE_RESULT message normally have
        // set one already.
        if (getACSettingDialog() == null) {
            setACSettingDialog(generateACSettingDialog());
        }
        // Each opening hands the dialog a new Schedule built from the current Express record; the
        // confirm listener from generateACSettingDialog copies it back.
        getACSettingDialog().setSchedule(new Schedule(getExpressBean()));
        getACSettingDialog().builderDialog();
        ((TextView) getACSettingDialog().getView().findViewById(R.id.confirm_btn)).setText(R.string.confirm);
    }

    /**
     * 更新信息到服务器
     *
     * @param express
     */
    private void updateExpressToServer(Express express) {
        // A null record is never sent; the reply arrives in onSucceed.
        if (express == null) return;
        RequestUtils.request("/expressRun/update", express, this);
    }

    /**
     * Handles RequestUtils replies, such as the one to updateExpressToServer. A non-empty result
     * string is parsed as an Express, stored on the device, converted to the unit given by
     * tempUnit == 1 and shown through refresh; an empty result leaves the loading indicator as it
     * is.
     */
    @Override
    public void onSucceed(String name, ResultModel result) {
        super.onSucceed(name, result);
        String response = result.getResult();
        if (StringUtils.isNotEmpty(response)) {
            hideLoad();
            setExpressBean(JSON.parseObject(response, Express.class));
            getExpressBean().toTemperature(Content.currstatus.tempUnit == 1);
            printLog(getExpressBean().toString());
            refresh();
        }
    }

    /**
     * Makes sure the current device carries an Express, creating an empty one when it lacks one,
     * and returns it. With no current device it returns null, since setExpressBean has nowhere to
     * store the new record.
     */
    public Express getExpressBean() {
        if (getDevice() == null || getDevice().getExpress() == null) {
            setExpressBean(new Express());
        }
        if (getDevice() != null) {
            return getDevice().getExpress();
        }
        return null;
    }

    private void setExpressBean(Express bean) {
        if (getDevice() != null) {
            getDevice().setExpress(bean);
        }
    }

    /**
     * Loads the device's timer appointments and posts them under the caller's code, 101 or 102
     * from onClick. On failure it posts code 0 with the mapped error text instead, so handleMsg
     * closes the dialog opened here in either case.
     */
    private void getAppoint(final int hand) {
        showLoadDialog();
        BusinessApi.getInstance().getAppointList(Content.currDevice.getApplianceId(), new GetAppointListResponse() {
            @Override
            public void receiveData(BaseMessage baseMessage, List<DeviceAppoint> deviceAppoints) {
                if (baseMessage.getCode() == 0) {
                    isclose1 = true;
                    UIHandler.obtainMessage(hand, deviceAppoints).sendToTarget();
                } else {
                    isclose1 = true;
                    UIHandler.obtainMessage(0, StringUtils.errorCodeToString(baseMessage.getCode())).sendToTarget();
                    if (baseMessage.getCode() == 3106 || baseMessage.getCode() == 3205 || baseMessage.getCode() == 4103) {
                        LoginExpirationHelper.showExpiredDialog();
                    }
                }
            }

        });
    }

    /**
     * Rebuilds the express summary as mode, temperature and fan text joined by single spaces. It
     * returns early while the text view, express record, device status, dialog or the dialog's
     * mode list is missing. Mode and wind are mapped to indexes into the dialog's label arrays
     * (index 2 picks getModeContent()[2]), and the temperature is first converted to the unit
     * given by tempUnit == 1.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (mExpressTxt == null) return;
        if (getExpressBean() == null) return;
        if (Content.currstatus == null) return;
        if (getACSettingDialog() == null) return;
        if (getACSettingDialog().getModeContent() == null) return;

        if (getACSettingDialog() != null) {
            // init reloads the dialog from the current device before its mapping helpers are used
            // below.
            getACSettingDialog().init(getDevice());
        }
        int index = getACSettingDialog().toLocalModeValue(getExpressBean().toMode());
        String mode = getACSettingDialog().getModeContent()[index];
        String temp = "";
        if (getExpressBean() != null) {
            getExpressBean().toTemperature(Content.currstatus.tempUnit == 1);
            printLog(getExpressBean().toString());
            temp = getACSettingDialog().getTempContentDisplay(getExpressBean().getTemperature());
        }

        int fanIndex = getACSettingDialog().toLocalWindValue(getExpressBean().getWind());
        String fan = getACSettingDialog().getFanContent()[fanIndex];
        mExpressTxt.setText(mode + " " + temp + " " + fan);
    }

    /**
     * Looks up each row, hides the ones the device, the owner role or Content.funcs rule out, and
     * registers this activity as their click listener. When Content.funcs is null the self-check,
     * power-limit and energy rows stay visible, because each hide condition needs a non-null
     * funcs.
     */
    @Override
    public void initView() {
        // For the two package-name fragments checked, the quick-settings row is hidden, while its
        // text view is still looked up and filled by refresh.
        if (getPackageName().contains("com.branoro.toshiba") || getPackageName().contains("com.arcticking.ac")) {
            findViewById(R.id.express_item).setVisibility(View.GONE);
        }
        setACSettingDialog(generateACSettingDialog());
        mExpressTxt = (TextView) findViewById(R.id.express_item_txt);
        MonTuesWedThurFriSatSun = getResources().getString(R.string.MonTuesWedThurFriSatSun);
        Everyday = getResources().getString(R.string.Everyday);
        rl_sleep = (RelativeLayout) findViewById(R.id.rl_sleep);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        rl_limit = (RelativeLayout) findViewById(R.id.rl_limit);
        rlUnit = findViewById(R.id.rl_units);
        energy_layout = (RelativeLayout) findViewById(R.id.relativeLayout5);
        sleep_status = (TextView) findViewById(R.id.sleep_status);
        sleep_status.setVisibility(View.GONE);

        // GPS地理围栏
        rlGeolocation = findViewById(R.id.rlGeolocation);
        tvGeolocation = findViewById(R.id.tvGeolocation);
        if (GeoHelper.hasEnableGeoFunction()) {
            rlGeolocation.setVisibility(View.VISIBLE);
        } else {
            rlGeolocation.setVisibility(View.GONE);
        }
        // Geolocation shows only when GeoHelper enables it and the device belongs to the user;
        // with a null device the GeoHelper choice stands.
        if (getDevice() != null && !getDevice().isOwner()) {
            // 非设备主人，不展现地理位置
            rlGeolocation.setVisibility(View.GONE);
        }
        if (getDevice() != null && !getDevice().isEnableTempUnitChange()) {
            //如果设备不支持，隐藏temp单位切换
            rlUnit.setVisibility(View.GONE);
        }
        rlGeolocation.setOnClickListener(this);
        rl_sleep.setOnClickListener(this);
        findViewById(R.id.new_rl_sleep).setOnClickListener(this);
        // Only one of the old and new sleep rows is shown, matching the branch onResume takes to
        // load sleep state.
        if (SleepCurveHelper.isUseNewVersion()) {
            rl_sleep.setVisibility(View.GONE);
            findViewById(R.id.new_rl_sleep).setVisibility(View.VISIBLE);
        } else {
            rl_sleep.setVisibility(View.VISIBLE);
            findViewById(R.id.new_rl_sleep).setVisibility(View.GONE);
        }

        rl_about.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        rl_limit.setOnClickListener(this);
        energy_layout.setOnClickListener(this);
        if (Content.currDevice != null) {
            findViewById(R.id.rl_share_device).setVisibility(Content.currDevice.isDeviceOwner() ? View.VISIBLE : View.GONE);
        }
        findViewById(R.id.rl_share_device).setOnClickListener(this);

        switch_temp = (QCheckBox) findViewById(R.id.switch_temp);
        RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
        RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        relativeLayout1.setOnClickListener(this);
        relativeLayout2.setOnClickListener(this);
        tv_on_time = (TextView) findViewById(R.id.timer11);
        tv_off_time = (TextView) findViewById(R.id.time22);
        RelativeLayout deviceSelf = (RelativeLayout) findViewById(R.id.relativeLayout4);
        deviceSelf.setOnClickListener(this);

        if (!Content.isVirtual) {
            if (Content.funcs != null && !Content.funcs.selfcheck) {
                deviceSelf.setVisibility(View.GONE);
            } else {
                deviceSelf.setVisibility(View.VISIBLE);
            }
            if (Content.funcs != null && !Content.funcs.powerCalSetting) {
                rl_limit.setVisibility(View.GONE);
            } else {
                rl_limit.setVisibility(View.VISIBLE);
            }
            if (Content.funcs != null && !Content.funcs.powerCal) {
                energy_layout.setVisibility(View.GONE);
            } else {
                energy_layout.setVisibility(View.VISIBLE);
            }
        } else {
            // A virtual device has no server appointments, so fixed sample times are shown
            // instead.
            tv_on_time.setText("22:00 " + Everyday);
            tv_off_time.setText("08:00 " + Everyday);
        }

        // Starts from the locally saved curve; here set_currCurve is the same object as currCurve,
        // unlike handleMsg case 2, which stores newOne().
        Content.currCurve = utils.getLocalSleepCurve();
        Content.set_currCurve = Content.currCurve;
        switch_temp.setOnClickListener(v -> {
            // Locked for 30 seconds after a geolocation change (see onActivityResult); taps in
            // that window only show a wait toast.
            if (!mEnableSwitchTemperatureUnit) {
                showToast(R.string.please_waite_for_a_moment);
                return;
            }
            if (Content.currstatus != null) {
                L.i(TAG, "status-" + Content.currstatus.toString());
                if (Content.mCurrentDevice != null && Content.mCurrentDevice.getStatus() instanceof DeviceStatus) {
                    // With tempUnit 1 the rounded set point goes through fahrenheit2CentigradeInt;
                    // otherwise it goes through centigrade2Fahrenheit, with ".5" appended when
                    // setTemperature_dot is nonzero, so 24.0 with a nonzero dot is sent as "24.5".
                    // Float.parseFloat throws if the helper's result is not numeric.
                    DeviceStatus status = (DeviceStatus) Content.mCurrentDevice.getStatus();
                    // The set point goes in the new unit, as the control frame carries it.
                    status.setTemperature = Float.parseFloat(status.tempUnit == 1
                            ? TemUtil.fahrenheit2CentigradeInt(String.valueOf(Math.round(status.setTemperature)))
                            : TemUtil.centigrade2Fahrenheit(Math.round(status.setTemperature) + (status.setTemperature_dot != 0 ? ".5" : "")));
                    // The half-degree flag is cleared and the unit toggled between 0 and 1 before
                    // sendCmd40, so the command carries the converted value and the new unit
                    // together.
                    status.setTemperature_dot = 0;
                    status.tempUnit = status.tempUnit == 1 ? (byte) 0 : (byte) 1;
                    Content.mCurrentDevice.setStatus(status);
                    Content.mCurrentDevice.sendCmd40();

                    // Posting DEVISCE_RESULT re-syncs the checkbox and rebuilds the settings
                    // dialog for the new unit.
                    Content.currstatus = status;
                    Message msg = Message.obtain();
                    msg.what = DEVISCE_RESULT;
                    msg.obj = status;
                    UIHandler.sendMessage(msg);
                } else {
                    // A device whose status is not a DeviceStatus goes through CassetteLogic,
                    // which receives UIHandler and the current status.
                    new CassetteLogic(this, UIHandler, this).adjustTempUnit(Content.currstatus);
                }
            }
        });

        findViewById(R.id.schedule_item).setOnClickListener(this);
        findViewById(R.id.express_item).setOnClickListener(this);
        findViewById(R.id.rl_function_des).setOnClickListener(this);

        findViewById(R.id.rl_timezone).setOnClickListener(this);
        mTimeZoneTxt = (TextView) findViewById(R.id.timezoneTxt);

        iv_sleep_curve_power = findViewById(R.id.iv_sleep_curve_power);
        iv_sleep_curve_power.setOnClickListener(this);

        RelativeLayout rl_technical = findViewById(R.id.rl_technical);
        rl_technical.setOnClickListener(this);
        // The technical assistance row appears only when isCarrierCustom reports a carrier-custom
        // device from getB5.
        if (isCarrierCustom()) {
            rl_technical.setVisibility(View.VISIBLE);
        } else {
            rl_technical.setVisibility(View.GONE);
        }
    }

    /**
     * Routes row taps. On a real device the timer rows open at once when the appointment list is
     * cached; otherwise they fetch it through getAppoint, and the matching handleMsg case opens
     * the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
            case R.id.rlGeolocation:
                dealGeolocation();
                break;
            case R.id.relativeLayout1:
                if (!Content.isVirtual) {
                    if (currappointlist != null) {
                        navigate(TimerActivity.class);
                    } else {
                        getAppoint(101);
                    }
                } else {
                    navigate(TimerActivity.class);
                }
                break;
            case R.id.relativeLayout2:
                if (!Content.isVirtual) {
                    if (currappointlist != null) {
                        navigate(TimerOffActivity.class);
                    } else {
                        getAppoint(102);
                    }
                } else {
                    navigate(TimerOffActivity.class);
                }
                break;
            case R.id.rl_about:
                navigate(InformationActivity.class);
                break;
            case R.id.layout_top_right_icon:
                if (!Content.isVirtual) {
                    navigate(InformationActivity.class);
                }
                break;
            case R.id.rl_function_des:
                navigate(FunctionDescriptionActivity.class);
                break;
            case R.id.rl_share_device:
                navigate(ShareDeviceQRCodeDetailsActivity.class);
                break;
            case R.id.rl_sleep:
                // Sleep curves are refused in auxiliary heating modes on devices that report them,
                // in any mode other than cool or heat, and in heat with Eight_Hot set. The curve
                // screen opens, and this one finishes, only when Content.currCurve exists.
                if (Content.currstatus == null) {
                    return;
                }
                if (getB5() != null && getB5().isContainAuxOrAuxHeat() &&
                        getDeviceStatus() != null) {
                    if (getDeviceStatus().isAuxAndHeatMode() ||
                            getDeviceStatus().isAuxMode()) {
                        showToast(R.string.Sleepfunctioncanbeusedonlyundercoolandheatmode);
                        return;
                    }
                }

                if ((Content.currstatus.mode != DeviceStatus.MODE_COOL) && (Content.currstatus.mode != DeviceStatus.MODE_HEAT)) {
                    showToast(R.string.Sleepfunctioncanbeusedonlyundercoolandheatmode);
                    return;
                }
                if (Content.currstatus.mode == DeviceStatus.MODE_HEAT && Content.currstatus.Eight_Hot == 1) {
                    showToast(R.string.Sleepfunctioncantbeusedunder8Heat);
                    return;
                }
                if (Content.currCurve != null) {
                    navigate(SleepCurveActivity.class);
                    finish();
                }
                break;
            // Same checks as rl_sleep, leading to the new curve screen.
            case R.id.new_rl_sleep:
                if (Content.currstatus == null) {
                    return;
                }
                if (getB5() != null && getB5().isContainAuxOrAuxHeat() &&
                        getDeviceStatus() != null) {
                    if (getDeviceStatus().isAuxAndHeatMode() ||
                            getDeviceStatus().isAuxMode()) {
                        showToast(R.string.Sleepfunctioncanbeusedonlyundercoolandheatmode);
                        return;
                    }
                }
                if ((Content.currstatus.mode != DeviceStatus.MODE_COOL) && (Content.currstatus.mode != DeviceStatus.MODE_HEAT)) {
                    showToast(R.string.Sleepfunctioncanbeusedonlyundercoolandheatmode);
                    return;
                }
                if (Content.currstatus.mode == DeviceStatus.MODE_HEAT && Content.currstatus.Eight_Hot == 1) {
                    showToast(R.string.Sleepfunctioncantbeusedunder8Heat);
                    return;
                }
                if (Content.currCurve != null) {
                    navigate(SleepCurveActivityV2.class);
                    finish();
                }
                break;
            case R.id.rl_limit:
                navigate(LimitPowerActivity.class);
                break;
            case R.id.relativeLayout4:
                if (isCarrierCustom()) {
                    navigate(CarrierDeviceCheckActivity.class);
                } else {
                    navigate(DeviceCheckActivityV2.class);
                }
                break;
            case R.id.rl_delete:
                showDeleteDialog();
                break;
            case R.id.relativeLayout5:
                if (!Content.isVirtual) {
                    // A missing capability record allows energy, matching initView, which keeps
                    // the row visible when funcs is null.
                    if (Content.funcs == null || Content.funcs.powerCal) {
                        navigate(EnergyActivity.class);
                    } else {
                        showToast(R.string.Energyisnotsupportedatthisdevice);
                    }
                } else {
                    navigate(EnergyActivity.class);
                }
                break;
            case R.id.schedule_item:
                navigate(ScheduleListActivity.class);
                break;
            case R.id.express_item:
                // Needs both the express record and the status so the temperature can be converted
                // before the dialog reads it; without them the screen closes.
                if (getExpressBean() != null && Content.currstatus != null) {
                    getExpressBean().toTemperature(Content.currstatus.tempUnit == 1);
                    showSettingsDialog();
                } else {
                    finish();
                }
                break;

            case R.id.rl_timezone:
                gotoTimeZoneList();
                break;

            case R.id.iv_sleep_curve_power:
                try {
                    if (Content.currstatus == null) {
                        return;
                    }
                    if ((Content.currstatus.mode != DeviceStatus.MODE_COOL) && (Content.currstatus.mode != DeviceStatus.MODE_HEAT)) {
                        //Sleep function can be used only under cool and heat mode.
                        showToast(R.string.Sleepfunctioncanbeusedonlyundercoolandheatmode);
                        return;
                    }
                    if (Content.currstatus.mode == DeviceStatus.MODE_HEAT && Content.currstatus.Eight_Hot == 1) {
                        //Sleep function can't be used under 8℃ Heat.
                        showToast(R.string.Sleepfunctioncantbeusedunder8Heat);
                        return;
                    }
                    if (Content.newCurve == null) {
                        showToast(getString(R.string.no_sleep_curve_data));
                        return;
                    }
                    // Status 0 starts the curve and any other value stops it. The switch image
                    // changes at once, while Content.newCurve's status changes only on a
                    // successful reply.
                    if (Content.newCurve.getStatus() == 0) {
                        startSleepCurve();
                        iv_sleep_curve_power.setBackgroundResource(R.drawable.switch_new_on);
                    } else {
                        stopSleepCurve();
                        iv_sleep_curve_power.setBackgroundResource(R.drawable.switch_new_off);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_technical:
                navigate(CarrierTechnicalAssistanceActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Opens GeolocationActivity only after three checks: fine location, then background location
     * (needed only above API level Q), then Google Play services. Without fine location it first
     * shows an explanation dialog. Its yes button requests fine and background location up to Q
     * and fine and coarse above it, under request code 106.
     */
    private void dealGeolocation() {
        // 首先判断是否有权限，如果没有权限再进行申请
        if (checkLocationPermission()) {
            if (!checkBackgroundLocationPermission()) {
                showBackgroundLocationPermissionDialog();
                return;
            }
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
                    == ConnectionResult.SUCCESS) {
                // google 地图可用
                Intent intent = new Intent(this, GeolocationActivity.class);
                startActivityForResult(intent, GEOLOCATION_REQUEST_CODE);
            } else {
                ToastUtil.show(this, getString(R.string.google_map_unavailable_tips));
            }
        } else {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_content_location_info, null);
            builder.setContentView(view);
            builder.setNegativeButton(R.string.no, null);
            builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    PermissionUtils.checkAndRequestPermission(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                            106);
                } else {
                    PermissionUtils.checkAndRequestPermission(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            106);
                }
                dialog.dismiss();
            });
            CustomDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Turns a string of day digits into day names in fixed Monday-to-Sunday order, joined with no
     * separator, so "531" and "135" both give Mon, Wed and Fri in that order. An empty string
     * gives an empty result.
     */
    private String weekToString(String weekStr) {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        if (weekStr.indexOf("1") != -1) {
            sb.append(getResources().getString(R.string.Mon));
        }
        if (weekStr.indexOf("2") != -1) {
            sb.append(getResources().getString(R.string.Tues));
        }
        if (weekStr.indexOf("3") != -1) {
            sb.append(getResources().getString(R.string.Wed));
        }
        if (weekStr.indexOf("4") != -1) {
            sb.append(getResources().getString(R.string.Thur));
        }
        if (weekStr.indexOf("5") != -1) {
            sb.append(getResources().getString(R.string.Fri));
        }
        if (weekStr.indexOf("6") != -1) {
            sb.append(getResources().getString(R.string.Sat));
        }
        if (weekStr.indexOf("7") != -1) {
            sb.append(getResources().getString(R.string.Sun));
        }

        return sb.toString();
    }

    /**
     * Confirming deletes the device through the SDK unless it is virtual; completion posts code 99
     * so handleMsg navigates home, and an SDK error becomes a toast. The dialog is cancelled right
     * after the request is issued, without waiting for its result.
     */
    public void showDeleteDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.Delete_device);
        builder.setMessage(R.string.delete_device_content);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.yes_but, (dialogInterface, i) -> {
            if (!Content.isVirtual) {
                mSlkDeviceManager.deleteDevice(Content.currDevice.getApplianceId(), new MSmartCallback() {
                    @Override
                    public void onError(MSmartErrorMessage errorMessage) {
                        android.widget.Toast.makeText(FunctionActivity.this, StringUtils
                                .handleErrorMessage(errorMessage), android.widget.Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        UIHandler.sendEmptyMessage(99);
                    }
                });
            }
            dialogInterface.cancel();
        });

        builder.create().show();
    }

    /**
     * Takes the first appointment whose isSwitcher is true as the on timer and the first whose
     * isSwitcher is false as the off timer; later entries of each kind are ignored. Each chosen
     * entry is stored in Content with its day names. Its label shows time plus days when isStatus
     * is true and is cleared when it is false; a null or empty list leaves both labels untouched.
     */
    public void setTimerOnOffData(List<DeviceAppoint> appoint) {
        boolean hasOnData = false;
        boolean hasOffData = false;
        if (appoint != null) {
            for (DeviceAppoint deviceAppoint : appoint) {
                if (!hasOnData && deviceAppoint.isSwitcher()) {
                    String on = deviceAppoint.getWeek();
                    L.d(TAG, "on=" + on);
                    Content.set_on_week = Content.on_week = weekToString(on);
                    if (deviceAppoint.isStatus()) {
                        tv_on_time.setText(TimerHelper.formatTimeByTimeType(this, deviceAppoint.getTime()));
                        // A week whose day names equal the MonTuesWedThurFriSatSun text is shown
                        // as Everyday.
                        if (Content.on_week.equals(MonTuesWedThurFriSatSun)) {
                            tv_on_time.setText(tv_on_time.getText() + " " + Everyday);
                        } else {
                            tv_on_time.setText(tv_on_time.getText() + " " + Content.on_week);
                        }
                    } else {
                        tv_on_time.setText("");
                    }
                    Content.on_appoint = deviceAppoint;
                    hasOnData = true;
                }

                if (!hasOffData && !deviceAppoint.isSwitcher()) {
                    String off = deviceAppoint.getWeek();
                    L.d(TAG, "off=" + off);
                    Content.set_off_week = Content.off_week = weekToString(off);
                    if (deviceAppoint.isStatus()) {
                        tv_off_time.setText(TimerHelper.formatTimeByTimeType(this, deviceAppoint.getTime()));
                        if (Content.off_week.equals(MonTuesWedThurFriSatSun)) {
                            tv_off_time.setText(tv_off_time.getText() + " " + Everyday);
                        } else {
                            tv_off_time.setText(tv_off_time.getText() + " " + Content.off_week);
                        }
                    } else {
                        tv_off_time.setText("");
                    }
                    Content.off_appoint = deviceAppoint;
                    hasOffData = true;
                }
            }
        }
    }

    /**
     * SDK device manager obtained in loadData and used by showDeleteDialog.
     */
    private MSmartUserDeviceManager mSlkDeviceManager;
    /**
     * Sleep-curve request parameters filled in loadData from Content.newCurve, the current device
     * and the user; startSleepCurve and stopSleepCurve send them unchanged.
     */
    private String applianceId;
    private String curveId;
    private String sn;
    private String timezone;
    private String time;
    private String userId;

    /**
     * Builds a settings dialog whose confirm listener copies the dialog's schedule into the
     * express record, repaints the summary, dismisses the dialog and then sends the record to the
     * server. The listener reaches the dialog through getACSettingDialog, so it acts on whichever
     * dialog is current at tap time.
     */
    private ACSettingDialog generateACSettingDialog() {
        ACSettingDialog ACSettingDialog = new ACSettingDialog(FunctionActivity.this);
        ACSettingDialog.setOnClickListener(v -> {
            getExpressBean().update(getACSettingDialog().getSchedule());
            refresh();
            getACSettingDialog().getDialog().dismiss();
            updateExpressToServer(getExpressBean());
        });
        return ACSettingDialog;
    }

    public ACSettingDialog getACSettingDialog() {
        return mACSettingDialog;
    }

    public void setACSettingDialog(ACSettingDialog ACSettingDialog) {
        mACSettingDialog = ACSettingDialog;
    }

    public Schedule getSchedule() {
        return mSchedule;
    }

    public void setSchedule(Schedule schedule) {
        mSchedule = schedule;
    }

    /**
     * Device lookups in these helpers use App's current device, while much of this class reads
     * Content.currDevice or Content.mCurrentDevice.
     */
    public Device getDevice() {
        return App.getInstance().getCurrentDevice();
    }

    /**
     * Null when there is no device or its status is of another type; getB5 follows the same rule
     * for its command data.
     */
    public DeviceStatus getDeviceStatus() {
        if (getDevice() != null && getDevice().getStatus() instanceof DeviceStatus) {
            return (DeviceStatus) getDevice().getStatus();
        }
        return null;
    }

    public CmdB5 getB5() {
        if (getDevice() != null && getDevice().getB5() instanceof CmdB5) {
            return (CmdB5) getDevice().getB5();
        }
        return null;
    }

    /**
     * False whenever getB5 returns null.
     */
    public boolean isCarrierCustom() {
        if (getB5() != null) {
            return getB5().isCustomForCarrier();
        }
        return false;
    }

    /**
     * 功能说明是否已读
     */
    private void checkFunctionDesRedPoint() {
        // The flag defaults to false, so the red point stays visible until true is stored under
        // FUNCTION_DESCRIPTION_READ_RECORD.
        View view = findViewById(R.id.function_des_red_point);
        boolean read = (boolean) SharedPreferencesTool.getObj(this, "FUNCTION_DESCRIPTION_READ_RECORD", false);
        if (read) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private ImageView iv_sleep_curve_power;


    /**
     * 检查地理位置权限
     */
    private boolean checkLocationPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查后台地理位置权限
     */
    private boolean checkBackgroundLocationPermission() {
        // Background location counts as granted at API level Q and below, where dealGeolocation
        // asks for it together with fine location.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            return true;
        }
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Explains background location, with the app name filled in twice, and on confirm requests it
     * under code 104, which onRequestPermissionsResult handles.
     */
    private void showBackgroundLocationPermissionDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_content_background_location, null);
        TextView textView2 = view.findViewById(R.id.background_info2);
        textView2.setText(getString(R.string.location_background_info2, getString(R.string.app_name),
                getString(R.string.app_name)));
        builder.setContentView(view);
        builder.setTitle(R.string.location_permission_request_title);
        builder.setNegativeButton(R.string.location_permission_request_btn_cancel, null);
        builder.setPositiveButton(R.string.location_permission_request_btn_go, (dialog, which) -> {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    104);
            dialog.dismiss();
        });
        CustomDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Code 106 re-runs dealGeolocation, which opens GeolocationActivity or shows the explanation
     * again depending on the new grant state. Code 104 re-runs it when background location was
     * granted and otherwise opens the system permission page through PermissionPageUtils.
     * MessageEvent 10014 is posted for every request code, including ones not handled here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 106) {
            dealGeolocation();
        } else if (requestCode == 104) {
            if (checkBackgroundLocationPermission()) {
                dealGeolocation();
            } else {
                PermissionPageUtils utils = new PermissionPageUtils(FunctionActivity.this);
                utils.jumpToPermissionPage();
            }
        }
        EventBus.getDefault().post(new MessageEvent(10014));
    }

    /**
     * After a successful geolocation change, the unit switch is locked, and a delayed
     * ENABLE_SWITCH_TEMPERATURE_UNIT message unlocks it 30 * 1000 = 30000 ms later; other results
     * leave it as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GEOLOCATION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                mEnableSwitchTemperatureUnit = false;
                Message msg = Message.obtain();
                msg.what = ENABLE_SWITCH_TEMPERATURE_UNIT;
                UIHandler.sendMessageDelayed(msg, 30 * 1000);
            }
        }
    }

    /**
     * EventBus delivers on the main thread, so the delayed label update touches views from the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLocationStatusData(GeoLocationEvent event) {
        if (event != null) {
            updateGeoLocation();
        }
    }

    /**
     * The new sleep-curve version reads only the flag saved by startSleepCurve and stopSleepCurve
     * and makes no server request.
     */
    private void getNewSleepCurve() {
        if (utils.getSleepStatusTotal()) {
            iv_sleep_curve_power.setBackgroundResource(R.drawable.switch_new_on);
        } else {
            iv_sleep_curve_power.setBackgroundResource(R.drawable.switch_new_off);
        }
    }

    /**
     * Asks the server to start the curve with the parameters cached in loadData. errCode "0" marks
     * Content.newCurve as running (status 1) and saves that for getNewSleepCurve; any other code
     * is parsed as an integer and shown as mapped text. A reply that does not parse into a
     * ResultModel only hides the loading indicator.
     */
    public void startSleepCurve() {
        showLoad();
        BusinessApi.getInstance().startSleepCurve(curveId, applianceId,
                sn, timezone, time, userId, new ResponseHandler() {

            @Override
            public void DataReceive(String data) {
                hideLoad();
                ResultModel resultModel = JSON.parseObject(data, ResultModel.class);
                if (resultModel != null) {
                    if ("0".equals(resultModel.getErrCode())) {
                        Content.newCurve.setStatus(1);
                        utils.saveNewSleepStatus(true);
                    } else {
                        ToastUtil.show(FunctionActivity.this,
                                StringUtils.errorCodeToString(Integer.parseInt(resultModel.getErrCode())));
                    }
                }
            }
        });
    }

    /**
     * Mirror of startSleepCurve: success sets status 0 and saves false.
     */
    public void stopSleepCurve() {
        showLoad();
        BusinessApi.getInstance().stopSleepCurve(curveId, applianceId,
                sn, timezone, time, userId, new ResponseHandler() {

            @Override
            public void DataReceive(String data) {
                hideLoad();
                ResultModel resultModel = JSON.parseObject(data, ResultModel.class);
                if (resultModel != null) {
                    if ("0".equals(resultModel.getErrCode())) {
                        Content.newCurve.setStatus(0);
                        utils.saveNewSleepStatus(false);
                    } else {
                        ToastUtil.show(FunctionActivity.this,
                                StringUtils.errorCodeToString(Integer.parseInt(resultModel.getErrCode())));
                    }
                }
            }
        });
    }

    /**
     * When there is no status or the mode is neither cool nor heat, it skips the request and still
     * sets isclose2, so the loading dialog is not held open. On success every returned curve is
     * kept in Content.curves, and the element at index 3 is posted under the caller's code. A
     * failure posts code 0 with the error text and, for the three listed codes, shows the
     * login-expired dialog.
     */
    private void getSleep(final int hand) {
        if (Content.currstatus == null || (Content.currstatus.mode != DeviceStatus.MODE_COOL && Content.currstatus.mode != DeviceStatus.MODE_HEAT)) {
            isclose2 = true;
            return;
        }
        showLoadDialog();
        BusinessApi.getInstance().getSleepCurveStatus(Content.currDevice.getApplianceId(), Content.currstatus.mode, new GetSleepCurveStatusResponse() {
            @Override
            public void receiveData(BaseMessage baseMessage, CurveSleep[] sleeps) {
                isclose2 = true;
                if (baseMessage.getCode() == 0) {
                    Content.curves = sleeps;
                    UIHandler.obtainMessage(hand, sleeps[3]).sendToTarget();
                } else {
                    UIHandler.obtainMessage(0, StringUtils.errorCodeToString(baseMessage.getCode())).sendToTarget();
                    if (baseMessage.getCode() == 3106 || baseMessage.getCode() == 3205 || baseMessage.getCode() == 4103) {
                        LoginExpirationHelper.showExpiredDialog();
                    }
                }
            }
        });
    }

    /*
     * 获取绑定的时区数据
     */
    private void getTimeZoneData() {
        // Helper errors are ignored and the label keeps its previous text; an exception while
        // starting the lookup, such as one from a missing current device, is printed and logged.
        try {
            DeviceTimeZoneHelper.getDeviceTimeZone(App.getInstance().getCurrentDevice().getDeviceId(), new DeviceTimeZoneHelper.GetUpdateTimeZOneListener() {
                @Override
                public void onSuccess(String gmt) {
                    if (mTimeZoneTxt != null) {
                        mTimeZoneTxt.setText(gmt);
                    }
                }

                @Override
                public void onError(String err) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * 跳转到时区列表
     */
    private void gotoTimeZoneList() {
        try {
            Intent intent = new Intent(this, TimeZoneListActivity.class);
            // The label's current text and the device id go to TimeZoneListActivity; onResume
            // reloads the label through getTimeZoneData when this screen comes back.
            intent.putExtra("KEY_TIMEZONE", mTimeZoneTxt.getText());
            intent.putExtra("KEY_DEVICE_ID", App.getInstance().getCurrentDevice().getDeviceId());
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
