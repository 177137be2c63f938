/*
 * Loads a schedule from the launching intent, or builds a default one, in loadData; initView then
 * fills the time picker, seven day check boxes and the on/off choice from it. The on/off choice is
 * written back to the schedule at once, but time and days are read from the widgets only when the
 * top-right save is tapped. refresh keeps the settings row and its summary in step with the
 * schedule and runs after every change. save checks ScheduleHelper for a duplicate before sending,
 * and onSucceed or onError ends the loading state.
 */
package com.branoro.air.ui.timer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.branoro.ac.oversea.beans.Express;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.dialog.ACSettingDialog;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.Locale;

/**
 * Adds or edits an air conditioner's schedule (extra "Schedule" to edit): its time, week days,
 * whether it switches the device on (with mode, temperature and fan) or off. Save sends it to the
 * cloud (/schedule/add or /schedule/update) and closes the screen; the list reloads on return.
 */
public class ScheduleActivity extends JBaseActivity {

    public static final String KEY_SCHEDULE = "Schedule";

    private Schedule mSchedule;
    private boolean mIsNew;
    private TimePicker mTimePicker;
    private final CheckBox[] mDays = new CheckBox[7];
    private TextView mSettingTxt;
    private ACSettingDialog mSettingDialog;

    @Override
    public int setLayout() {
        return R.layout.activity_schedule;
    }

    @Override
    public void loadData() {
        // A missing extra means a new schedule; an edited one arrives as a serialized copy.
        mSchedule = (Schedule) getIntent().getSerializableExtra(KEY_SCHEDULE);
        mIsNew = mSchedule == null;
        if (mIsNew) {
            Device device = App.getInstance().getCurrentDevice();
            // Without a current device or its Express, a blank Express still gives the new
            // schedule its settings.
            Express express = device != null && device.getExpress() != null ? device.getExpress() : new Express();
            mSchedule = new Schedule(express);
            if (Content.currstatus != null) {
                // Passes whether the current status's tempUnit is 1, so the starting temperature
                // follows the unit the device reports.
                mSchedule.setTemperature(express.toTemperature(Content.currstatus.tempUnit == 1));
            }
            // Defaults: 08:00, no week days (the list shows this as once), switcher 1 (on) and
            // status 2 (the list draws its switch as on).
            mSchedule.setTime("08:00");
            mSchedule.setWeek("");
            mSchedule.setSwitcher(1);
            mSchedule.setStatus(2);
        }
        // The appliance id is set on edited schedules too, so a save always targets the current
        // device.
        if (Content.currDevice != null) {
            mSchedule.setApplianceId(Content.currDevice.getApplianceId());
        }
        // Type 0 picks the air-conditioner list in ScheduleHelper.isNameUsed and the mode,
        // temperature and fan text in the list rows.
        mSchedule.setType(0);
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(mIsNew ? R.string.add_schedule : R.string.edit_schedule);
        initTopRight(true, 1, R.string.schedule_save);
    }

    @Override
    public void initView() {
        mTimePicker = findViewById(R.id.time_picker);
        mTimePicker.setIs24HourView(true);
        // A stored time must be "H:M" with two integers, or parsing throws; save writes it in that
        // form.
        String[] time = mSchedule.getTime() == null ? new String[]{"8", "0"} : mSchedule.getTime().split(":");
        mTimePicker.setHour(Integer.parseInt(time[0]));
        mTimePicker.setMinute(Integer.parseInt(time[1]));

        LinearLayout days = findViewById(R.id.ll_days);
        String[] names = getResources().getStringArray(R.array.schedule_days);
        String week = mSchedule.getWeek() == null ? "" : mSchedule.getWeek();
        for (int i = 0; i < 7; i++) {
            mDays[i] = new CheckBox(this);
            mDays[i].setText(names[i]);
            // Box i is checked when the week string holds the digit i+1, so "135" checks the
            // first, third and fifth boxes.
            mDays[i].setChecked(week.indexOf((char) ('1' + i)) >= 0);
            days.addView(mDays[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        RadioGroup switcher = findViewById(R.id.rg_switcher);
        // Only switcher 2 counts as off; any other value shows as on.
        switcher.check(mSchedule.getSwitcher() == 2 ? R.id.rb_off : R.id.rb_on);
        switcher.setOnCheckedChangeListener((group, checkedId) -> {
            mSchedule.setSwitcher(checkedId == R.id.rb_off ? 2 : 1);
            refresh();
        });

        mSettingTxt = findViewById(R.id.tv_setting);
        findViewById(R.id.rl_setting).setOnClickListener(this);
        mSettingDialog = new ACSettingDialog(this);
        mSettingDialog.setOnClickListener(v -> {
            refresh();
            mSettingDialog.getDialog().dismiss();
        });
        // Runs after mSettingDialog exists, because refresh reads its text tables.
        refresh();
    }

    @Override
    public void refresh() {
        boolean on = mSchedule.getSwitcher() != 2;
        findViewById(R.id.rl_setting).setVisibility(on ? View.VISIBLE : View.GONE);
        // The toLocal values index the dialog's mode and fan arrays, so they must stay within
        // those arrays.
        mSettingTxt.setText(mSettingDialog.getModeContent()[mSettingDialog.toLocalModeValue(mSchedule.getMode())] + " "
                + mSettingDialog.getTempContentDisplay(mSchedule.getTemperature()) + " "
                + mSettingDialog.getFanContent()[mSettingDialog.toLocalWindValue(mSchedule.getWind())]);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_setting) {
            // The dialog gets this screen's schedule, so refresh afterwards shows what was chosen
            // in it.
            mSettingDialog.setSchedule(mSchedule);
            mSettingDialog.builderDialog();
        } else if (id == R.id.layout_top_right_text) {
            save();
        }
    }

    private void save() {
        // Locale.US keeps the digits ASCII and %02d pads them, so 7:05 becomes "07:05", which
        // initView can split again.
        mSchedule.setTime(String.format(Locale.US, "%02d:%02d", mTimePicker.getHour(), mTimePicker.getMinute()));
        StringBuilder week = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (mDays[i].isChecked()) {
                // Days are appended in ascending order, so Monday and Wednesday give "13"; none
                // gives "", which means once.
                week.append(i + 1);
            }
        }
        mSchedule.setWeek(week.toString());
        // Rejects a second schedule with the same time, days and switcher before any request is
        // sent.
        if (ScheduleHelper.isNameUsed(mSchedule)) {
            showToast(R.string.schedule_exists);
            return;
        }
        showLoad();
        // The path follows whether the schedule is new, and this activity receives the result.
        RequestUtils.request(mIsNew ? "/schedule/add" : "/schedule/update", mSchedule, this);
    }

    @Override
    public void onSucceed(String url, ResultModel result) {
        hideLoad();
        finish();
    }

    @Override
    public void onError(MSmartErrorMessage errorMessage) {
        // The loader is hidden before the message is shown, so the user can edit and save again.
        super.onError(errorMessage);
        hideLoad();
        showToast(errorMessage.getErrorMessage());
    }
}
