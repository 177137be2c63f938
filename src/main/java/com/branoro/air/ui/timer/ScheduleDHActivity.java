/*
 * Loads a dehumidifier schedule from the launching intent, or builds a default one, in loadData,
 * then fills the time picker, day boxes and on/off choice in initView. On means switcher 3 and off
 * means 4. The on/off choice goes to the schedule at once, and time and days are read only on
 * save. refresh hides the settings row for off and builds its summary through DHSettingDialog.
 * save rejects a duplicate through ScheduleHelper, then sends the schedule, and onSucceed closes
 * the screen while onError shows the message.
 */
package com.branoro.air.ui.timer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.dialog.DHSettingDialog;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.Locale;

/**
 * Adds or edits a dehumidifier's schedule (extra "Schedule" to edit): its time, week days, whether
 * it switches the device on (switcher 3, with mode, target humidity and fan) or off (4). Save sends
 * it to the cloud (/schedule/add or /schedule/update) and closes the screen; the list reloads on
 * return.
 */
public class ScheduleDHActivity extends JBaseActivity {

    private Schedule mSchedule;
    private boolean mIsNew;
    private TimePicker mTimePicker;
    private final CheckBox[] mDays = new CheckBox[7];
    private TextView mSettingTxt;
    private DHSettingDialog mSettingDialog;

    @Override
    public int setLayout() {
        return R.layout.activity_schedule;
    }

    @Override
    public void loadData() {
        // Uses the same extra key as the air-conditioner screen; a missing extra means a new
        // schedule.
        mSchedule = (Schedule) getIntent().getSerializableExtra(ScheduleActivity.KEY_SCHEDULE);
        mIsNew = mSchedule == null;
        if (mIsNew) {
            // A new schedule starts from these constructor values, at 08:00 with no days (once),
            // switched on and with status 2, which the list draws as on.
            mSchedule = new Schedule(50, 1, 2);
            mSchedule.setTime("08:00");
            mSchedule.setWeek("");
            mSchedule.setSwitcher(3);
            mSchedule.setStatus(2);
        }
        // The appliance id is set on edited schedules too, so a save always targets the current
        // device.
        if (Content.currDevice != null) {
            mSchedule.setApplianceId(Content.currDevice.getApplianceId());
        }
        // Type 1 picks the dehumidifier list in ScheduleHelper.isNameUsed and the humidity text in
        // the list rows.
        mSchedule.setType(1);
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
            // Box i is checked when the week string holds the digit i+1, so "246" checks the
            // second, fourth and sixth boxes.
            mDays[i].setChecked(week.indexOf((char) ('1' + i)) >= 0);
            days.addView(mDays[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        RadioGroup switcher = findViewById(R.id.rg_switcher);
        // Only switcher 4 counts as off; any other value, including an air-conditioner code, shows
        // as on.
        switcher.check(mSchedule.getSwitcher() == 4 ? R.id.rb_off : R.id.rb_on);
        switcher.setOnCheckedChangeListener((group, checkedId) -> {
            mSchedule.setSwitcher(checkedId == R.id.rb_off ? 4 : 3);
            refresh();
        });

        mSettingTxt = findViewById(R.id.tv_setting);
        findViewById(R.id.rl_setting).setOnClickListener(this);
        // The dialog is built for the current device.
        mSettingDialog = new DHSettingDialog(this, App.getInstance().getCurrentDevice());
        mSettingDialog.setOnClickListener(v -> {
            refresh();
            mSettingDialog.getDialog().dismiss();
        });
        // Runs after mSettingDialog exists, so the first summary is shown before any tap.
        refresh();
    }

    @Override
    public void refresh() {
        findViewById(R.id.rl_setting).setVisibility(mSchedule.getSwitcher() != 4 ? View.VISIBLE : View.GONE);
        // The stored wind value is converted by Utils.changeWindValueLocal before it is turned
        // into text.
        mSettingTxt.setText(DHSettingDialog.settingText(this, mSchedule.getMode(), mSchedule.getTemperature(),
                Utils.changeWindValueLocal(mSchedule.getWind())));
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
        // Locale.US keeps the digits ASCII and %02d pads them, so 21:00 stays "21:00" and 6:30
        // becomes "06:30".
        mSchedule.setTime(String.format(Locale.US, "%02d:%02d", mTimePicker.getHour(), mTimePicker.getMinute()));
        StringBuilder week = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (mDays[i].isChecked()) {
                // Days are appended in ascending order, so Saturday and Sunday give "67"; none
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
        super.onError(errorMessage);
        // The loader is hidden before the message is shown, so the user can edit and save again.
        hideLoad();
        showToast(errorMessage.getErrorMessage());
    }
}
