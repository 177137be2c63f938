/*
 * Edits one timer of the current device and saves it to the cloud. initView fills the enable box,
 * a 24-hour picker and seven day boxes from getAppoint(). save builds a new DeviceAppoint from
 * those views and sends it with BusinessApi, and the reply comes back through UIHandler to
 * handleMsg. On success the saved timer replaces the one in Content and the page closes.
 * TimerOffActivity overrides isSwitcher, getAppoint and setAppoint to run the same screen on the
 * off-timer.
 */
package com.branoro.air.ui.activity;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.DeviceAppoint;
import com.branoro.cons.Content;

/**
 * The on-timer of the current device (the first of the appointment list that the function screen
 * fetched, or a new one): whether it runs, its time and its days. "Save" keeps it in the cloud.
 */
public class TimerActivity extends JBaseActivity {

    private CheckBox mEnable;
    private TimePicker mTimePicker;
    /**
     * Index 0 is Monday and index 6 is Sunday; a box's index plus one is the digit used for that
     * day in the week text.
     */
    private final CheckBox[] mDays = new CheckBox[7];

    /** true for the on-timer, false for the off-timer */
    protected boolean isSwitcher() {
        return true;
    }

    protected DeviceAppoint getAppoint() {
        return Content.on_appoint;
    }

    protected void setAppoint(DeviceAppoint appoint) {
        Content.on_appoint = appoint;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_timer;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(isSwitcher() ? R.string.timer_on : R.string.timer_off);
        initTopRight(true, 1, R.string.save_timer);
        findViewById(R.id.layout_top_right_text).setOnClickListener(this);
    }

    @Override
    public void initView() {
        mEnable = (CheckBox) findViewById(R.id.timer_enable);
        mTimePicker = (TimePicker) findViewById(R.id.timer_picker);
        mTimePicker.setIs24HourView(true);
        LinearLayout days = (LinearLayout) findViewById(R.id.week_days);
        int[] names = {R.string.Mon, R.string.Tues, R.string.Wed, R.string.Thur, R.string.Fri, R.string.Sat, R.string.Sun};
        DeviceAppoint appoint = getAppoint();
        for (int i = 0; i < 7; i++) {
            mDays[i] = new CheckBox(this);
            mDays[i].setText(names[i]);
            // A missing timer or week text checks every day. Otherwise a day is checked when its
            // digit occurs anywhere in the text, so "135" checks Monday, Wednesday and Friday.
            mDays[i].setChecked(appoint == null || appoint.getWeek() == null || appoint.getWeek().contains(String.valueOf(i + 1)));
            days.addView(mDays[i]);
        }
        if (appoint != null) {
            mEnable.setChecked(appoint.isStatus());
            // Only "H:M" text is applied: " 7:05" gives hour 7 and minute 5. A null time or any
            // other shape leaves the picker at its current time.
            String[] time = appoint.getTime() == null ? new String[0] : appoint.getTime().split(":");
            if (time.length == 2) {
                mTimePicker.setHour(Integer.parseInt(time[0].trim()));
                mTimePicker.setMinute(Integer.parseInt(time[1].trim()));
            }
        } else {
            mEnable.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_top_right_text) {
            save();
        }
    }

    private void save() {
        if (Content.currDevice == null) {
            ToastUtil.show(this, R.string.Device_isnot_connected);
            return;
        }
        StringBuilder week = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if (mDays[i].isChecked()) {
                week.append(i + 1);
            }
        }
        final DeviceAppoint appoint = new DeviceAppoint();
        // Keeping the old id lets the cloud treat the save as an edit; a new timer is sent with a
        // null id.
        appoint.setId(getAppoint() == null ? null : getAppoint().getId());
        appoint.setSwitcher(isSwitcher());
        appoint.setStatus(mEnable.isChecked());
        // The time is sent as zero-padded 24-hour text, so 7:05 becomes "07:05", the form initView
        // reads back.
        appoint.setTime(String.format("%02d:%02d", mTimePicker.getHour(), mTimePicker.getMinute()));
        // Checked days are appended Monday first, so Tuesday and Sunday give "27"; with no day
        // checked the text is "".
        appoint.setWeek(week.toString());
        showLoad();
        BusinessApi.getInstance().saveAppoint(Content.currDevice.getApplianceId(), appoint, new ResponseHandler() {
            @Override
            public void DataReceive(String str) {
                // Both parses read the same reply text: element [0] is the result with its error
                // code, element [1] the saved timer or null.
                UIHandler.obtainMessage(0, new Object[]{HttpResponseConvertUtil.convert(str),
                        HttpResponseConvertUtil.convertObject(DeviceAppoint.class, str)}).sendToTarget();
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        hideLoad();
        ResultModel result = (ResultModel) ((Object[]) msg.obj)[0];
        DeviceAppoint saved = (DeviceAppoint) ((Object[]) msg.obj)[1];
        // A parsed timer alone counts as success. Otherwise the error code becomes a message, or
        // "unknown" is shown when the reply could not be parsed at all.
        if (saved != null) {
            setAppoint(saved);
            finish();
        } else {
            ToastUtil.show(this, result == null ? getString(R.string.unknown)
                    : StringUtils.errorCodeToString(parseCode(result.getErrCode())));
        }
    }

    /**
     * Error codes arrive as text. Anything that is not an integer maps to -1, null included, since
     * Integer.parseInt throws NumberFormatException for it.
     */
    private static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
