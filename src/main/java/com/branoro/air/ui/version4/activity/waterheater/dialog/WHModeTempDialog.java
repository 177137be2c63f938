/*
 * A bottom-sheet dialog with two wheels: one for three heating modes and one for temperatures from
 * minTemp to maxTemp in the chosen unit. The wheel positions are kept in two index fields.
 * setSelected maps a device mode and temperature to those positions, and confirm maps them back
 * and passes them to OnConfirmListener. Set the title and cancel listener before builderDialog,
 * because both are read while the view is built; the confirm listener is read at click time. show
 * does nothing until builderDialog has run.
 */
package com.branoro.air.ui.version4.activity.waterheater.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.widget.OnWheelChangedListener;
import com.branoro.widget.WheelView;
import com.branoro.widget.adapters.ArrayWheelAdapter;

/**
 * 热水器模式、温度设置dialog
 */
public class WHModeTempDialog implements OnWheelChangedListener {

    //manner
    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private OnConfirmListener mConfirmOnClickListener;
    private View.OnClickListener mCancelOnClickListener;
    //view
    private TextView mTitleTxt;
    private WheelView mModeWheel;
    private WheelView mTempWheel;
    //data
    private String mTitleLabel;
    /**
     * The unit only chooses the label suffix; the temperature values themselves are not converted.
     */
    private boolean mIsCelsiusUnit = true;
    /**
     * Wheel positions: 0 is e-heating, 1 is economy and 2 is hybrid, matching the label order in
     * updateWheelView.
     */
    private int mModeSelectedIndex = 0;
    private int mTempSelectedIndex = 0;
    private int mMinTemp;
    private int mMaxTemp;

    public WHModeTempDialog(Context context, int minTemp, int maxTemp, boolean isCelsiusUnit) {
        this.mContext = context;
        this.mMinTemp = minTemp;
        this.mMaxTemp = maxTemp;
        this.mIsCelsiusUnit = isCelsiusUnit;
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
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
    }

    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wh_mode_temp_setting, null);
        mTitleTxt = mView.findViewById(R.id.title);
        mModeWheel = mView.findViewById(R.id.modeWheelView);
        mTempWheel = mView.findViewById(R.id.tempWheelView);
        View cancelBtn = mView.findViewById(R.id.cancelBtn);
        // The cancel listener is read at this point, so it must be set before builderDialog.
        cancelBtn.setOnClickListener(getCancelOnClickListener());
        View confirmBtn = mView.findViewById(R.id.confirmBtn);
        // The confirm listener is looked up only on click, so it can be set after the dialog is
        // built.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The title is applied only if it was set before builderDialog; otherwise the layout's own
        // text stays.
        if(!TextUtils.isEmpty(mTitleLabel)) {
            mTitleTxt.setText(mTitleLabel);
        }
        updateWheelView();
    }

    private void updateWheelView() {
        String unitLabel = mContext.getString(R.string.celsius_label);
        if(!mIsCelsiusUnit){
            unitLabel = mContext.getString(R.string.fahrenheit_label);
        }
        // This order must match the switches in confirm and setSelected.
        String[] labels = new String[] {
                mContext.getString(R.string.wh_label_eheating_mode),
                mContext.getString(R.string.wh_label_economy_mode),
                mContext.getString(R.string.wh_label_hybrid_mode)
        };
        mModeWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, labels));
        mModeWheel.setVisibleItems(5);
        mModeWheel.setCyclic(false);
        mModeWheel.setVisibility(View.VISIBLE);
        mModeWheel.addChangingListener(this);


        // Both ends are included: for example, a range of 35 to 75 gives 41 labels, and position 0
        // shows 35.
        int size = mMaxTemp - mMinTemp + 1;
        String[] tempLabels = new String[size];
        for (int i = 0; i < size; i++) {
            // Single-digit values get a leading space so they line up with two-digit values; for
            // example, 5 becomes " 5" plus the unit.
            if (mMinTemp + i < 10) {
                tempLabels[i] = " " + String.valueOf(mMinTemp + i) + unitLabel;
            } else {
                tempLabels[i] = String.valueOf(mMinTemp + i) + unitLabel;
            }
        }
        mTempWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, tempLabels));
        mTempWheel.setVisibleItems(5);
        mTempWheel.setCyclic(false);
        mTempWheel.setVisibility(View.VISIBLE);
        mTempWheel.addChangingListener(this);
        initData();
    }

    /**
     * 初始化值
     */
    private void initData() {
        // setSelected can run before builderDialog while the wheels are still null; the stored
        // positions are then applied when the view is built.
        if(null != mModeWheel && null != mTempWheel) {
            mModeWheel.setCurrentItem(mModeSelectedIndex);
            mTempWheel.setCurrentItem(mTempSelectedIndex);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if(wheel == mModeWheel){
            mModeSelectedIndex = newValue;
        }else if(wheel == mTempWheel){
            mTempSelectedIndex = newValue;
        }
    }

    /**
     * confirm
     */
    private void confirm(){
        if(null == getConfirmOnClickListener()){
            return;
        }
        // A position outside 0 to 2 leaves the mode at 0.
        int mode = 0;
        // 滚轮位置转换为设备模式值
        switch (mModeSelectedIndex){
            case 0:
                mode = WHStatusModel.MODE_E_HEATING;
                break;
            case 1:
                mode = WHStatusModel.MODE_ECONOMY;
                break;
            case 2:
                mode = WHStatusModel.MODE_HYBRID;
                break;
        }
        // The temperature is the range start plus the position; for example, with a minimum of 35,
        // position 5 gives 40.
        int temp = mMinTemp + mTempSelectedIndex;
        // confirm does not dismiss the dialog, so the listener has to close it.
        getConfirmOnClickListener().onConfirm(mode, temp);
    }


    public Dialog getDialog() {
        return mDialog;
    }

    public OnConfirmListener  getConfirmOnClickListener() {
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
        this.mTitleLabel = titleLabel;
    }

    public void setSelected(int mode, int temp) {
        // An unknown mode keeps the previous mode position.
        switch (mode){
            case WHStatusModel.MODE_ECONOMY:
                this.mModeSelectedIndex = 1;
                break;
            case WHStatusModel.MODE_HYBRID:
                this.mModeSelectedIndex = 2;
                break;
            case WHStatusModel.MODE_E_HEATING:
                this.mModeSelectedIndex = 0;
                break;
        }
        // Out-of-range temperatures are clamped; with a range of 35 to 75, 80 selects position 40
        // (75) and 30 selects position 0 (35).
        if(temp < mMinTemp){
            mTempSelectedIndex = 0;
        }else if(temp > mMaxTemp){
            mTempSelectedIndex = mMaxTemp - mMinTemp;
        }else{
            mTempSelectedIndex = temp - mMinTemp;
        }
        // The wheels move at once only if they have been built; otherwise the positions wait for
        // builderDialog.
        initData();
    }

    public interface OnConfirmListener {
        void onConfirm(int mode, int temp);
    }
}
