package com.branoro.air.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.beans.Device;

/**
 * Bottom dialog for a dehumidifier's setting, held in a Schedule: mode (1 set humidity, 2
 * continuous, 3 smart, 4 dry clothes), target humidity in the temperature slot (35 to 85 %, steps
 * of 5) and fan in the wind slot (1 low, 2 medium, 3 high). setSchedule, then builderDialog shows
 * it; confirm writes the choice into that Schedule and calls the listener of setOnClickListener.
 */
public class DHSettingDialog {
    public static final int HUMIDITY_MIN = 35;
    public static final int HUMIDITY_MAX = 85;
    public static final int HUMIDITY_STEP = 5;
    /** the modes offered, and the views that offer them */
    private static final int[] MODES = {1, 2, 3, 4};
    private static final int[] MODE_IDS = {R.id.tv_dh_mode_set, R.id.tv_dh_mode_continuous, R.id.tv_dh_mode_smart, R.id.tv_dh_mode_dry};
    private static final int[] WIND_IDS = {R.id.tv_dh_wind_low, R.id.tv_dh_wind_med, R.id.tv_dh_wind_high};

    private final Context mContext;
    private final Device mDevice;
    private Schedule mSchedule;
    /** what the dialog shows; it goes into mSchedule on confirm */
    private Schedule mEdit;
    private View.OnClickListener mOnClickListener;
    private Dialog mDialog;
    private View mView;

    public DHSettingDialog(Context context, Device device) {
        mContext = context;
        mDevice = device;
    }

    public void setSchedule(Schedule schedule) {
        mSchedule = schedule;
    }

    public Schedule getSchedule() {
        return mSchedule;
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

    /**
     * A humidity moved by delta within the range; a value off the steps goes to the nearest step.
     */
    public static int stepHumidity(int humidity, int delta) {
        int value = Math.round((humidity + delta) / (float) HUMIDITY_STEP) * HUMIDITY_STEP;
        return Math.max(HUMIDITY_MIN, Math.min(HUMIDITY_MAX, value));
    }

    /**
     * "mode humidity% fan" of a dehumidifier's setting; the fan as the device holds it (40 low,
     * 60 medium, 80 high).
     */
    public static String settingText(Context context, int mode, int humidity, int windSpeed) {
        int modeName = mode == 2 ? R.string.schedule_dh_continuous : mode == 3 ? R.string.schedule_dh_smart
                : mode == 4 ? R.string.schedule_dh_dry_clothes : R.string.schedule_dh_dehumidify;
        int fan = windSpeed == 40 ? R.string.Low : windSpeed == 80 ? R.string.High : R.string.Med;
        return context.getString(modeName) + " " + humidity + "% " + context.getString(fan);
    }

    /**
     * Builds the dialog on the Schedule (a new one when none was set) and shows it.
     */
    public void builderDialog() {
        if (mSchedule == null) {
            mSchedule = new Schedule(50, 1, 2);
        }
        mEdit = new Schedule(mSchedule.getTemperature(), mSchedule.getMode(), mSchedule.getWind());
        mEdit.setTemperature(stepHumidity(mEdit.getTemperature(), 0));
        if (mEdit.getWind() < 1 || mEdit.getWind() > 3) {
            mEdit.setWind(2);
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_dh_setting, null);
        TextView name = mView.findViewById(R.id.tv_dh_name);
        name.setText(mDevice != null ? mDevice.getName() : "");
        for (int i = 0; i < MODE_IDS.length; i++) {
            final int mode = MODES[i];
            mView.findViewById(MODE_IDS[i]).setOnClickListener(v -> {
                mEdit.setMode(mode);
                show();
            });
        }
        for (int i = 0; i < WIND_IDS.length; i++) {
            final int wind = i + 1;
            mView.findViewById(WIND_IDS[i]).setOnClickListener(v -> {
                mEdit.setWind(wind);
                show();
            });
        }
        mView.findViewById(R.id.iv_dh_humidity_minus).setOnClickListener(v -> {
            mEdit.setTemperature(stepHumidity(mEdit.getTemperature(), -HUMIDITY_STEP));
            show();
        });
        mView.findViewById(R.id.iv_dh_humidity_plus).setOnClickListener(v -> {
            mEdit.setTemperature(stepHumidity(mEdit.getTemperature(), HUMIDITY_STEP));
            show();
        });
        mView.findViewById(R.id.cancel_btn).setOnClickListener(v -> mDialog.dismiss());
        mView.findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            mSchedule.setTemperature(mEdit.getTemperature());
            mSchedule.setMode(mEdit.getMode());
            mSchedule.setWind(mEdit.getWind());
            if (mOnClickListener != null) {
                mOnClickListener.onClick(v);
            } else {
                mDialog.dismiss();
            }
        });
        show();

        mDialog = new Dialog(mContext, R.style.ConfigNetDialogStyle);
        mDialog.setContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        mDialog.show();
    }

    /** Marks the chosen mode and fan and shows the humidity. */
    private void show() {
        for (int i = 0; i < MODE_IDS.length; i++) {
            mView.findViewById(MODE_IDS[i]).setSelected(MODES[i] == mEdit.getMode());
        }
        for (int i = 0; i < WIND_IDS.length; i++) {
            mView.findViewById(WIND_IDS[i]).setSelected(i + 1 == mEdit.getWind());
        }
        ((TextView) mView.findViewById(R.id.tv_dh_humidity)).setText(mEdit.getTemperature() + "%");
    }
}
