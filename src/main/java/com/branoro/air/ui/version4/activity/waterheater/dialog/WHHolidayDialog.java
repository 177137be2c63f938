/*
 * A bottom-sheet dialog with one wheel listing the day counts 1 to 180, which tracks the selected
 * wheel position. Callers set the confirm and cancel listeners, then call builderDialog, then
 * show. The listeners are attached while the view is built, so setting them later does not reach
 * the buttons, and show does nothing before builderDialog. getSelectedIndex returns a zero-based
 * position, so position 0 stands for the label 1.
 */
package com.branoro.air.ui.version4.activity.waterheater.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.branoro.air.ui.R;
import com.branoro.widget.OnWheelChangedListener;
import com.branoro.widget.WheelView;
import com.branoro.widget.adapters.ArrayWheelAdapter;

/**
 * 热水器假日设置dialog
 */
public class WHHolidayDialog implements OnWheelChangedListener {

    /**
     * This is the number of wheel entries; the labels run from 1 to 180.
     */
    private static final int MAX_WHEEL_SIZE = 180;
    //manner
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private View.OnClickListener mConfirmOnClickListener;
    private View.OnClickListener mCancelOnClickListener;
    //view
    private WheelView mWheel;
    //data
    private int selectedIndex = 0; //that is item position, not selected value

    /**
     * The starting value is a wheel position; for example, 4 opens the wheel on the label 5.
     */
    public WHHolidayDialog(Context context, int selectedIndex) {
        this.mContext = context;
        this.selectedIndex = selectedIndex;
    }

    /**
     * show dialog
     */
    public void show() {
        if(null != mDialog && !mDialog.isShowing()){
            mDialog.show();
        }
    }

    public void builderDialog() {
        initView();
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(mView);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The back key does not close the dialog, but a tap outside it does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wh_holiday_setting, null);
        mWheel = mView.findViewById(R.id.dayWheelView);
        View cancelBtn = mView.findViewById(R.id.cancelBtn);
        // The listener is read at this point, so it is null unless it was set before
        // builderDialog.
        cancelBtn.setOnClickListener(getCancelOnClickListener());
        View confirmBtn = mView.findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(getConfirmOnClickListener());
        updateWheelView();

    }

    private void updateWheelView() {
        String[] labels = new String[MAX_WHEEL_SIZE];
        int temp = 0;
        for (int i = 0; i < MAX_WHEEL_SIZE; i++) {
            // Each label is its position plus one, so the last position, 179, shows 180.
            temp = i+ 1;
            labels[i] = String.valueOf(temp);
        }
        mWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, labels));
        mWheel.setVisibleItems(5);
        mWheel.setCyclic(false);
        mWheel.setVisibility(View.VISIBLE);
        mWheel.addChangingListener(this);
        // This runs last, so the wheel already has its labels when the stored position is applied.
        initData();
    }

    /**
     * 初始化值
     */
    private void initData() {
        mWheel.setCurrentItem(selectedIndex);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel's current position is stored, and getSelectedIndex returns it.
        selectedIndex = wheel.getCurrentItem();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public View.OnClickListener getConfirmOnClickListener() {
        return mConfirmOnClickListener;
    }

    public void setConfirmOnClickListener(View.OnClickListener confirmOnClickListener) {
        this.mConfirmOnClickListener = confirmOnClickListener;
    }

    public View.OnClickListener getCancelOnClickListener() {
        return mCancelOnClickListener;
    }

    public void setCancelOnClickListener(View.OnClickListener cancelOnClickListener) {
        this.mCancelOnClickListener = cancelOnClickListener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
