/*
 * Builds bottom-anchored action-sheet dialogs from one shared layout for three controls: a
 * dehumidify humidity slider, a stepless fan-speed slider and a stepped Low/Mid/High fan selector.
 * Each builder inflates the layout, seeds the checkbox, slider and label from the values passed
 * in, attaches listeners, then creates and shows a new Dialog. Results leave only through the
 * OnclickConfirm callback, which must be set before the user interacts. The view fields are
 * reassigned on every build and the listeners read those fields. isChangeAutoFanRemark is shared
 * by both fan dialogs to swallow one checkbox callback after a drag.
 */
package com.branoro.air.ui.tools;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.cons.Content;
import com.branoro.util.L;

public class MineDialog {

    private Context context;
    /**
     * dialog holds the humidity or stepless-fan sheet and dialogForNatural the stepped sheet, so
     * each cancel/confirm handler dismisses the sheet it belongs to.
     */
    private Dialog dialog, dialogForNatural;
    private TextView txt_title, txt_title_natural;
    private TextView txt_cancel, txt_auto, txt_auto_natural;
    private TextView txt_sure;
    private TextView txt_function, txt_function_natural;
    private TextView txt_function_num, txt_function_num_natural;
    private String fanTxt;
    private CheckBox check_switch, check_switch_natural;
    /**
     * Humidity is kept in 35..85 %, and the slider works in offsets from the minimum: max = 85 -
     * 35 = 50, so a humidity of 60 sits at progress 25.
     */
    public static final int mHumiMaxValue = 85;
    public static final int mHumiMinValue = 35;
    private SeekBar seekbar, mSeekBar;
    private Display display;
    private OnclickConfirm onclickConfirm;
    private RelativeLayout mRltSwitch;
    /**
     * Set just before a drag programmatically unchecks Auto, so the checkbox listener clears it
     * and returns once instead of also reporting its own 100 % or High value; the drag handler
     * then reports the slider value itself.
     */
    private boolean isChangeAutoFanRemark = false;

    public OnclickConfirm getOnclickConfirm() {
        return onclickConfirm;
    }

    /**
     * With no listener set, every slider and switch change still updates the labels but is
     * reported nowhere.
     */
    public void setOnclickConfirm(OnclickConfirm onclickConfirm) {
        this.onclickConfirm = onclickConfirm;
    }

    /**
     * The display is cached once here so every sheet can be widened to the full screen width.
     */
    public MineDialog(Context context) {
        this.context = context;
        initDisplay();
    }

