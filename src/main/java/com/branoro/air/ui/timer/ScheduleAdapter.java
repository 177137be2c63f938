package com.branoro.air.ui.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.air.ui.R;
import com.branoro.air.ui.dialog.ACSettingDialog;

import java.util.List;

/**
 * Rows of the schedule lists (air conditioner and dehumidifier): time, week days, what the
 * schedule does, and its switch. The switch carries its Schedule as tag and goes to the listener
 * set with setOnClickListener.
 */
public class ScheduleAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Schedule> mList;
    private final ACSettingDialog mSettingTexts;
    private View.OnClickListener mOnClickListener;

    public ScheduleAdapter(Context context, List<Schedule> list) {
        mContext = context;
        mList = list;
        mSettingTexts = new ACSettingDialog(context);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Schedule getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_schedule, parent, false);
        }
        Schedule schedule = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(schedule.getTime());
        ((TextView) convertView.findViewById(R.id.tv_week)).setText(getWeekText(mContext, schedule.getWeek()));
        ((TextView) convertView.findViewById(R.id.tv_setting)).setText(getActionText(schedule));
        ImageView switchButton = convertView.findViewById(R.id.switch_button);
        switchButton.setImageResource(schedule.getStatus() == 2 ? R.drawable.switch_on : R.drawable.switch_off);
        switchButton.setTag(schedule);
        switchButton.setOnClickListener(mOnClickListener);
        // The row stays clickable for the list's item click and long click.
        switchButton.setFocusable(false);
        return convertView;
    }

    /**
     * "Off" for a switch-off schedule (switcher 2 or 4); otherwise "On" with the setting: mode,
     * temperature and fan of an air conditioner, the humidity of a dehumidifier.
     */
    private String getActionText(Schedule schedule) {
        if (schedule.getSwitcher() == 2 || schedule.getSwitcher() == 4) {
            return mContext.getString(R.string.schedule_power_off);
        }
        String setting;
        if (schedule.getType() == 1) {
            setting = schedule.getTemperature() + "%";
        } else {
            setting = mSettingTexts.getModeContent()[mSettingTexts.toLocalModeValue(schedule.getMode())] + " "
                    + mSettingTexts.getTempContentDisplay(schedule.getTemperature()) + " "
                    + mSettingTexts.getFanContent()[mSettingTexts.toLocalWindValue(schedule.getWind())];
        }
        return mContext.getString(R.string.schedule_power_on) + " " + setting;
    }

    /**
     * Week days "1" (Monday) to "7" (Sunday) as short names; all seven: every day; none: once.
     */
    public static String getWeekText(Context context, String week) {
        if (week == null || week.isEmpty()) {
            return context.getString(R.string.schedule_once);
        }
        String[] days = context.getResources().getStringArray(R.array.schedule_days);
        StringBuilder text = new StringBuilder();
        int count = 0;
        for (int day = 1; day <= 7; day++) {
            if (week.indexOf((char) ('0' + day)) >= 0) {
                text.append(text.length() == 0 ? "" : " ").append(days[day - 1]);
                count++;
            }
        }
        return count == 7 ? context.getString(R.string.schedule_every_day) : text.toString();
    }
}
