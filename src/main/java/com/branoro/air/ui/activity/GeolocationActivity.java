/*
 * Edits one appliance's geofence: a location, a radius with its unit, and two actions, "leave" and
 * "enter". Each action has an enable flag, power on/off and, when power is on, a mode, temperature
 * and fan speed. initLocation fills the fields and widgets from GeoCache. After that, the
 * checkboxes, the power and range dialogs, the map screen's result and ACSettingDialog (through
 * refresh) each change those fields. Back or the top-left control calls submitDataToServer, which
 * turns the fields into a GeoLocation, and setGeoLocation posts it as JSON; on success a GeoEvent
 * goes out and the screen finishes with RESULT_OK. The dialog's tag, LEAVE or ENTER, picks which
 * action refresh writes into.
 */
package com.branoro.air.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ac.oversea.beans.Express;
import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.activity.geo.GeoCache;
import com.branoro.air.ui.activity.geo.GeoDistanceTransformUtil;
import com.branoro.air.ui.activity.geo.GeoEvent;
import com.branoro.air.ui.activity.geo.GeoMapActivity;
import com.branoro.air.ui.beans.GeoLocation;
import com.branoro.air.ui.dialog.ACSettingDialog;
import com.branoro.air.ui.dialog.ItemSelectDialog;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.view.GeoRangeSelectDialog;
import com.branoro.api.TransportManager;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;
import com.branoro.util.TemUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GeolocationActivity extends JBaseActivity {
    public static final String TAG = "GeolocationActivity";

    CheckBox cbGeolocation;
    CheckBox cbLeave;
    CheckBox cbEnter;
    RelativeLayout rlLeavePower;
    RelativeLayout rlLeaveSetting;
    RelativeLayout rlEnterPower;
    RelativeLayout rlEnterSetting;
    RelativeLayout rlMile;
    TextView tvPowerEnter;
    TextView tvMile;
    TextView tvSettingEnter;
    TextView tvSettingLeave;
    TextView tvPowerLeave;
    TextView tvLocation;
    LinearLayout llGeolocation;
    String[] powerItems;
    String[] mFanContent;

    /**
     * Power choice for each action, set from the cache or the power dialog. A setting row is shown
     * only when its action is checked and this is true, and it is sent as "on" or "off".
     */
    private boolean isLeaveOn;
    private boolean isEnterOn;
    public static final int LEAVE = 1;
    public static final int ENTER = 2;
    /**
     * Radius as a whole number in the selected unit, starting at 1. transformMeter turns it into
     * meters for the map screen and the request. The range dialog gets it as a zero-based index,
     * that is this value minus 1.
     */
    private int geoRadiusSelectedLabel = 1;
    public static final int REQUEST_CODE = 1;
    /**
     * Unit of the radius. generateRangeResult treats 0 as kilometers and any other value as miles.
     */
    private int geoUnit = GeoDistanceTransformUtil.UNIT_KILOMETER; // 0:km,1:ml
    /**
     * Address text from the cache or the map screen; it stays empty until one of them supplies a
     * value.
     */
    private String geoLocation = "";
    private double geoLng, geoLat;

    /**
     * Working copies for the two actions. initLocation copies cached values into them, refresh
     * overwrites mode, temperature and fan speed, and submitDataToServer sets enable and power
     * just before sending.
     */
    private GeoLocation.Settings leaveSetting = new GeoLocation().new Settings();
    private GeoLocation.Settings enterSetting = new GeoLocation().new Settings();
    private Schedule mSchedule;
    private ACSettingDialog mACSettingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_geolocation);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initBar() {
        super.initBar();
        initTopLeft(true);
        initTitle(R.string.tv_geolocation);
    }

    @Override
    public void initView() {
        powerItems = new String[]{getString(R.string.on), getString(R.string.off)};
        mFanContent = new String[]{
                getString(R.string.Auto),
                getString(R.string.Low),
                getString(R.string.schedule_medium),
                getString(R.string.High)};
        llGeolocation = (LinearLayout) findViewById(R.id.llGeolocation);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvMile = (TextView) findViewById(R.id.tvMile);
        cbGeolocation = (CheckBox) findViewById(R.id.cbGeolocation);
        cbLeave = (CheckBox) findViewById(R.id.cbLeave);
        cbEnter = (CheckBox) findViewById(R.id.cbEnter);
        rlLeavePower = (RelativeLayout) findViewById(R.id.rlLeavePower);
        rlLeaveSetting = (RelativeLayout) findViewById(R.id.rlLeaveSetting);
        rlEnterPower = (RelativeLayout) findViewById(R.id.rlEnterPower);
        rlEnterSetting = (RelativeLayout) findViewById(R.id.rlEnterSetting);
        rlMile = (RelativeLayout) findViewById(R.id.rlMile);
        tvPowerEnter = (TextView) findViewById(R.id.tvPowerEnter);
        tvSettingEnter = (TextView) findViewById(R.id.tvSettingEnter);
        tvSettingLeave = (TextView) findViewById(R.id.tvSettingLeave);
        tvPowerLeave = (TextView) findViewById(R.id.tvPowerLeave);

        // The confirm handler copies the dialog's schedule into the device's Express bean. refresh
        // then turns that bean into the summary text and settings of the tagged action, and the
        // dialog is dismissed last.
        setACSettingDialog(new ACSettingDialog(this));
        getACSettingDialog().setOnClickListener((v) -> {
            getExpressBean().update(getACSettingDialog().getSchedule());
            refresh();
            getACSettingDialog().getDialog().dismiss();
        });

        // Runs after every view is found, because it writes to them. It also runs before the
        // change listeners are attached, so its setChecked calls do not go through
        // onCheckedChangeListener.
        initLocation();

        // Returning true consumes every touch, so the box can only toggle through performClick on
        // ACTION_UP. With no location text, a toast asks for a location and the box stays as it
        // is.
        cbLeave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(tvLocation.getText().toString())) {
                        showToast(getString(R.string.please_set_the_specified_location));
                    } else {
                        cbLeave.performClick();
                    }
                }
                return true;
            }
        });
        // Same guard for the enter checkbox: no toggle until a location is set.
        cbEnter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (TextUtils.isEmpty(tvLocation.getText().toString())) {
                        showToast(getString(R.string.please_set_the_specified_location));
                    } else {
                        cbEnter.performClick();
                    }
                }
                return true;
            }
        });

        // One listener serves all three boxes and tells them apart by view id.
        cbGeolocation.setOnCheckedChangeListener(onCheckedChangeListener);
        cbLeave.setOnCheckedChangeListener(onCheckedChangeListener);
        cbEnter.setOnCheckedChangeListener(onCheckedChangeListener);
        tvLocation.setOnClickListener(this);
        rlMile.setOnClickListener(this);
        rlLeavePower.setOnClickListener(this);
        rlLeaveSetting.setOnClickListener(this);
        rlEnterPower.setOnClickListener(this);
        rlEnterSetting.setOnClickListener(this);
    }

    /**
     * Reads the cached geofence of the current appliance; with no cache entry, every field keeps
     * its default. Any exception, for example a lat or lng that is not a number, is printed, and
     * fields already set by then keep their new values.
     */
    private void initLocation() {
        try {
            GeoLocation geoLocation =
                    GeoCache.getInstance().getGeoLocation(Content.mCurrentDevice.getApplianceInfo().getApplianceId());
            if (geoLocation != null) {
                geoUnit = geoLocation.getRange_unit();
                // Turns the stored range and unit into the whole number shown and edited here;
                // transformMeter converts it back when the map opens and when the form is
                // submitted.
                geoRadiusSelectedLabel =
                        GeoDistanceTransformUtil.transformMileOrKilometer(geoLocation.getRange(), geoLocation.getRange_unit());
                this.geoLocation = geoLocation.getLocation();
                // An empty lng or lat is replaced by "0" so that parseDouble gets a number and
                // does not throw.
                geoLng = Double.parseDouble(TextUtils.isEmpty(geoLocation.getLng()) ? "0" : geoLocation.getLng());
                geoLat = Double.parseDouble(TextUtils.isEmpty(geoLocation.getLat()) ? "0" : geoLocation.getLat());

                // Only status 1 counts as enabled; any other value unchecks the box and hides the
                // detail block.
                boolean geoStatus = geoLocation.getStatus() == 1;
                cbGeolocation.setChecked(geoStatus);
                llGeolocation.setVisibility(geoStatus ? View.VISIBLE : View.GONE);
                tvMile.setText(generateRangeResult(geoRadiusSelectedLabel, geoUnit));
                tvLocation.setText(this.geoLocation);

                GeoLocation.Settings leaveSettings = geoLocation.getLeave();
                // With cached leave settings, all five values are copied; without them, the action
                // is disabled with power "off" and mode, temperature and fan speed keep their
                // defaults.
                if (leaveSettings != null) {
                    isLeaveOn = "on".equals(leaveSettings.getPower());
                    leaveSetting.setEnable(leaveSettings.getEnable());
                    leaveSetting.setPower(leaveSettings.getPower());
                    leaveSetting.setWind_speed(leaveSettings.getWind_speed());
                    leaveSetting.setTemperature(leaveSettings.getTemperature());
                    leaveSetting.setMode(leaveSettings.getMode());
                } else {
                    isLeaveOn = false;
                    leaveSetting.setEnable(0);
                    leaveSetting.setPower("off");
                }
                // The power row needs enable == 1; the setting row also needs power "on". For
                // example, enable 1 with power "off" shows the power row reading off and hides the
                // setting row.
                cbLeave.setChecked(leaveSettings != null && leaveSettings.getEnable() == 1);
                rlLeavePower.setVisibility(leaveSettings != null && leaveSettings.getEnable() == 1 ? View.VISIBLE : View.GONE);
                tvPowerLeave.setText(leaveSettings == null || !"on".equals(leaveSettings.getPower()) ? R.string.off : R.string.on);
                rlLeaveSetting.setVisibility(leaveSettings != null && leaveSettings.getEnable() == 1 && isLeaveOn ? View.VISIBLE : View.GONE);

                // The summary reads "mode temperature fan" and is built only when power is "on".
                // The temperature part is left out when Content.currstatus is null, because then
                // no display unit is known.
                if (leaveSettings != null && "on".equals(leaveSettings.getPower())) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(leaveSettings.getMode()).append(" ");
                    if (Content.currstatus != null) {
                        stringBuilder.append(generateTemp(leaveSettings.getTemperature(), Content.currstatus.tempUnit == 1)).append(" ");
                    }
                    stringBuilder.append(getWindGeo(leaveSettings.getWind_speed()));
                    tvSettingLeave.setText(stringBuilder.toString());
                }

                // Enter settings go through the same copy, visibility and summary steps as the
                // leave settings above.
                GeoLocation.Settings enterSettings = geoLocation.getEnter();
                if (enterSettings != null) {
                    isEnterOn = "on".equals(enterSettings.getPower());
                    this.enterSetting.setEnable(enterSettings.getEnable());
                    this.enterSetting.setPower(enterSettings.getPower());
                    this.enterSetting.setWind_speed(enterSettings.getWind_speed());
                    this.enterSetting.setTemperature(enterSettings.getTemperature());
                    this.enterSetting.setMode(enterSettings.getMode());
                } else {
                    isEnterOn = false;
                    this.enterSetting.setEnable(0);
                    this.enterSetting.setPower("off");
                }
                cbEnter.setChecked(enterSettings != null && enterSettings.getEnable() == 1);
                rlEnterPower.setVisibility(enterSettings != null && enterSettings.getEnable() == 1 ? View.VISIBLE : View.GONE);
                tvPowerEnter.setText(enterSettings == null || !"on".equals(enterSettings.getPower()) ? R.string.off : R.string.on);
                rlEnterSetting.setVisibility(enterSettings != null && enterSettings.getEnable() == 1 && isEnterOn ? View.VISIBLE : View.GONE);
                if (enterSettings != null && "on".equals(enterSettings.getPower())) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(enterSettings.getMode()).append(" ");
                    if (Content.currstatus != null) {
                        stringBuilder.append(generateTemp(enterSettings.getTemperature(), Content.currstatus.tempUnit == 1)).append(" ");
                    }
                    stringBuilder.append(getWindGeo(enterSettings.getWind_speed()));
                    tvSettingEnter.setText(stringBuilder.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the fan values 40, 60 and 80 to the Low, medium and High labels; any other value, such
     * as 0 or 100, gets the Auto label at index 0. For example, 60 returns mFanContent[2].
     */
    public String getWindGeo(int wind) {
        if (wind == 40){
            return mFanContent[1];
        }else if(wind == 60){
            return mFanContent[2];
        }else if(wind == 80){
            return mFanContent[3];
        }
        return mFanContent[0];
    }


    /**
     * The geolocation box shows or hides the detail block. The leave and enter boxes show their
     * power row when checked, and their setting row only when checked and that action's power is
     * on.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.cbGeolocation:
                            llGeolocation.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                            break;
                        case R.id.cbLeave:
                            rlLeavePower.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                            rlLeaveSetting.setVisibility(isChecked && isLeaveOn ? View.VISIBLE : View.GONE);
                            break;
                        case R.id.cbEnter:
                            rlEnterPower.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                            rlEnterSetting.setVisibility(isChecked && isEnterOn ? View.VISIBLE : View.GONE);
                            break;
                    }
                }
            };

    /**
     * @param distance 转换单位后的距离
     */
    private String generateRangeResult(int distance, int distanceUnit) {
        // Builds "distance unit" text: unit 0 takes the kilometer string and any other unit the
        // mile string, and "s" is added above 1. For example, (5, 0) gives "5 " + kilometer + "s",
        // while (1, 1) gives "1 " + mile.
        StringBuilder labelBuffer = new StringBuilder();
        if (distanceUnit == 0) {
            labelBuffer.append(getResources().getString(R.string.tv_kilometer));
        } else {
            labelBuffer.append(getResources().getString(R.string.tv_mile));
        }
        if (distance > 1) {
            labelBuffer.append("s");
        }
        return String.format("%d %s", distance, labelBuffer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top-left control submits the form, just as back does.
            case R.id.layout_top_left:
                submitDataToServer();
                break;
            case R.id.tvLocation:
                toLocationMapPage();
                break;
            case R.id.rlLeavePower:
                // The dialog preselects index 0 (on) or 1 (off) from the current state. Choosing 0
                // shows the setting row and turns power on; any other index hides it and turns
                // power off.
                new ItemSelectDialog(this, isLeaveOn ? 0 : 1, powerItems, getString(R.string.power)) {
                    @Override
                    public void onConfirm(int index) {
                        if (index == 0) {
                            rlLeaveSetting.setVisibility(View.VISIBLE);
                            tvPowerLeave.setText(R.string.on);
                            isLeaveOn = true;
                        } else {
                            rlLeaveSetting.setVisibility(View.GONE);
                            tvPowerLeave.setText(R.string.off);
                            isLeaveOn = false;
                        }
                        dismiss();
                    }
                }.show();
                break;
            case R.id.rlLeaveSetting:
                // Opens the AC setting dialog tagged LEAVE, so refresh stores its result in the
                // leave settings.
                showSettingDialog(LEAVE);
                break;
            case R.id.rlEnterPower:
                // Same power selection for the enter action.
                new ItemSelectDialog(this, isEnterOn ? 0 : 1, powerItems, getString(R.string.power)) {
                    @Override
                    public void onConfirm(int index) {
                        if (index == 0) {
                            rlEnterSetting.setVisibility(View.VISIBLE);
                            tvPowerEnter.setText(R.string.on);
                            isEnterOn = true;
                        } else {
                            rlEnterSetting.setVisibility(View.GONE);
                            tvPowerEnter.setText(R.string.off);
                            isEnterOn = false;
                        }
                        dismiss();
                    }
                }.show();
                break;
            case R.id.rlEnterSetting:
                showSettingDialog(ENTER);
                break;
            case R.id.rlMile:
                // The dialog gets a zero-based index and a unit flag that is the inverse of
                // geoUnit: 1 for kilometers, 0 otherwise. For example, a radius of 3 km opens at
                // index 2 with flag 1. The values it returns are stored as they come.
                new GeoRangeSelectDialog(GeolocationActivity.this,
                        geoRadiusSelectedLabel - 1, geoUnit == GeoDistanceTransformUtil.UNIT_KILOMETER ? 1 : 0) {
                    @Override
                    public void onConfirm(int mile, int unit) {
                        String range = generateRangeResult(mile, unit);
                        tvMile.setText(range);
                        geoRadiusSelectedLabel = mile;
                        geoUnit = unit;
                        dismiss();
                    }
                }.show();
                break;
        }
    }

    /**
     * Sends the radius to the map screen in meters, or 1600 when the conversion is not positive.
     * The chosen place comes back through onActivityResult under REQUEST_CODE.
     */
    private void toLocationMapPage() {
        Intent intent = new Intent(this, GeoMapActivity.class);
        int geoRadius = GeoDistanceTransformUtil.transformMeter(geoRadiusSelectedLabel, geoUnit);
        intent.putExtra("geo_radius", geoRadius > 0 ? geoRadius : 1600);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Needs both the Express bean and the device status. The tag decides where refresh stores the
     * result, and toTemperature gets true for Fahrenheit when tempUnit is 1.
     */
    private void showSettingDialog(int tag) {
        if (getExpressBean() == null || Content.currstatus == null) {
            return;
        }
        getACSettingDialog().setTag(tag);
        getExpressBean().toTemperature(Content.currstatus.tempUnit == 1);
        showSettingsDialog();
    }

    public ACSettingDialog getACSettingDialog() {
        return mACSettingDialog;
    }

    public void setACSettingDialog(
            ACSettingDialog mACSettingDialog) {
        this.mACSettingDialog = mACSettingDialog;
    }

    public Schedule getSchedule() {
        return mSchedule;
    }

    public void setSchedule(Schedule mSchedule) {
        this.mSchedule = mSchedule;
    }

    /**
     * Gives a device that has no Express bean a new empty one. The result is null only when there
     * is no current device, because setExpressBean does nothing in that case.
     */
    public Express getExpressBean() {
        if (getDevice() == null || getDevice().getExpress() == null) {
            setExpressBean(new Express());
        }
        return getDevice() != null ? getDevice().getExpress() : null;
    }

    private void setExpressBean(Express express) {
        if (getDevice() != null) {
            getDevice().setExpress(express);
        }
    }

    /**
     * Reads the current device from the App singleton on every call.
     */
    public Device getDevice() {
        return App.getInstance().getCurrentDevice();
    }

    /**
     * Creates the dialog if it is null, seeds it with a Schedule built from the Express bean,
     * builds its view, and then relabels the confirm button.
     */
    private void showSettingsDialog() {
        if (getACSettingDialog() == null) {
            setACSettingDialog(new ACSettingDialog(this));
        }
        getACSettingDialog().setSchedule(new Schedule(getExpressBean()));
        getACSettingDialog().builderDialog();
        TextView tvOk = (TextView) getACSettingDialog().getView().findViewById(R.id.confirm_btn);
        tvOk.setText(R.string.confirm);
    }

    /**
     * First clamps the value: below 17 becomes 17, 31 to 61 becomes 30, above 86 becomes 86. That
     * leaves either 17–30 (Celsius range) or 62–86 (Fahrenheit range). A value in the range that
     * does not match the display unit is then converted. For example, 45 shown in Celsius is
     * clamped to 30 and stays 30, while 70 shown in Celsius goes through fahrenheit2CentigradeInt.
     */
    private String generateTemp(int temperature, boolean isFahrenheit) {
        if (temperature < 17) {
            temperature = 17;
        } else if (temperature > 30 && temperature < 62) {
            temperature = 30;
        } else if (temperature > 86) {
            temperature = 86;
        }
        if (isFahrenheit && temperature < 31) {
            temperature = Integer.valueOf(TemUtil.centigrade2Fahrenheit(String.valueOf(temperature)));
        } else if (!isFahrenheit && temperature > 61) {
            temperature = Integer.valueOf(TemUtil.fahrenheit2CentigradeInt(String.valueOf(temperature)));
        }
        return getACSettingDialog().getTempContentDisplay(temperature);
    }

    /**
     * Converts the Express bean to the display unit and formats its temperature, or returns ""
     * with no bean. It reads Content.currstatus directly; refresh checks it for null before
     * calling.
     */
    private String generateTempByAutoUnit() {
        if (getExpressBean() != null) {
            getExpressBean().toTemperature(Content.currstatus.tempUnit == 1);
            printLog(getExpressBean().toString());
            return getACSettingDialog().getTempContentDisplay(getExpressBean().getTemperature());
        } else {
            return "";
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (getExpressBean() == null || Content.currstatus == null) {
            return;
        }
        if (getACSettingDialog() == null || getACSettingDialog().getModeContent() == null) {
            return;
        }
        if (getACSettingDialog() != null) {
            getACSettingDialog().init(getDevice());
        }
        String mode = getACSettingDialog().getModeContent()[getACSettingDialog().toLocalModeValue(getExpressBean().toMode())];
        String temp = generateTempByAutoUnit();
        String wind = getACSettingDialog().getFanContent()[getACSettingDialog().toLocalWindValue(getExpressBean().getWind())];
        String s = mode + " " + temp + " " + wind;
        // The result goes only to the action named by the tag; with any other tag the summary is
        // computed but not stored.
        if (getACSettingDialog().getTag() == LEAVE) {
            tvSettingLeave.setText(s);
            leaveSetting.setMode(mode);
            leaveSetting.setTemperature(getExpressBean().getTemperature());
            leaveSetting.setWind_speed(getExpressBean().getWindGeo());
        } else if (getACSettingDialog().getTag() == ENTER) {
            tvSettingEnter.setText(s);
            enterSetting.setMode(mode);
            enterSetting.setTemperature(getExpressBean().getTemperature());
            enterSetting.setWind_speed(getExpressBean().getWindGeo());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            geoLocation = data.getStringExtra("location");
            geoLat = data.getDoubleExtra("lat", 0);
            geoLng = data.getDoubleExtra("lng", 0);
            tvLocation.setText(geoLocation);
        }
    }

    @Override
    public void onBackPressed() {
        submitDataToServer();
    }

    /**
     * The range is sent in meters together with its unit. An action is added only while its
     * checkbox is checked, so an unchecked action is absent from the request, not sent disabled.
     * Any exception is logged and no request is made.
     */
    private void submitDataToServer() {
        try {
            GeoLocation geoLocation = new GeoLocation();
            geoLocation.setStatus(cbGeolocation.isChecked() ? 1 : 0);
            geoLocation.setApplianceId(Content.mCurrentDevice.getApplianceInfo().getApplianceId());
            geoLocation.setUserId(Content.userInfo.getId());
            geoLocation.setLocation(this.geoLocation);
            geoLocation.setRange(GeoDistanceTransformUtil.transformMeter(this.geoRadiusSelectedLabel, this.geoUnit));
            geoLocation.setRange_unit(this.geoUnit);
            geoLocation.setLng(String.valueOf(geoLng));
            geoLocation.setLat(String.valueOf(geoLat));

            if (cbLeave.isChecked()) {
                if (leaveSetting == null) {
                    leaveSetting = new GeoLocation().new Settings();
                }
                leaveSetting.setEnable(cbLeave.isChecked() ? 1 : 0);
                leaveSetting.setPower(isLeaveOn ? "on" : "off");
                geoLocation.setLeave(leaveSetting);
            }
            if (cbEnter.isChecked()) {
                if (enterSetting == null) {
                    enterSetting = new GeoLocation().new Settings();
                }
                enterSetting.setEnable(cbEnter.isChecked() ? 1 : 0);
                enterSetting.setPower(isEnterOn ? "on" : "off");
                geoLocation.setEnter(enterSetting);
            }
            setGeoLocation(geoLocation);
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
        }
    }

    /**
     * Shows the loading indicator first; every exit path hides it. The route goes in a separate
     * object as "serviceUrl", and the body carries the geofence fields.
     */
    private void setGeoLocation(GeoLocation geoLocation) {
        showLoad();
        JSONObject object = new JSONObject();
        JSONObject request = new JSONObject();
        try {
            object.put("serviceUrl", "/lbs/setDeviceConfig");
            request.put("applianceId", geoLocation.getApplianceId());
            request.put("userId", geoLocation.getUserId());
            request.put("status", geoLocation.getStatus());
            request.put("location", geoLocation.getLocation());
            request.put("range", geoLocation.getRange());
            request.put("range_unit", geoLocation.getRange_unit());
            request.put("lat", geoLocation.getLat());
            request.put("lng", geoLocation.getLng());

            if (geoLocation.getLeave() != null) {
                JSONObject leaveObject = new JSONObject();
                GeoLocation.Settings leave = geoLocation.getLeave();
                leaveObject.put("enable", leave.getEnable());
                leaveObject.put("power", leave.getPower());
                // Mode, temperature and fan speed are sent only when power is "on". The mode is
                // lowercased, so it must be non-null at that point.
                if ("on".equals(leave.getPower())) {
                    leaveObject.put("temperature", leave.getTemperature());
                    leaveObject.put("wind_speed", leave.getWind_speed());
                    leaveObject.put("mode", leave.getMode().toLowerCase());
                }
                request.put("leave", leaveObject);
            }
            if (geoLocation.getEnter() != null) {
                JSONObject enterObject = new JSONObject();
                GeoLocation.Settings enter = geoLocation.getEnter();
                enterObject.put("enable", enter.getEnable());
                enterObject.put("power", enter.getPower());
                if ("on".equals(enter.getPower())) {
                    enterObject.put("temperature", enter.getTemperature());
                    enterObject.put("wind_speed", enter.getWind_speed());
                    enterObject.put("mode", enter.getMode().toLowerCase());
                }
                request.put("enter", enterObject);
            }
        } catch (Exception e) {
            // A failure while building is logged and nothing is sent, so the screen stays open.
            e.printStackTrace();
            L.e(TAG, e.getMessage());
            hideLoad();
            return;
        }
        String url = object.toString();
        String rquest = request.toString();
        L.i("BusinessApi", "setGeoLocation url : " + url + "rquest : " + rquest);

        // On error, a toast shows the message and the screen finishes without a result. On
        // completion, the "data" string is parsed, and errCode "0" counts as success.
        TransportManager.getInstance().executeRequest("0x01", url, rquest, new MSmartDataCallback<Bundle>() {
            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                hideLoad();
                ToastUtil.show(GeolocationActivity.this, errorMessage.getErrorMessage());
                finish();
            }

            @Override
            public void onComplete(Bundle dataBundle) {
                hideLoad();
                String data = (String) dataBundle.get("data");
                try {
                    JSONObject geoObject = new JSONObject(data);
                    if (geoObject.getString("errCode").equals("0")) {
                        // EventBus subscribers get the appliance id before the screen finishes
                        // with RESULT_OK. Any other errCode finishes without a result, and a parse
                        // failure is only logged.
                        EventBus.getDefault().post(new GeoEvent(Content.mCurrentDevice.getApplianceInfo().getApplianceId()));
                        L.i("BusinessApi", "setGeoLocation onComplete:" + data);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                }
            }
        });
    }
}
