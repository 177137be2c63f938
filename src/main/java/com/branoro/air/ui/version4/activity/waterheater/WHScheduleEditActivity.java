/*
 * Screen for adding or editing one water-heater schedule, either for a single weekday or not tied
 * to a weekday. loadData takes unit and temperature limits from the current device's WHStatusModel
 * and reads the schedule, its index and the weekday from the intent. The start-time, end-time and
 * mode/temperature dialogs write straight into mWHSchedule, and refresh redraws the three summary
 * texts. Saving validates the times, shows a loading state and posts a WHUpdateScheduleEvent over
 * EventBus. The screen closes only when a successful WHUpdateScheduleNotifyEvent reaches
 * onReceiveEvent.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHModeTempDialog;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHTimeDialog;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateScheduleEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateScheduleNotifyEvent;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.waterheater.WHSchedule;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.basic.utils.ApiCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WHScheduleEditActivity extends JBaseActivity {

    /**
     * Intent extra keys the caller uses to pass the schedule, its index and whether the page adds
     * a new entry. The weekday index travels under a separate literal key, "WeekdayIndex".
     */
    public static final String SCHEDULE_DATA_KEY = "ScheduleData";
    public static final String SCHEDULE_INDEX_KEY = "ScheduleIndex";
    public static final String PAGE_TYPE_KEY = "PageType";

    private WHSchedule mWHSchedule;     // 当前编辑的定时
    private WHStatusModel mWHStatusModel;
    private WHTimeDialog mWHStartTimeDialog;
    private WHTimeDialog mWHEndTimeDialog;
    private WHModeTempDialog mWHModeTempDialog;

    private View mStartUpTimeLayout;
    private View mShutdownTimeLayout;
    private View mSettingLayout;

    private TextView mStartUpTimeTxt;
    private TextView mShutdownTimeTxt;
    private TextView mSettingTxt;

    private Device mDevice;

    private int mScheduleIndex;     // 当前正在编辑的定时数据的下标
    private int mWeekdayIndex;      // 星期下标，-1 表示不区分星期
    private String[] mWeekDays;
    private int mMinTempSet;     // 现在的最小设置温度
    private int mMaxTempSet;     // 现在的最大设置温度
    private boolean mIsCelsiusUnit = true;  // 当前温度单位 true - 摄氏；false - 华氏
    private boolean mIsEditSchedule = true; // 当前页面为编辑模式
    private boolean mIsAddPageType = true;  // 当前页面类型，true - 添加新的定时

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        // If there is no current device or it is not a water heater, the unit stays Celsius and
        // both temperature limits stay 0.
        if (mDevice != null && mDevice.getStatus() != null && mDevice.getStatus() instanceof WHStatusModel){
            mWHStatusModel = (WHStatusModel)mDevice.getStatus();
            this.mIsCelsiusUnit = mWHStatusModel.isCelsiusUnit();
            mMinTempSet = mWHStatusModel.getMinTempSet();
            mMaxTempSet = mWHStatusModel.getMaxTempSet();
        }

        mWeekDays = getResources().getStringArray(R.array.week_day);

        Intent intent = getIntent();
        if (intent != null){
            mScheduleIndex = intent.getIntExtra(SCHEDULE_INDEX_KEY, 0);
            mWeekdayIndex = intent.getIntExtra("WeekdayIndex", 0);
            mIsAddPageType = intent.getBooleanExtra(PAGE_TYPE_KEY, true);
            mWHSchedule = ApiCompat.getSerializableExtraCompat(intent, SCHEDULE_DATA_KEY, WHSchedule.class);
        }
        // With no schedule extra, a fresh enabled schedule is created using mMinTempSet and
        // mScheduleIndex.
        if (mWHSchedule == null){   // 添加模式
            mWHSchedule = new WHSchedule((byte)0, (byte)0, (byte)mMinTempSet, (byte)0, true, mScheduleIndex);
        }

        // A weekday-specific page (index 0 or more) selects the time-dialog variant passed as 1;
        // the non-weekday case (-1) selects variant 2.
        if (mWeekdayIndex >= 0){
            mIsEditSchedule = true;
        } else {
            mIsEditSchedule = false;
        }
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        if (mWeekdayIndex >= 0){
            // The title is taken from the week_day array, so any non-negative index must be inside
            // that array's bounds.
            initTitle(mWeekDays[mWeekdayIndex]);
        } else {
            initTitle(R.string.timer);
        }
        initTopRight(true, 1, R.string.save);
    }

    @Override
    public void initView() {
        mStartUpTimeLayout = findViewById(R.id.startUpTimeLayout);
        mShutdownTimeLayout = findViewById(R.id.shutdownTimeLayout);
        mSettingLayout = findViewById(R.id.settingLayout);

        mStartUpTimeTxt = (TextView) findViewById(R.id.startUpTimeTip);
        mShutdownTimeTxt = (TextView) findViewById(R.id.shutdownTimeTip);
        mSettingTxt = (TextView) findViewById(R.id.settingTip);

        mStartUpTimeLayout.setOnClickListener(this);
        mShutdownTimeLayout.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);

        // The summary texts are filled once here, then again after each dialog confirmation.
        refresh();
    }

    @Override
    public void refresh() {
        if (this.mWHSchedule == null){
            return;
        }
        String strStartUpTime = TimerUtil.formatTime(String.format("%s:%s", mWHSchedule.getStartTimeHour(), mWHSchedule.getStartTimeMin()));
        String strShutdownTime = TimerUtil.formatTime(String.format("%s:%s", mWHSchedule.getEndTimeHour(), mWHSchedule.getEndTimeMin()));
        mStartUpTimeTxt.setText(strStartUpTime);
        mShutdownTimeTxt.setText(strShutdownTime);

        // The hybrid label is the starting value, so an unknown mode is shown as hybrid.
        String strMode = mContext.getString(R.string.wh_label_hybrid_mode);
        switch (mWHSchedule.getMode()){
            case WHStatusModel.MODE_ECONOMY:
                strMode = mContext.getString(R.string.wh_label_economy_mode);
                break;
            case WHStatusModel.MODE_HYBRID:
                strMode = mContext.getString(R.string.wh_label_hybrid_mode);
                break;
            case WHStatusModel.MODE_E_HEATING:
                strMode = mContext.getString(R.string.wh_label_eheating_mode);
                break;
        }

        String strUnit = mContext.getString(R.string.celsius_label);
        if (!mIsCelsiusUnit){
            strUnit = mContext.getString(R.string.fahrenheit_label);
        }
        // The temperature is shown as stored with the current unit label, for example "55" plus
        // the Celsius label.
        strMode += " " + String.format("%s%s", mWHSchedule.getTempSet(), strUnit);
        mSettingTxt.setText(strMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The top-right text set up by initBar acts as the save button.
            case R.id.layout_top_right_text:
                saveSchedule();
                break;
            case R.id.startUpTimeLayout:
                showStartUpTimeDialog();
                break;
            case R.id.shutdownTimeLayout:
                showShutdownTimeDialog();
                break;
            case R.id.settingLayout:
                showModeTempDialog();
                break;
            // The top-left back icon and the system back key both lead to the save prompt, not
            // straight out.
            case R.id.layout_top_left:
                showSaveTipDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showSaveTipDialog();
    }

    /**
     * 启动时间选择对话框
     */
    private void showStartUpTimeDialog(){
        // Each dialog is built once and reused. Its listeners are attached only on first creation.
        if (mWHStartTimeDialog == null){
            if (mIsEditSchedule) {
                mWHStartTimeDialog = new WHTimeDialog(this, mWHSchedule.getStartTimeHour(), mWHSchedule.getStartTimeMin(), 1);
            } else {
                mWHStartTimeDialog = new WHTimeDialog(this, mWHSchedule.getStartTimeHour(), mWHSchedule.getStartTimeMin(), 2);
            }
            mWHStartTimeDialog.setTitleLabel(getString(R.string.wh_label_startup_time));
            mWHStartTimeDialog.setConfirmOnClickListener(new WHTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int hour, int minute) {
                    // Confirming writes the chosen time into the schedule at once. Nothing leaves
                    // the screen until it is saved.
                    mWHSchedule.setStartMin(hour, minute);
                    refresh();
                    mWHStartTimeDialog.getDialog().dismiss();
                }
            });
            mWHStartTimeDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWHStartTimeDialog.getDialog().dismiss();
                }
            });
            mWHStartTimeDialog.builderDialog();
        }
        // The picker is reset to the schedule's current time on every show, so values from a
        // cancelled visit are not kept.
        mWHStartTimeDialog.setSelectedTime(mWHSchedule.getStartTimeHour(), mWHSchedule.getStartTimeMin());
        mWHStartTimeDialog.show();
    }

    /**
     * 关闭时间选择对话框
     */
    private void showShutdownTimeDialog(){
        if (mWHEndTimeDialog == null){
            if (mIsEditSchedule) {
                mWHEndTimeDialog = new WHTimeDialog(this, mWHSchedule.getEndTimeHour(), mWHSchedule.getEndTimeMin(), 1);
            } else {
                mWHEndTimeDialog = new WHTimeDialog(this, mWHSchedule.getEndTimeHour(), mWHSchedule.getEndTimeMin(), 2);
            }
            mWHEndTimeDialog.setTitleLabel(getString(R.string.wh_label_shutdown_time));
            mWHEndTimeDialog.setConfirmOnClickListener(new WHTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int hour, int minute) {
                    mWHSchedule.setEndMin(hour, minute);
                    refresh();
                    mWHEndTimeDialog.getDialog().dismiss();
                }
            });
            mWHEndTimeDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWHEndTimeDialog.getDialog().dismiss();
                }
            });
            mWHEndTimeDialog.builderDialog();
        }
        mWHEndTimeDialog.setSelectedTime(mWHSchedule.getEndTimeHour(), mWHSchedule.getEndTimeMin());
        mWHEndTimeDialog.show();
    }

    private void showModeTempDialog(){
        if (mWHModeTempDialog == null){
            // The temperature limits and unit are fixed when the dialog is first built, using the
            // values read in loadData.
            mWHModeTempDialog = new WHModeTempDialog(this, mMinTempSet, mMaxTempSet, mIsCelsiusUnit);
            mWHModeTempDialog.setConfirmOnClickListener(new WHModeTempDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int mode, int temp) {
                    mWHSchedule.setMode(mode);
                    mWHSchedule.setTempSet(temp);
                    refresh();
                    mWHModeTempDialog.getDialog().dismiss();
                }
            });
            mWHModeTempDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWHModeTempDialog.getDialog().dismiss();
                }
            });
            mWHModeTempDialog.builderDialog();
        }
        // The dialog is preset to the schedule's current mode and temperature each time it opens.
        mWHModeTempDialog.setSelected(mWHSchedule.getMode(), mWHSchedule.getTempSet());
        mWHModeTempDialog.show();
    }

    private void saveSchedule(){
        // The end time must be strictly later than the start time, so equal times are rejected. A
        // range that crosses midnight cannot be saved either, because its end compares lower than
        // its start.
        if(mWHSchedule.getEndMin() <= mWHSchedule.getStartMin()){
            toast(R.string.wh_label_schedule_save_tip);
            return;
        }
        // This blocks saving when the mode/temperature summary has not been filled.
        if (TextUtils.isEmpty(mSettingTxt.getText())) {
            toast(R.string.wh_label_schedule_save_tip2);
            return;
        }
        showLoad();
        // New schedules are always saved as enabled. When editing, the current enable flag is
        // kept.
        if (mIsAddPageType){
            mWHSchedule.setEnable(true);
        }
        // The event carries the schedule, its index and its weekday. The loading state stays up
        // until a notify event arrives in onReceiveEvent.
        EventBus.getDefault().post(new WHUpdateScheduleEvent(mWHSchedule, mScheduleIndex, mWeekdayIndex));
    }

    private void showSaveTipDialog(){
        new CustomDialog.Builder(WHScheduleEditActivity.this)
                .setMessage(R.string.wh_label_save_tip)
                .setNegativeButton(R.string.cancle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The negative button leaves without saving and drops any edits
                                // made on this screen.
                                finish();
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing to save can still fail validation; then a toast appears
                                // and the screen stays open.
                                saveSchedule();
                                dialog.dismiss();
                            }
                        })
                .create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateScheduleNotifyEvent event){
        if (event != null){
            hideLoad();
            if (event.isSuccess()){
                finish();
            }
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_water_heater_schedule_edit_layout;
    }
}
