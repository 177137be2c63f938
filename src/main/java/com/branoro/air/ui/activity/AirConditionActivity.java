/*
 * loadData takes the app's current device and registers for its reports, and onResume asks it for
 * status. Each report reaches onStatusChange, and refresh then rebuilds every view from the
 * device's DeviceStatus. User actions write straight into that same status object, call sendCmd40
 * and then refresh, so the page shows the intended state before the device confirms it. State is
 * shared with other screens and the dial through Content statics (currDevice, currstatus, funcs)
 * and the static unit string.
 */
package com.branoro.air.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.tools.MineDialog;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.air.QuestionAndAnswerActivity;
import com.branoro.air.ui.version4.activity.air.adapter.ModeAdapter;
import com.branoro.air.ui.version4.activity.air.adapter.ModeBean;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.air.ui.view.CircularSeekBar;
import com.branoro.api.command.DeviceStatus;
import com.branoro.bean.base.DeviceBean;
import com.branoro.air.ui.activity.sleepcurve.SleepCurveActivityV2;
import com.branoro.bean.command.CmdB5;
import com.branoro.cons.Content;
import com.branoro.util.TemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 空调控制页: the current air conditioner's state (power, mode, set and room temperature on the
 * dial, fan, custom-dry humidity), asked for when the page shows and followed as the device tells
 * it. The dial sets the temperature in the device's unit (16 to 30 ℃, 60 to 86 ℉), the mode row
 * the mode, MineDialog the fan (stepped or stepless) and the humidity of custom dry; each change
 * is sent to the appliance at once (Device.sendCmd40). The top-right icon opens the function
 * screen (FunctionActivity), the Q&A row the questions and answers.
 */
public class AirConditionActivity extends JBaseActivity implements OnStatusChangeListener {

    /**
     * Passed to MineDialog's builders and returned as machineType to onMineDialogConfirm, which
     * uses them to choose the field to set.
     */
    private static final int FLAG_FAN_STEPLESS = 1;
    private static final int FLAG_HUMIDITY = 2;
    /** MineDialog's stepped fan sheet reports with this flag */
    private static final int FLAG_FAN_STEPPED = -1;

    /**
     * Parallel to MODE_NAMES and MODE_ICONS: index i in each describes the same mode, and a click
     * position in the row is used as that index, so all three must keep the same order and length.
     */
    private static final byte[] MODES = {DeviceStatus.MODE_AUTO, DeviceStatus.MODE_COOL, DeviceStatus.MODE_DRY,
            DeviceStatus.MODE_HEAT, DeviceStatus.MODE_FAN};
    private static final int[] MODE_NAMES = {R.string.auto_, R.string.cool_, R.string.dry_, R.string.heat_, R.string.fan_};
    private static final int[] MODE_ICONS = {R.drawable.main_ac_mode_a, R.drawable.main_ac_mode_c,
            R.drawable.main_ac_mode_hu, R.drawable.main_ac_mode_he, R.drawable.main_ac_mode_f};

    /**
     * The unit the dial shows while it is turned ("℃" or "℉"), as the dial tells it.
     */
    private static String sDialTempUnit = "\u2103";

    private Device mDevice;
    private CircularSeekBar mSeekBar;
    private TextView mSetTempTxt;
    private TextView mIndoorTempTxt;
    private TextView mPowerTxt;
    private TextView mFanTxt;
    private TextView mStepLessFanTxt;
    private TextView mHumidityTxt;
    private ModeAdapter mModeAdapter;
    private MineDialog mMineDialog;

    /**
     * Called by the dial when it is touched, with the unit of the current status.
     */
    public static void circularSeekBarToSetTempUnit(String unit) {
        // Static, so it is shared by every instance; the next refresh overwrites it from the
        // status's tempUnit.
        sDialTempUnit = unit;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_air_condition;
    }

