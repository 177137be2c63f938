/*
 * Shows a water heater's disinfection settings: a row that opens WHDisinfectionSettingActivity and
 * a check box that turns disinfection on or off. loadData takes the current Device from App, keeps
 * its status when it is a WHStatusModel, registers for status changes and loads week-day labels;
 * onDestroy removes that registration. Each status update replaces the held model, and refresh
 * redraws the schedule tip and check state from it. Tapping the check box flips the model's enable
 * flag and sends a control frame built from the whole model through BusinessApi.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.WHDisinfectControlModel;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.bean.BaseMessage;
import com.branoro.bean.base.DeviceBean;

/**
 * 热水器消毒
 */
public class WHDisinfectionActivity extends JBaseActivity implements OnStatusChangeListener {

    /**
     * Last known status; stays null until a WHStatusModel arrives, and every method that reads it
     * returns early while it is null.
     */
    private WHStatusModel mWHStatusModel;
    private Device mDevice;
    private View mDisinfectionScheduledItem;
    private TextView mDisinfectionScheduledTip;
    private CheckBox mDisinfectionImmediateCheck;
    private String[] mWeekDays;

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice != null) {
            if (mDevice.getStatus() != null && mDevice.getStatus() instanceof WHStatusModel) {
                mWHStatusModel = (WHStatusModel) mDevice.getStatus();
            }
            // Paired with removeStatusChangeListener in onDestroy, so the device stops calling
            // this activity once it is destroyed.
            mDevice.addStatusChangeListener(this);
        }
        // Indexed by the status's week setting in getWeekDayLabel.
        mWeekDays = getResources().getStringArray(R.array.week_day);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_water_heater_disinfection_layout;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.wh_label_disinfection_setting);
    }

    @Override
    public void initView() {
        mDisinfectionScheduledItem = findViewById(R.id.disinfection_item);
        mDisinfectionScheduledTip = findViewById(R.id.disinfectionScheduledTip);
        mDisinfectionImmediateCheck = findViewById(R.id.cbDisinfectionImmediate);
        mDisinfectionScheduledItem.setOnClickListener(this);
        mDisinfectionImmediateCheck.setOnClickListener(this);
        // Without a WHStatusModel yet, refresh leaves the screen as it is until onStatusChange.
        refresh();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.disinfection_item:
                navigate(WHDisinfectionSettingActivity.class);
                break;
            case R.id.cbDisinfectionImmediate:
                // The box sends the opposite of the last known flag; with no status yet a tap does
                // nothing.
                if (mWHStatusModel != null) {
                    executeDisinfectionSet(!mWHStatusModel.getDisinfectFuncEnable());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStatusChange(DeviceBean deviceBean) {
        // Updates of another type keep the previous model, but the screen is still redrawn from
        // it.
        if (deviceBean != null && deviceBean instanceof WHStatusModel) {
            mWHStatusModel = (WHStatusModel) deviceBean;
        }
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
    public void refresh() {
        if (mWHStatusModel == null) {
            return;
        }
        // Hour and minute are joined as "%s:%s", so 7 and 30 become "7:30" before TimerUtil
        // formats them.
        String startTime = TimerUtil.formatTime(String.format("%s:%s", mWHStatusModel.getAutoDisinfectHourSet(), mWHStatusModel.getAutoDisinfectMinSet()));
        mDisinfectionScheduledTip.setText(String.format(getString(R.string.wh_label_disinfection_scheduled_tip), getWeekDayLabel(), startTime));
        mDisinfectionImmediateCheck.setChecked(mWHStatusModel.getDisinfectFuncEnable());
    }

    private String getWeekDayLabel() {
        if (mWHStatusModel == null || mWeekDays == null) {
            return " ";
        }
        // Week values 0 to 6 index mWeekDays, so 2 gives mWeekDays[2]; anything above 6 gives a
        // single space.
        if (mWHStatusModel.getAutoDisinfectWeekSet() > 6) {
            return " ";
        } else {
            return mWeekDays[mWHStatusModel.getAutoDisinfectWeekSet()];
        }
    }

    private void executeDisinfectionSet(boolean isEnable) {
        if (mWHStatusModel == null || mDevice == null) {
            return;
        }
        // The flag is set on the held model first, because the control bytes are encoded from that
        // model. If the call fails, only a toast is shown, and the model keeps the new flag until
        // the next status update replaces it.
        mWHStatusModel.setDisinfectFuncEnable(isEnable);
        byte[] control = new WHDisinfectControlModel().toBytes(mWHStatusModel);
        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), control, new IWHCallback() {
            @Override
            public void notifyData(Object result) {

            }

            @Override
            public void notifyErrorData(BaseMessage result) {
                postShowToast(result.getMessage());
            }
        });
    }
}