    /**
     * Public and re-callable, so the cached default display can be refreshed before the next
     * build.
     */
    public void initDisplay() {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * 功能 ：抽湿
     */
    public void builderProgress(final int flag, int humi, int runModel) {
        // flag is never interpreted here; it is passed back unchanged as machineType in every
        // callback, and humi should lie in 35..85.
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet_prograss, null);
        // Minimum width equals the display width in pixels, which stretches the sheet edge to
        // edge.
        view.setMinimumWidth(display.getWidth());

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_auto = (TextView) view.findViewById(R.id.txt_auto);
        txt_function = (TextView) view.findViewById(R.id.txt_function);
        txt_function_num = (TextView) view.findViewById(R.id.txt_function_num);
        seekbar = (SeekBar) view.findViewById(R.id.seekbar);
        // Run model 6 turns the switch on and makes the slider draggable; any other model shows it
        // off and locked.
        check_switch = (CheckBox) view.findViewById(R.id.check_switch);
        // run model 6: dehumidify
        if (runModel == 6) {
            check_switch.setChecked(true);
            seekbar.setEnabled(true);
        } else {
            check_switch.setChecked(false);
            seekbar.setEnabled(false);
        }

        // Worked example: humi 60 gives max 50 and progress 25; a humi outside 35..85 is clamped
        // by the SeekBar to 0 or 50.
        seekbar.setMax((mHumiMaxValue - mHumiMinValue));
        seekbar.setProgress(humi - mHumiMinValue);
        txt_title.setText(R.string.custom_dry);
        txt_auto.setText(R.string.on_off);
        txt_function.setText(R.string.humidity);
        txt_function_num.setText(humi + "%");

        seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The offset is added back, so a release at progress 25 reports 60.
                int humidity = seekBar.getProgress() + mHumiMinValue;
                L.i("yun", "抽湿 ：mSeekBar.getProgress() =  " + humidity);
                if (onclickConfirm != null) {
                    // Reported only on release, together with the current switch state, so a drag
                    // yields one callback and not one per step.
                    onclickConfirm.onConfirm(flag, check_switch.isChecked(), humidity);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates only the label while dragging; no callback is made until release.
                if (txt_function_num != null) {
                    txt_function_num.setText(
                            progress + mHumiMinValue + "%");
                }

            }
        });
        // Toggling locks or unlocks the slider and reports at once with the current humidity, so
        // switching on also sends the target value.
        check_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                seekbar.setEnabled(true);
            } else {
                seekbar.setEnabled(false);
            }
            if (onclickConfirm != null) {
                onclickConfirm.onConfirm(flag, check_switch.isChecked(),
                        seekbar.getProgress() + mHumiMinValue);
            }
            txt_function_num.setText(seekbar.getProgress() + mHumiMinValue + "%");

        });
        txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        // The confirm button is hidden, so changes are normally reported by the slider and switch
        // listeners; the handler below only runs if the button is shown again.
        txt_sure.setVisibility(View.GONE);
        txt_sure.setOnClickListener(v -> {
            if (onclickConfirm != null) {
                onclickConfirm.onConfirm(flag, check_switch.isChecked(),
                        seekbar.getProgress() + mHumiMinValue);
            }
            dialog.dismiss();
        });
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(v -> dialog.dismiss());

        // The sheet is pinned to the bottom-left corner with zero offsets.
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // The back key does not close the sheet, but a touch outside it does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 功能 ： 无级风
     */
    public void builderNoWind(int flag) {
        // Reads the current fan speed from Content.currstatus directly, so that status must be
        // non-null when this overload is used.
        builderNoWind(flag, Content.currstatus.fanSpeed);
    }

    /**
     * 功能 ： 无级风
     *
     * @param mode 当前风速
     */
    public void builderNoWind(final int flag, byte mode) {
        // mode 102 means Auto; any other value is a fan percentage shown as-is, and flag is passed
        // through unchanged to every callback.
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet_prograss, null);
        view.setMinimumWidth(display.getWidth());

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_auto = (TextView) view.findViewById(R.id.txt_auto);
        txt_function = (TextView) view.findViewById(R.id.txt_function);
        txt_function_num = (TextView) view.findViewById(R.id.txt_function_num);
        // fanTxt is the label left in place when the branch below is skipped.
        txt_function_num.setText(getFanTxt());
        seekbar = (SeekBar) view.findViewById(R.id.seekbar);
        check_switch = (CheckBox) view.findViewById(R.id.check_switch);

        txt_title.setText(R.string.wind);
        txt_auto.setText(R.string.Automatic);
        txt_function.setText(R.string.wind);

        // When virtual or with no status, the switch and slider keep their layout defaults and the
        // label keeps fanTxt.
        if (!Content.isVirtual && Content.currstatus != null) {
            // 102: automatic fan speed
            if (mode == 102) {
                check_switch.setChecked(true);
                seekbar.setProgress(102);
                txt_function_num.setText(
                        R.string.Auto);
            } else {
                check_switch.setChecked(false);
                // Example: mode 45 puts the slider at 45 and shows "45%".
                seekbar.setProgress(mode);
                txt_function_num.setText((int) mode + "%");
            }
        }

        seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                L.i("yun", "无级风 ：mSeekBar.getProgress() =  " + seekBar.getProgress());
                // Dragging while Auto is on sets the flag and then unchecks, so the checkbox
                // listener returns early and only this handler reports.
                if (check_switch.isChecked()) {
                    isChangeAutoFanRemark = true;
                    check_switch.setChecked(false);
                }
                // 0 % is not allowed; the lowest reported speed is 1.
                if (seekBar.getProgress() == 0) {
                    seekBar.setProgress(1);
                }
                if (onclickConfirm != null) {
                    // Reads seekbar after the clamp above, so a release at 0 reports 1 with the
                    // switch off.
                    onclickConfirm.onConfirm(flag, check_switch.isChecked(), seekbar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows 1% for position 0, matching the clamp applied on release.
                if (progress == 0) {
                    progress = 1;
                }
                txt_function_num.setText(progress + "%");
            }
        });

        // Checking reports 102 (Auto); a user uncheck, not caused by a drag, falls back to 100 %
        // and reports that.
        check_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // setProgress can fire onProgressChanged, which writes a percentage, so the Auto
                // label is set after it to win.
                seekbar.setProgress(102);
                txt_function_num
                        .setText(R.string.Auto);
                if (onclickConfirm != null) {
                    onclickConfirm.onConfirm(flag, check_switch.isChecked(), 102);
                }
            } else {
                if (isChangeAutoFanRemark) {
                    isChangeAutoFanRemark = false;
                    return;
                }
                // A progress change here relabels to "100%" through onProgressChanged; the
                // explicit text keeps the label right when the slider was already at 100.
                seekbar.setProgress(100);
                txt_function_num.setText("100%"
                );
                if (onclickConfirm != null) {
                    onclickConfirm.onConfirm(flag, check_switch.isChecked(), 100);
                }
            }

        });

        txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        txt_sure.setVisibility(View.GONE);
        txt_sure.setOnClickListener(v -> {
            if (onclickConfirm != null) {
                onclickConfirm.onConfirm(flag, check_switch.isChecked(),
                        seekbar.getProgress());
            }
            dialog.dismiss();
        });
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(v -> dialog.dismiss());

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void builderNaturalFlow(Boolean showSwitch, Boolean isNeedMid, Boolean isOneSpeed) {
        // Uses Content.currstatus.fanSpeed directly, so that status must be non-null when this
        // overload is used.
        builderNaturalFlow(showSwitch, isNeedMid, isOneSpeed, Content.currstatus.fanSpeed);
    }

    /**
     * 功能 ： 有级风
     *
     * @param mode 当前风速
     */
    public void builderNaturalFlow(Boolean showSwitch, Boolean isNeedMid, Boolean isOneSpeed, byte mode) {
        // showSwitch shows the Auto row; isNeedMid gives three steps Low/Mid/High (40/60/80),
        // otherwise two steps Low/High (40/80); isOneSpeed forces Low. Every callback from this
        // sheet passes -1 as machineType.
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet_prograss, null);
        view.setMinimumWidth(display.getWidth());

        txt_title_natural = (TextView) view.findViewById(R.id.txt_title);
        txt_title_natural.setText(R.string.wind);
        txt_auto_natural = (TextView) view.findViewById(R.id.txt_auto);
        txt_auto_natural.setText(R.string.Automatic);
        txt_function_natural = (TextView) view.findViewById(R.id.txt_function);
        txt_function_natural.setText(R.string.wind);
        txt_function_num_natural = (TextView) view.findViewById(R.id.txt_function_num);
        txt_function_num_natural.setText(getFanTxt());
        check_switch_natural = (CheckBox) view.findViewById(R.id.check_switch);
        mSeekBar = (SeekBar) view.findViewById(R.id.seekbar);
        mRltSwitch = (RelativeLayout) view.findViewById(R.id.rlt_switch);
        if (showSwitch) {
            mRltSwitch.setVisibility(View.VISIBLE);
        } else {
            mRltSwitch.setVisibility(View.GONE);
        }

        // Starts unchecked and draggable; only mode 102 checks the switch below.
        check_switch_natural.setChecked(false);
        mSeekBar.setEnabled(true);

        // Mapping: any mode up to 40 (negative bytes included) shows Low at 1, 41..60 shows Mid at
        // 50, exactly 80 shows High at 100, and 102 shows Auto. Other values keep the default
        // progress and the fanTxt label. The listeners are attached later, so these seeds fire no
        // callback.
        if (!Content.isVirtual && Content.currstatus != null) {
            if (mode <= 40) {
                mSeekBar.setProgress(1);
                txt_function_num_natural.setText(R.string.Low);
            } else if (mode <= 60) {
                mSeekBar.setProgress(50);
                txt_function_num_natural.setText(R.string.Mid);
            } else if (mode == 80) {
                mSeekBar.setProgress(100);
                txt_function_num_natural.setText(R.string.High);
            } else if (mode == 102) {
                mSeekBar.setProgress(102);
                txt_function_num_natural.setText(
                        R.string.Auto);
                check_switch_natural.setChecked(true);
            }
        }

        mSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int speed = 0;
                int currentProgress = mSeekBar.getProgress();
                // Same drag-over-Auto handling as the stepless sheet: the flag makes the checkbox
                // listener skip its own report.
                if (check_switch_natural.isChecked()) {
                    isChangeAutoFanRemark = true;
                    check_switch_natural.setChecked(false);
                }
                Log.d("lq", "isNeedMid: " + isNeedMid + "isOneSpeed" + isOneSpeed);
                // Both mappings cover every progress, so a speed is always chosen. Example:
                // progress 55 gives Mid (60) with three steps and High (80) with two.
                if (isNeedMid) {
                    if (currentProgress <= 40) {
                        speed = 40;
                        txt_function_num_natural.setText(R.string.Low);
                    } else if (mSeekBar.getProgress() > 40 && mSeekBar.getProgress() < 80) {
                        speed = 60;
                        txt_function_num_natural.setText(R.string.Mid);
                    } else if (currentProgress >= 80) {
                        speed = 80;
                        txt_function_num_natural.setText(R.string.High);
                    }
                } else {

                    if (currentProgress < 50) {
                        speed = 40;
                        txt_function_num_natural.setText(R.string.Low);
                    } else if (currentProgress >= 50) {
                        speed = 80;
                        txt_function_num_natural.setText(R.string.High);
                    }

                }
                // Applied after the mapping, so one-speed units report 40 and Low for any
                // position.
                if (isOneSpeed) {
                    speed = 40;
                    txt_function_num_natural.setText(R.string.Low);
                }

                L.i("yun", "有级风 ：mSeekBar.getProgress() =  " + mSeekBar.getProgress());
                if (onclickConfirm != null) {
                    onclickConfirm.onConfirm(-1, check_switch_natural.isChecked(), speed);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Mirrors the release mapping for the label only; the slider itself is not snapped
                // to the step.
                int currentProgress = mSeekBar.getProgress();
                if (isNeedMid) {
                    if (currentProgress <= 40) {
                        txt_function_num_natural.setText(R.string.Low);
                    } else if (mSeekBar.getProgress() > 40 && mSeekBar.getProgress() < 80) {
                        txt_function_num_natural.setText(R.string.Mid);
                    } else if (currentProgress >= 80) {
                        txt_function_num_natural.setText(R.string.High);
                    }
                } else {
                    if (currentProgress < 50) {
                        txt_function_num_natural.setText(R.string.Low);
                    } else if (currentProgress >= 50) {
                        txt_function_num_natural.setText(R.string.High);
                    }

                }


                if (isOneSpeed) {
                    txt_function_num_natural.setText(R.string.Low);
                }
            }
        });

        check_switch_natural.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // A resulting onProgressChanged writes a step label, so the Auto text is set after
                // it.
                mSeekBar.setProgress(102);
                txt_function_num_natural
                        .setText(R.string.Auto);
                if (onclickConfirm != null) {
                    onclickConfirm.onConfirm(-1, check_switch_natural.isChecked(), 102);
                }
            } else {
                if (isChangeAutoFanRemark) {
                    isChangeAutoFanRemark = false;
                    return;
                }
                // Turning Auto off reports High (80), or Low (40) on one-speed units, and parks the
                // slider at 100.
                txt_function_num_natural.setText(isOneSpeed ? R.string.Low : R.string.High);
                // A progress change fires onProgressChanged, whose mapping at 100 gives the same
                // High, or Low when isOneSpeed.
                mSeekBar.setProgress(100);
                if (onclickConfirm != null) {
                    onclickConfirm.onConfirm(-1, check_switch_natural.isChecked(), isOneSpeed ? 40 : 80);
                }
            }

        });

        txt_sure = (TextView) view.findViewById(R.id.txt_sure);
        txt_sure.setVisibility(View.GONE);
        // Hidden like the others; if shown, it always maps with three steps and ignores isNeedMid
        // and isOneSpeed.
        txt_sure.setOnClickListener(v -> {
            if (onclickConfirm != null) {
                int speed = 0;
                int currentProgress = mSeekBar.getProgress();

                if (currentProgress <= 40) {
                    speed = 40;
                } else if (mSeekBar.getProgress() > 40 && mSeekBar.getProgress() < 80) {
                    speed = 60;
                } else if (currentProgress >= 80) {
                    speed = 80;
                }

                onclickConfirm.onConfirm(-1,
                        check_switch_natural.isChecked(),
                        speed);
            }
            dialogForNatural.dismiss();
        });

        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(v -> dialogForNatural.dismiss());

        // This sheet gets its own dialog field, so its handlers never dismiss a humidity or
        // stepless sheet.
        dialogForNatural = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialogForNatural.setContentView(view);
        Window dialogWindow = dialogForNatural.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialogForNatural.setCancelable(false);
        dialogForNatural.setCanceledOnTouchOutside(true);
        dialogForNatural.show();
    }

    /**
     * Initial label text for the fan sheets; when null, the label shows empty text.
     */
    public String getFanTxt() {
        return fanTxt;
    }

    public void setFanTxt(String fanTxt) {
        this.fanTxt = fanTxt;
    }

    /**
     * machineType is the builder's flag, or -1 for the stepped sheet. progressValue is a humidity
     * percent, a fan percent of 1..100, 102 for Auto, or a 40/60/80 step.
     */
    public interface OnclickConfirm {
        void onConfirm(int machineType, boolean btnIsChecked, int progressValue);
    }
}