    @Override
    public void loadData() {
        // Without a device the screen closes and mDevice stays null, which the null checks in
        // initBar, onResume, onDestroy and getStatus allow for.
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice == null) {
            finish();
            return;
        }
        // Publishes the appliance for other screens; DeviceCheckActivity reads Content.currDevice
        // to pick the device it checks.
        Content.currDevice = mDevice.getApplianceInfo();
        // Removed again in onDestroy; until then every status the device reports reaches
        // onStatusChange.
        mDevice.addStatusChangeListener(this);
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTopRight(true, 0, R.drawable.icon_set);
        if (mDevice != null && mDevice.getName() != null) {
            initTitle(mDevice.getName());
        }
    }

    @Override
    public void initView() {
        mSeekBar = findViewById(R.id.circular_seek_bar);
        mSetTempTxt = findViewById(R.id.tv_set_temp);
        mIndoorTempTxt = findViewById(R.id.tv_indoor_temp);
        mPowerTxt = findViewById(R.id.tv_power);
        mFanTxt = findViewById(R.id.tv_fan);
        mStepLessFanTxt = findViewById(R.id.tv_stepless_fan);
        mHumidityTxt = findViewById(R.id.tv_humidity);
        mSeekBar.setSeekBarChangeListener(this::onDialChange);

        BaseRecyclerView modes = findViewById(R.id.rv_mode);
        modes.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Each state redraws the whole row; no animation between them.
        modes.setItemAnimator(null);
        mModeAdapter = new ModeAdapter();
        modes.setAdapter(mModeAdapter);
        // The click position indexes MODES directly; this holds because refresh builds the
        // adapter's list in MODES order.
        modes.setOnItemClickListener((parent, itemView, position, id) -> setMode(MODES[position]));

        mMineDialog = new MineDialog(this);
        mMineDialog.setOnclickConfirm(this::onMineDialogConfirm);

        // All five are sent to onClick, which tells them apart by id.
        for (int id : new int[]{R.id.iv_power, R.id.rl_fan, R.id.rl_stepless_fan, R.id.rl_humidity, R.id.tv_qa}) {
            findViewById(id).setOnClickListener(this);
        }
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDevice != null) {
            // No status is returned here; the answer arrives later through onStatusChange, which
            // redraws the page. Content.funcs below becomes null when the device holds no CmdB5.
            mDevice.queryStatusData();
            // the function screen reads the device's capabilities and its sleep curve
            Content.funcs = mDevice.getB5() instanceof CmdB5 ? (CmdB5) mDevice.getB5() : null;
            SleepCurveActivityV2.loadCurve(this, null);
        }
    }

    @Override
    protected void onDestroy() {
        if (mDevice != null) {
            // Unregisters so that status reports stop reaching this screen once it is destroyed.
            mDevice.removeStatusChangeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStatusChange(DeviceBean status) {
        refresh();
    }

    private DeviceStatus getStatus() {
        // Null when there is no device or its status is a DeviceBean other than DeviceStatus;
        // every handler checks for this before touching any field.
        return mDevice != null && mDevice.getStatus() instanceof DeviceStatus ? (DeviceStatus) mDevice.getStatus() : null;
    }

    /**
     * Rebuilds all views from the current status, so it runs after every local change as well as
     * after every report.
     */
    @Override
    public void refresh() {
        DeviceStatus status = getStatus();
        // The dial reads its guards (power, fan mode, unit) from the current status.
        Content.currstatus = status;
        // With no status, only the power text and the dial lock change; the other views keep what
        // they last showed.
        if (status == null) {
            mPowerTxt.setText(R.string.ac_no_status);
            mSeekBar.setIsMove(false);
            return;
        }
        // powerStatus 1 means on and tempUnit 1 means Fahrenheit; any other value is treated as
        // off and Celsius.
        boolean on = status.powerStatus == 1;
        boolean fahrenheit = status.tempUnit == 1;
        mPowerTxt.setText(on ? R.string.ac_power_on : R.string.ac_power_off);
        sDialTempUnit = fahrenheit ? "\u2109" : "\u2103";
        // A setTemperature_dot other than 0 adds a half degree, so 24 with a dot shows as "24.5℃".
        mSetTempTxt.setText(formatTemperature(status.setTemperature, status.setTemperature_dot != 0));
        // The indoor value is rounded to whole Celsius degrees before conversion, so 23.6 becomes
        // "24", which TemUtil turns into Fahrenheit text that is parsed back to a float.
        float indoor = fahrenheit
                ? Float.parseFloat(TemUtil.centigrade2Fahrenheit(String.valueOf(Math.round(status.indoor_temp))))
                : status.indoor_temp;
        mIndoorTempTxt.setText(getString(R.string.ac_indoor_temperature, formatTemperature(indoor, false)));
        mSeekBar.setIsInFahrenheit(fahrenheit);
        // The dial can be turned only while the device is on.
        mSeekBar.setIsMove(on);
        // The dial places its markers from its size, so they are set once it is laid out.
        mSeekBar.post(() -> {
            if (fahrenheit) {
                mSeekBar.setFahrenheit(status.setTemperature, false);
                mSeekBar.setIndoorTempF(indoor);
            } else {
                mSeekBar.setCelsius(status.setTemperature, false);
                mSeekBar.setIndoorTempC(indoor);
            }
        });

        // A mode is marked selected only when the device is on and in that mode, so while it is
        // off none is selected.
        List<ModeBean> modes = new ArrayList<>();
        for (int i = 0; i < MODES.length; i++) {
            modes.add(new ModeBean(MODE_ICONS[i], R.drawable.ac_mode_disable, R.color.theme_color,
                    R.color.base_text_secondary, on && status.mode == MODES[i], MODE_NAMES[i]));
        }
        mModeAdapter.submitList(modes);

        String fan = fanText(status.fanSpeed);
        mMineDialog.setFanTxt(fan);
        mFanTxt.setText(fan);
        // Shows "Auto" for 102 and every other speed as a percentage, so 40 reads "40%" here,
        // unlike fanText, which names 40, 60 and 80.
        mStepLessFanTxt.setText(status.fanSpeed == 102 ? getString(R.string.Auto) : status.fanSpeed + "%");
        // The humidity row is visible only in dry mode; setMode clears humidity when the device
        // leaves that mode.
        findViewById(R.id.rl_humidity).setVisibility(status.mode == DeviceStatus.MODE_DRY ? View.VISIBLE : View.GONE);
        // A humidity of 0 or below shows the off text.
        mHumidityTxt.setText(status.humidity > 0 ? status.humidity + "%" : getString(R.string.ac_humidity_off));
    }

    private String formatTemperature(float temperature, boolean half) {
        // The value is rounded before ".5" is added, so any fraction in the value itself is
        // dropped: 24.0 with half set gives "24.5".
        String text = String.valueOf(Math.round(temperature));
        return (half ? text + ".5" : text) + sDialTempUnit;
    }

    /**
     * 40 low, 60 medium, 80 high, 102 auto; other speeds (the stepless fan's) in percent.
     */
    private String fanText(int speed) {
        switch (speed) {
            case 40:
                return getString(R.string.Low);
            case 60:
                return getString(R.string.Mid);
            case 80:
                return getString(R.string.High);
            case 102:
                return getString(R.string.Auto);
            default:
                return speed + "%";
        }
    }

    /**
     * While the dial turns, its temperature shows; when it is let go, the temperature is sent.
     */
    private void onDialChange(CircularSeekBar view, int oldProgress, int newProgress, boolean fromUser) {
        DeviceStatus status = getStatus();
        if (status == null) {
            return;
        }
        int temperature = progressToTemperature(newProgress, status.tempUnit == 1);
        mSetTempTxt.setText(temperature + sDialTempUnit);
        // Only reports made by the user are written and sent, and each one sends its own command.
        // The half degree is cleared because the dial sets whole degrees.
        if (fromUser) {
            status.setTemperature = temperature;
            status.setTemperature_dot = 0;
            mDevice.sendCmd40();
        }
    }

    /**
     * The dial's progress as a temperature: ℃ = progress / 5 + 15 (16 to 30), ℉ = progress / 2.5
     * + 58 (60 to 86).
     */
    static int progressToTemperature(int progress, boolean fahrenheit) {
        // Progress 50 gives 50 / 2.5 + 58 = 78 ℉; progress 80 gives 90, which is clamped to 86.
        if (fahrenheit) {
            return Math.max(60, Math.min(86, Math.round(progress / 2.5f + 58)));
        }
        // Progress 50 gives 50 / 5 + 15 = 25 ℃; progress 0 gives 15, which is clamped to 16.
        return Math.max(16, Math.min(30, Math.round(progress / 5f + 15)));
    }

    private void setMode(byte mode) {
        DeviceStatus status = getStatus();
        // A mode is set only while the device is on; when there is no status, the same toast
        // shows.
        if (status == null || status.powerStatus != 1) {
            showToast(R.string.ac_turn_on_first);
            return;
        }
        status.mode = mode;
        // Leaving dry mode turns custom-dry humidity off by setting it to 0.
        if (mode != DeviceStatus.MODE_DRY) {
            status.humidity = 0;
        }
        // sendCmd40 is passed no values, so the fields are set on the shared status object first.
        mDevice.sendCmd40();
        refresh();
    }

    private void onMineDialogConfirm(int machineType, boolean btnIsChecked, int progressValue) {
        DeviceStatus status = getStatus();
        if (status == null) {
            return;
        }
        if (machineType == FLAG_HUMIDITY) {
            // When checked, the chosen humidity is kept; when unchecked, 0 is stored, which
            // refresh shows as off.
            status.humidity = (byte) (btnIsChecked ? progressValue : 0);
        } else if (machineType == FLAG_FAN_STEPLESS) {
            // For either fan flag, a checked button stores 102, the auto speed, and an unchecked
            // one stores the chosen percentage; the byte cast keeps values up to 127, which covers
            // 102.
            status.fanSpeed = (byte) (btnIsChecked ? 102 : progressValue);
        } else if (machineType == FLAG_FAN_STEPPED) {
            status.fanSpeed = (byte) (btnIsChecked ? 102 : progressValue);
        }
        // Runs even when machineType matches none of the flags, in which case the status is sent
        // unchanged.
        mDevice.sendCmd40();
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        DeviceStatus status = getStatus();
        int id = v.getId();
        // Q&A and the function screen open without a status; every control below needs one.
        if (id == R.id.tv_qa) {
            navigate(QuestionAndAnswerActivity.class);
        } else if (id == R.id.layout_top_right_icon) {
            // Passes the set-temperature label's text as it is shown, unit included, under "temp".
            navigate(new Intent(this, FunctionActivity.class).putExtra("temp", mSetTempTxt.getText().toString()));
        } else if (status == null) {
            showToast(R.string.ac_no_status);
        } else if (id == R.id.iv_power) {
            boolean on = status.powerStatus == 1;
            // Power is toggled from the current state; when switching off, the dial is also reset
            // with powerOff.
            mDevice.setPower(!on);
            if (on) {
                mSeekBar.powerOff();
            }
            refresh();
        } else if (status.powerStatus != 1) {
            showToast(R.string.ac_turn_on_first);
        } else if (id == R.id.rl_fan) {
            mMineDialog.builderNaturalFlow(true, true, false, status.fanSpeed);
        } else if (id == R.id.rl_stepless_fan) {
            mMineDialog.builderNoWind(FLAG_FAN_STEPLESS, status.fanSpeed);
        } else if (id == R.id.rl_humidity) {
            // When humidity is off, the dialog starts at 50 and gets the mode as its last
            // argument; when it is on, it gets the current humidity and 6.
            mMineDialog.builderProgress(FLAG_HUMIDITY, status.humidity > 0 ? status.humidity : 50,
                    status.humidity > 0 ? 6 : status.mode);
        }
    }
}
