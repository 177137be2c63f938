/*
 * Shows a bottom-anchored dialog with an hour wheel and a minute wheel, and reports the chosen
 * time to a confirm callback. Callers set the title and listeners, call builderDialog to inflate
 * the layout and fill the wheels, then call show; show does nothing until builderDialog has run.
 * Both wheels report moves to onChanged, which keeps the two selected indices current. The confirm
 * button turns the minute index back into minutes using the step chosen by mIsTenMinScale.
 * setSelectedTime takes minutes, stores the matching wheel index, and applies it at once only if
 * the wheels already exist.
 */
package com.branoro.air.ui.version4.activity.waterheater.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.widget.OnWheelChangedListener;
import com.branoro.widget.WheelView;
import com.branoro.widget.adapters.ArrayWheelAdapter;

/**
 * 热水器时间选择弹窗
 */

public class WHTimeDialog implements OnWheelChangedListener {

    private Context mContext;
    private Dialog mDialog;
    // Layout
    private View mView;
    // Widgets
    private TextView mTitleTxt;
    private WheelView mHourWheel;
    private WheelView mMinWheel;
    // Listeners
    private OnConfirmListener mConfirmOnClickListener;
    private View.OnClickListener mCancelOnClickListener;
    // labels
    private String mTitleLabel;

    /**
     * These are wheel positions, not clock values: the hour index equals the hour, while the
     * minute index counts steps whose size depends on mIsTenMinScale.
     */
    private int hourSelectedIndex;
    private int minSelectedIndex;

    /**
     * Any value other than 1 or 2 falls through to the one-minute scale in every branch below; the
     * three-argument constructor keeps the default of 1.
     */
    private int mIsTenMinScale = 1; //1刻度为10分钟、0刻度为1分钟、2刻度为15分钟
    
    public interface OnConfirmListener {
        void onConfirm(int hourSelectedIndex, int minSelectedIndex);
    }

    /**
     * Both indices are taken as raw wheel positions, unlike setSelectedTime, so on the ten-minute
     * scale a minute value of 3 selects "30".
     */
    public WHTimeDialog(Context context, int hourSelectedIndex, int minSelectedIndex) {
        mContext = context;
        this.hourSelectedIndex = hourSelectedIndex;
        this.minSelectedIndex = minSelectedIndex;
    }

    public WHTimeDialog(Context context, int hourSelectedIndex, int minSelectedIndex, int isTenMinScale) {
        mContext = context;
        this.hourSelectedIndex = hourSelectedIndex;
        this.minSelectedIndex = minSelectedIndex;
        this.mIsTenMinScale = isTenMinScale;
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
    
    public void builderDialog() {
        initView();
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(mView);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
    }

    private void initView() {

        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wh_time_setting, null);
        mTitleTxt = (TextView)mView.findViewById(R.id.title);
        mHourWheel = (WheelView)mView.findViewById(R.id.hourWheelView);
        mMinWheel = (WheelView)mView.findViewById(R.id.minWheelView);

        // The cancel listener is read only once, here, so it must be set before builderDialog; a
        // later setCancelOnClickListener never reaches the button.
        mView.findViewById(R.id.cancelBtn).setOnClickListener(getCancelOnClickListener());
        mView.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener is looked up at click time, so it may be set after
                // building. For example, on the fifteen-minute scale index 2 is reported as 30
                // minutes. Nothing here dismisses the dialog.
                if (getConfirmOnClickListener() != null) {
                    if (mIsTenMinScale == 1) {
                        getConfirmOnClickListener().onConfirm(hourSelectedIndex, minSelectedIndex * 10);
                    } else if(mIsTenMinScale == 2){
                        getConfirmOnClickListener().onConfirm(hourSelectedIndex, minSelectedIndex * 15);
                    } else {
                        getConfirmOnClickListener().onConfirm(hourSelectedIndex, minSelectedIndex);
                    }
                }
            }
        });
        // The title is also read only during building; a null or empty label leaves the layout's
        // own title text in place.
        if (!TextUtils.isEmpty(mTitleLabel)) {
            mTitleTxt.setText(mTitleLabel);
        }
        updateWheelView();
    }

    private void updateWheelView() {

        {
            // Hour labels are zero-padded to two digits, "00" to "23", so each index equals its
            // hour.
            String[] strArr = new String[24];
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    strArr[i] = "0" + String.valueOf(i);
                } else {
                    strArr[i] = String.valueOf(i);
                }
            }
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(mContext, strArr);
            mHourWheel.setViewAdapter(adapter);
            mHourWheel.setVisibleItems(5);
            mHourWheel.setCyclic(false);
            mHourWheel.setVisibility(View.VISIBLE);
            mHourWheel.addChangingListener(this);
        }
        {
            String[] strArr;
            // The ten-minute and fifteen-minute scales list only whole steps within the hour; the
            // one-minute scale lists "00" to "59".
            if (mIsTenMinScale == 1) {
                strArr = new String[]{"00","10","20","30","40","50"};
            } else if(mIsTenMinScale == 2){
                strArr = new String[]{"00","15","30","45"};
            } else {
                strArr = new String[60];
                for (int i = 0; i < 60; i++) {
                    if (i < 10) {
                        strArr[i] = "0" + String.valueOf(i);
                    } else {
                        strArr[i] = String.valueOf(i);
                    }
                }
            }
            ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(mContext, strArr);
            mMinWheel.setViewAdapter(adapter);
            mMinWheel.setVisibleItems(5);
            mMinWheel.setCyclic(false);
            mMinWheel.setVisibility(View.VISIBLE);
            mMinWheel.addChangingListener(this);
        }

        // Runs after both adapters are set, so that indices given to the constructor or to
        // setSelectedTime before building are restored on the new wheels.
        initData();
    }

    private void initData() {
        // This guard covers setSelectedTime calls made before builderDialog; the stored indices
        // are applied later, once the wheels are built.
        if (mHourWheel == null || mMinWheel == null) {
            return;
        }
        mHourWheel.setCurrentItem(hourSelectedIndex);
        mMinWheel.setCurrentItem(minSelectedIndex);
    }

    /**
     * Keeps the indices in step with wheel scrolling, so confirm reports the last position shown
     * without reading the wheels.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mHourWheel) {
            hourSelectedIndex = newValue;
        } else if (wheel == mMinWheel) {
            minSelectedIndex = newValue;
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public OnConfirmListener getConfirmOnClickListener() {
        return mConfirmOnClickListener;
    }

    public void setConfirmOnClickListener(OnConfirmListener confirmOnClickListener) {
        this.mConfirmOnClickListener = confirmOnClickListener;
    }

    public View.OnClickListener getCancelOnClickListener() {
        return mCancelOnClickListener;
    }

    public void setCancelOnClickListener(View.OnClickListener cancelOnClickListener) {
        this.mCancelOnClickListener = cancelOnClickListener;
    }

    public void setTitleLabel(String titleLabel) {
        mTitleLabel = titleLabel;
    }

    /**
     * Minutes are converted with integer division: 35 on the ten-minute scale gives index 3, shown
     * as "30"; 50 on the fifteen-minute scale gives index 3, shown as "45".
     */
    public void setSelectedTime(int hourSelectedIndex, int minSelectedIndex) {
        this.hourSelectedIndex = hourSelectedIndex;
        if (mIsTenMinScale == 1) {
            this.minSelectedIndex = minSelectedIndex / 10;
        } else if(mIsTenMinScale == 2){
            this.minSelectedIndex = minSelectedIndex / 15;
        }else {
            this.minSelectedIndex = minSelectedIndex;
        }
        initData();
    }
}
