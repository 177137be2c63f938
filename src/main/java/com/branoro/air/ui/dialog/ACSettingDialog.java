package com.branoro.air.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeviceStatus;
import com.branoro.cons.Content;
import com.branoro.widget.OnWheelChangedListener;
import com.branoro.widget.WheelView;
import com.branoro.widget.adapters.ArrayWheelAdapter;

/**
 * Bottom sheet with three wheels (mode, temperature, fan) for an air conditioner's setting (the
 * quick setting, a schedule's or a geofence side's). Each wheel change is written into the
 * Schedule it was given; confirm runs the listener set with setOnClickListener, cancel closes.
 * <p>
 * Modes keep the server values of Express (1 auto, 2 cool, 3 dry, 4 heat, 5 fan) and the wheel
 * shows them as dry, auto, cool, heat, fan; fan levels 1 to 3 are low to high and 4 is auto. The
 * temperature is in the unit of the device's status, one degree a step.
 */
public class ACSettingDialog implements OnWheelChangedListener {

    private static final int MIN_C = 17;
    private static final int MAX_C = 30;
    private static final int MIN_F = 62;
    private static final int MAX_F = 86;

    private final Context mContext;
    private Dialog mDialog;
    private View mView;
    private WheelView mModeWheel;
    private WheelView mTempWheel;
    private WheelView mFanWheel;
    private Schedule mSchedule;
    private View.OnClickListener mOnClickListener;
    private String[] mModeContent;
    private String[] mTempContent;
    private String[] mFanContent;
    private boolean mFahrenheit;
    private int mTag;

    public ACSettingDialog(Context context) {
        this(context, null);
    }

    public ACSettingDialog(Context context, Device device) {
        mContext = context;
        init(device);
    }

    /**
     * Loads the wheels' texts; the unit is the device's (its status), else the current status'.
     */
    public void init(Device device) {
        DeviceStatus status = device != null && device.getStatus() instanceof DeviceStatus
                ? (DeviceStatus) device.getStatus() : Content.currstatus;
        mFahrenheit = status != null && status.tempUnit == 1;
        mModeContent = new String[]{mContext.getString(R.string.dry_), mContext.getString(R.string.auto_),
                mContext.getString(R.string.cool_), mContext.getString(R.string.heat_), mContext.getString(R.string.fan_)};
        mFanContent = new String[]{mContext.getString(R.string.Auto), mContext.getString(R.string.Low),
                mContext.getString(R.string.schedule_medium), mContext.getString(R.string.High)};
        int min = mFahrenheit ? MIN_F : MIN_C;
        int max = mFahrenheit ? MAX_F : MAX_C;
        mTempContent = new String[max - min + 1];
        for (int t = min; t <= max; t++) {
            mTempContent[t - min] = getTempContentDisplay(t);
        }
    }

    /**
     * Builds a fresh view for the current schedule and shows it at the bottom of the screen.
     */
    public void builderDialog() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_ac_setting, null);
        mModeWheel = mView.findViewById(R.id.mode_wheel);
        mTempWheel = mView.findViewById(R.id.temp_wheel);
        mFanWheel = mView.findViewById(R.id.fan_wheel);
        mModeWheel.setViewAdapter(new ArrayWheelAdapter<>(mContext, mModeContent));
        mTempWheel.setViewAdapter(new ArrayWheelAdapter<>(mContext, mTempContent));
        mFanWheel.setViewAdapter(new ArrayWheelAdapter<>(mContext, mFanContent));
        if (mSchedule != null) {
            mModeWheel.setCurrentItem(toLocalModeValue(mSchedule.getMode()));
            mTempWheel.setCurrentItem(mSchedule.getTemperature() - (mFahrenheit ? MIN_F : MIN_C));
            mFanWheel.setCurrentItem(toLocalWindValue(mSchedule.getWind()));
        }
        mModeWheel.addChangingListener(this);
        mTempWheel.addChangingListener(this);
        mFanWheel.addChangingListener(this);
        mView.findViewById(R.id.cancel_btn).setOnClickListener(v -> mDialog.dismiss());
        mView.findViewById(R.id.confirm_btn).setOnClickListener(mOnClickListener);

        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(mView);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (mSchedule == null) {
            return;
        }
        if (wheel == mModeWheel) {
            mSchedule.setMode(toServerModeValue(newValue));
        } else if (wheel == mTempWheel) {
            mSchedule.setTemperature(newValue + (mFahrenheit ? MIN_F : MIN_C));
        } else if (wheel == mFanWheel) {
            mSchedule.setWind(toServerWindValue(newValue));
        }
    }

    /**
     * A server mode (1 to 5) to its index in getModeContent: 3 (dry) is 0, 4 (heat) 3, 5 (fan) 4;
     * 1 (auto) and 2 (cool) stay.
     */
    public int toLocalModeValue(int mode) {
        switch (mode) {
            case 3:
                return 0;
            case 4:
                return 3;
            case 5:
                return 4;
            case 1:
            case 2:
                return mode;
            default:
                return 2;
        }
    }

    public int toServerModeValue(int index) {
        switch (index) {
            case 0:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return index;
        }
    }

    /**
     * A fan level (1 to 4) to its index in getFanContent: 4 (auto) is 0, 1 to 3 stay.
     */
    public int toLocalWindValue(int wind) {
        return wind >= 1 && wind <= 3 ? wind : 0;
    }

    public int toServerWindValue(int index) {
        return index == 0 ? 4 : index;
    }

    /**
     * A temperature with the unit of the dialog, e.g. "24℃" or "75℉".
     */
    public String getTempContentDisplay(int temp) {
        return temp + (mFahrenheit ? "\u2109" : "\u2103");
    }

    public Schedule getSchedule() {
        return mSchedule;
    }

    public void setSchedule(Schedule schedule) {
        mSchedule = schedule;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public View getView() {
        return mView;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public String[] getModeContent() {
        return mModeContent;
    }

    public String[] getFanContent() {
        return mFanContent;
    }

    public int getTag() {
        return mTag;
    }

    public void setTag(int tag) {
        mTag = tag;
    }
}
