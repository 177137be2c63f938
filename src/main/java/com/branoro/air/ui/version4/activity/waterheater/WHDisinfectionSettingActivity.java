/*
 * Lets the user pick one weekday and a start time for the water heater's automatic disinfection
 * and sends them to the device. loadData reads the current device's WHStatusModel and seeds the
 * hour, minute and seven weekday rows from it, and initView binds the list and time row to those
 * values. Edits stay in this activity's fields and adapter until saved. Saving writes the three
 * values onto the status model, encodes it with WHDisinfectControlModel and sends it through
 * BusinessApi. Leaving by back or the top-left button always asks first whether to save.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemClickListener;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHTimeDialog;
import com.branoro.air.ui.version4.activity.waterheater.event.WHQueryDeviceStatusEvent;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.WHDisinfectControlModel;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 消毒-设置
 */
public class WHDisinfectionSettingActivity extends JBaseActivity implements OnStatusChangeListener {

    private Device mDevice;
    /**
     * Stays null when the device has no WHStatusModel, and then saving does nothing.
     */
    private WHStatusModel mWHStatusModel;

    private View mOpeningTimeLayout;
    private TextView mOpeningTimeTip;
    private BaseRecyclerView mRecyclerView;

    private String[] mWeekDays;
    /**
     * Seven rows, index 0 to 6, built in loadData; the selected row's index is what gets sent as
     * the weekday.
     */
    private List<WHWeekDayBean> mAdapterData;
    private WHWeekDayAdapter mWHWeekDayAdapter;

    /**
     * Chosen start time, seeded from the device status and changed only by the time dialog; it
     * stays 0:0 when no status exists.
     */
    private int mHour, mMin;
    private WHTimeDialog mWHTimeDialog;

    @Override
    public int setLayout() {
        return R.layout.activity_water_heater_disinfection_setting_layout;
    }

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice != null) {
            if (mDevice.getStatus() != null && mDevice.getStatus() instanceof WHStatusModel) {
                mWHStatusModel = (WHStatusModel) mDevice.getStatus();
            }
            // Registered here and removed in onDestroy, so status pushes reach onStatusChange only
            // while this screen lives.
            mDevice.addStatusChangeListener(this);
        }

        mWeekDays = getResources().getStringArray(R.array.week_day);
        mAdapterData = new ArrayList<>();
        // Assumes the week_day array holds at least seven entries; position i becomes the bean's
        // index.
        for (int i = 0; i < 7; i++) {
            mAdapterData.add(new WHWeekDayBean(i, mWeekDays[i]));
        }

        if (mWHStatusModel != null) {
            mHour = mWHStatusModel.getAutoDisinfectHourSet();
            mMin = mWHStatusModel.getAutoDisinfectMinSet();
        }
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.wh_label_disinfection_setting);
        initTopRight(true, 1, R.string.save);
    }

    @Override
    public void initView() {
        mOpeningTimeLayout = findViewById(R.id.openingTimeLayout);
        mOpeningTimeTip = (TextView) findViewById(R.id.openingTimeTip);

        mRecyclerView = (BaseRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mWHWeekDayAdapter = new WHWeekDayAdapter();
        mWHWeekDayAdapter.submitList(mAdapterData);
        mRecyclerView.setAdapter(mWHWeekDayAdapter);
        mRecyclerView.setOnItemClickListener(new IOnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // The selection is only kept in the adapter; it reaches the device when saving
                // reads getSelectedIndex.
                mWHWeekDayAdapter.setSelectedIndex(position);
            }
        });

        // Routes to this activity's onClick, which opens the time dialog.
        mOpeningTimeLayout.setOnClickListener(this);

        checkOpenTimeLabel();
        if (mWHStatusModel != null) {
            // Preselects the row whose index equals the device's current weekday setting; with no
            // status no row is preselected here.
            mWHWeekDayAdapter.setSelectedIndex(mWHStatusModel.getAutoDisinfectWeekSet());
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_top_left) {
            showSaveTipDialog();

        } else if (id == R.id.layout_top_right_text) {
            // The top-right text set up as Save in initBar.
            saveSettings();

        } else if (id == R.id.openingTimeLayout) {
            showTimeDialog();
        }
    }

    @Override
    public void onStatusChange(DeviceBean bean) {
        if (bean != null && bean instanceof WHStatusModel) {
            mWHStatusModel = (WHStatusModel) bean;
        }
        // refresh is empty, so a status push only swaps the model object; the hour, minute and
        // weekday on screen keep the user's edits.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.removeStatusChangeListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        showSaveTipDialog();
    }

    private void checkOpenTimeLabel() {
        if (mOpeningTimeTip == null) {
            return;
        }
        // Builds unpadded text, e.g. hour 7 and minute 5 give "7:5", before TimerUtil.formatTime
        // reformats it.
        String time = String.format("%s:%s", mHour, mMin);
        time = TimerUtil.formatTime(time);
        mOpeningTimeTip.setText(time);
    }

    private void showTimeDialog() {
        // The dialog is built once and reused; its listeners write back into mHour and mMin.
        if (mWHTimeDialog == null) {
            mWHTimeDialog = new WHTimeDialog(this, mHour, mMin, 0);
            mWHTimeDialog.setTitleLabel(getString(R.string.wh_label_opening_time));
            mWHTimeDialog.setConfirmOnClickListener(new WHTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int hour, int min) {
                    // Only the local fields change here; nothing is sent until the user saves.
                    mHour = hour;
                    mMin = min;
                    checkOpenTimeLabel();
                    mWHTimeDialog.getDialog().dismiss();
                }
            });
            mWHTimeDialog.setCancelOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWHTimeDialog.getDialog().dismiss();
                }
            });
            mWHTimeDialog.builderDialog();
        }
        // Resets the picker to the stored time on every open, so values scrolled to before a
        // cancel are not carried over.
        mWHTimeDialog.setSelectedTime(mHour, mMin);
        mWHTimeDialog.show();
    }

    private int getWeekDaySelectedIndex() {
        return mWHWeekDayAdapter.getSelectedIndex();
    }

    /**
     * 设置消毒
     */
    private void executeDisinfectionSet(int hour, int min) {
        // Without a status model or device there is nothing to encode or target, so save returns
        // with no feedback; from the save-tip dialog this leaves the screen open.
        if (mWHStatusModel == null || mDevice == null) {
            return;
        }
        showLoad();
        // The values go into the status model itself before encoding, so mWHStatusModel holds them
        // even if the command then fails.
        mWHStatusModel.setAutoDisinfectWeekSet(getWeekDaySelectedIndex());
        mWHStatusModel.setAutoDisinfectHourSet(hour);
        mWHStatusModel.setAutoDisinfectMinSet(min);

        WHDisinfectControlModel control = new WHDisinfectControlModel();
        byte[] bytes = control.toBytes(mWHStatusModel);

        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), bytes, new IWHCallback() {
            @Override
            public void notifyData(Object data) {
                // Asks for a fresh device status, then closes this screen.
                EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
                hideLoad();
                finish();
            }

            @Override
            public void notifyErrorData(BaseMessage message) {
                // On failure the screen stays open with the user's edits, and a status query is
                // still posted.
                postShowToast(message.getMessage());
                hideLoad();
                EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
            }
        });
    }

    private void saveSettings() {
        executeDisinfectionSet(mHour, mMin);
    }

    private void showSaveTipDialog() {
        new CustomDialog.Builder(this)
                .setMessage(R.string.wh_label_save_tip)
                .setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button discards the edits and closes the screen.
                        finish();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes right away; the screen itself closes only when the
                        // device accepts the command.
                        saveSettings();
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

}
