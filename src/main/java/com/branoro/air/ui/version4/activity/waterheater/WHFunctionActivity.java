/*
 * Function menu for the current water heater: shows the stored favorite mode and temperature,
 * toggles the device's temperature unit, deletes the device, and opens the schedule, disinfection
 * and information screens. State comes from the device's WHStatusModel, kept current through
 * onStatusChange, and from a WHFavoriteBean passed in the intent and later replaced by events.
 * Unit and favorite edits are posted on EventBus with a loading indicator shown. refresh, run
 * after a status push or a favorite event, hides the indicator and redraws. Favorite temperatures
 * are held in Celsius and converted to the current unit for display and for the dialog.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.activity.HomeActivity;
import com.branoro.air.ui.activity.InformationActivity;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.QCheckBox;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.TemperatureUnit;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.waterheater.dialog.WHModeTempDialog;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateFavoriteEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateFavoriteNotifyEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateTempUnitEvent;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cons.Content;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能
 */
public class WHFunctionActivity extends JBaseActivity implements OnStatusChangeListener {

    /**
     * Intent extra key under which callers pass a WHFavoriteBean.
     */
    public static final String KEY_FAVORITE_DATA = "KEY_FAVORITE_DATA";

    private Device mDevice;
    private WHStatusModel mWHStatusModel;
    private WHFavoriteBean mWHFavoriteBean;

    private TextView mFavoriteTxt;
    private View mFavoriteItem;
    private View mSchedulesItem;
    private View mDisinfectionItem;
    private View mCheckItem;
    private View mAboutItem;
    private View mDeleteItem;
    private QCheckBox mUnitSwitch;

    private WHModeTempDialog mWHModeTempDialog;
    /**
     * Unit and temperature range, copied from the status on load and on every refresh; the
     * mode/temperature dialog is built with these values.
     */
    private boolean mIsCelsiusUnit = true;
    private int mMinTempSet;
    private int mMaxTempSet;

    @Override
    public int setLayout() {
        return R.layout.activity_water_heater_function_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice != null) {
            if (mDevice.getStatus() != null && mDevice.getStatus() instanceof WHStatusModel) {
                mWHStatusModel = (WHStatusModel) mDevice.getStatus();
                mIsCelsiusUnit = mWHStatusModel.isCelsiusUnit();
                mMinTempSet = mWHStatusModel.getMinTempSet();
                mMaxTempSet = mWHStatusModel.getMaxTempSet();
            }
            mDevice.addStatusChangeListener(this);
        }

        // May be null or without a temperature (none stored yet); refresh then leaves the favorite text unset.
        mWHFavoriteBean = ApiCompat.getSerializableExtraCompat(getIntent(), KEY_FAVORITE_DATA, WHFavoriteBean.class);
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.function);
    }

    @Override
    public void initView() {
        mFavoriteTxt = (TextView) findViewById(R.id.favoriteText);
        mFavoriteItem = findViewById(R.id.favorite_item);
        mSchedulesItem = findViewById(R.id.schedule_item);
        mDisinfectionItem = findViewById(R.id.disinfection_item);
        mCheckItem = findViewById(R.id.check_item);
        mAboutItem = findViewById(R.id.about_item);
        mDeleteItem = findViewById(R.id.delete_item);
        mUnitSwitch = (QCheckBox) findViewById(R.id.switch_temp);

        mFavoriteItem.setOnClickListener(this);
        mSchedulesItem.setOnClickListener(this);
        mDisinfectionItem.setOnClickListener(this);
        mCheckItem.setOnClickListener(this);
        mAboutItem.setOnClickListener(this);
        mDeleteItem.setOnClickListener(this);
        mUnitSwitch.setOnClickListener(this);

        // refresh reads mWHStatusModel directly, so it expects loadData to have found a
        // WHStatusModel on the current device.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.removeStatusChangeListener(this);
        }
    }

    @Override
    public void onStatusChange(DeviceBean bean) {
        if (bean != null && bean instanceof WHStatusModel) {
            mWHStatusModel = (WHStatusModel) bean;
        }
        refresh();
    }

    @Override
    public void refresh() {
        mIsCelsiusUnit = mWHStatusModel.isCelsiusUnit();
        mMinTempSet = mWHStatusModel.getMinTempSet();
        mMaxTempSet = mWHStatusModel.getMaxTempSet();
        // Checked means Fahrenheit.
        mUnitSwitch.setChecked(!mWHStatusModel.isCelsiusUnit());

        // Ends the loading shown by changeUnit or by confirming the favorite dialog, once a status
        // push or favorite event arrives.
        hideLoad();

        if (mWHFavoriteBean != null && mWHFavoriteBean.getTemperature() != null) {
            // Hybrid is the fallback label for any mode other than the three cases below.
            String modeDesc = mContext.getString(R.string.wh_label_hybrid_mode);
            switch (mWHFavoriteBean.getMode()) {
                case WHStatusModel.MODE_ECONOMY:
                    modeDesc = mContext.getString(R.string.wh_label_economy_mode);
                    break;

                case WHStatusModel.MODE_HYBRID:
                    modeDesc = mContext.getString(R.string.wh_label_hybrid_mode);
                    break;

                case WHStatusModel.MODE_E_HEATING:
                    modeDesc = mContext.getString(R.string.wh_label_eheating_mode);
                    break;
            }

            String CELSIUS = mContext.getString(R.string.celsius_label);
            String FAHRENHEIT = mContext.getString(R.string.fahrenheit_label);
            String unit = CELSIUS;
            if (mIsCelsiusUnit) {
                unit = CELSIUS;
            } else {
                unit = FAHRENHEIT;
            }
            // With a Celsius display the two flags match and the stored Celsius value is only
            // rounded, e.g. "45.4" gives 45. With a Fahrenheit display calculateValidateTemp takes
            // its CtoF branch.
            String temp = String.format("%s%s", WHFavoriteBean.calculateValidateTemp(mIsCelsiusUnit/*最新状态的温标*/, true, mWHFavoriteBean.getTemperature()), unit);
            mFavoriteTxt.setText(String.format("%s %s", modeDesc, temp));
        }
    }

    @Override
    public void onClick(View view) {
        // Base click handling runs first, then the ids below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_top_left:
                finish();
                break;

            case R.id.favorite_item:
                showModeTempDialog();
                break;

            case R.id.schedule_item:
                navigate(WHScheduleMainActivity.class);
                break;

            case R.id.disinfection_item:
                navigate(WHDisinfectionActivity.class);
                break;

            case R.id.check_item:
                break;

            case R.id.about_item:
                navigate(InformationActivity.class);
                break;

            case R.id.delete_item:
                showDeleteDialog();
                break;

            case R.id.switch_temp:
                // The switch state is inverted here before changeUnit reads it; changeUnit sends
                // !isChecked, so an unchecked switch requests Celsius.
                mUnitSwitch.setChecked(!mUnitSwitch.isChecked());
                changeUnit();
                break;
        }
    }

    private void changeUnit() {
        showLoad();
        EventBus.getDefault().post(new WHUpdateTempUnitEvent(!mUnitSwitch.isChecked()));
        // Dropping the dialog makes the next open rebuild it, since the unit and temperature range
        // are fixed when it is constructed.
        mWHModeTempDialog = null;
    }

    private void showModeTempDialog() {
        if (mWHModeTempDialog == null) {
            mWHModeTempDialog = new WHModeTempDialog(this, mMinTempSet, mMaxTempSet, mIsCelsiusUnit);
            mWHModeTempDialog.setConfirmOnClickListener(new WHModeTempDialog.OnConfirmListener() {
                @Override
                public void onConfirm(int mode, int temp) {
                    showLoad();

                    // 最新温标
                    double dTemp = temp;
                    // The dialog returns the temperature in the display unit. A Fahrenheit value
                    // is converted so the favorite is kept in Celsius, stored as String.valueOf a
                    // double, e.g. 45 becomes "45.0".
                    if (!mIsCelsiusUnit) {
                        dTemp = TemperatureUnit.FtoC(dTemp);
                    }
                    WHFavoriteBean favoriteBean = new WHFavoriteBean(String.valueOf(dTemp), mode);
                    // The same event type is handled by onReceiveEvent below, which takes the new
                    // favorite and redraws.
                    EventBus.getDefault().post(new WHUpdateFavoriteEvent(favoriteBean, true));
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
        // With no stored favorite the dialog preselects mode 2 and the lowest allowed temperature.
        if (mWHFavoriteBean == null || mWHFavoriteBean.getTemperature() == null) {
            mWHModeTempDialog.setSelected(2, mMinTempSet);
        } else {
            // 最新温标
            if (mIsCelsiusUnit) {
                mWHModeTempDialog.setSelected(mWHFavoriteBean.getMode(), (int) Math.round(Double.parseDouble(mWHFavoriteBean.getTemperature())));
            } else {
                // Stored Celsius is converted to Fahrenheit and rounded to match the dialog's
                // unit.
                mWHModeTempDialog.setSelected(mWHFavoriteBean.getMode(), (int) Math.round(TemperatureUnit.CtoF(Double.parseDouble(mWHFavoriteBean.getTemperature()))));
            }
        }
        mWHModeTempDialog.show();
    }

    /**
     * 显示删除设备的弹框
     */
    private void showDeleteDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.Delete_device);
        builder.setMessage(R.string.delete_device_content);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.yes_but, (dialog, which) -> {
            // Deletes the device held in Content.currDevice, not mDevice; on error only a toast is
            // shown and the screen stays.
            MSmartSDKHelper.getUserDeviceManager().deleteDevice(Content.currDevice.getApplianceId(), new MSmartCallback() {

                @Override
                public void onError(MSmartErrorMessage msg) {
                    postShowToast(StringUtils.handleErrorMessage(msg));
                }

                @Override
                public void onComplete() {
                    deleteSuccess();
                }
            });
            // The dialog is cancelled as soon as the request is issued, without waiting for its
            // result.
            dialog.cancel();
        });
        builder.create().show();
    }

    /**
     * 删除设备成功
     */
    final void deleteSuccess() {
        toast(R.string.DeleteSuccessfully);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("index_page", "0");
        // CLEAR_TOP removes activities above an existing HomeActivity from the back stack;
        // index_page is passed as the string "0".
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateFavoriteEvent event) {
        if (event != null) {
            // Replaces the favorite with the event's bean, including one posted from this screen's
            // own dialog.
            mWHFavoriteBean = event.getFavoriteBean();
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateFavoriteNotifyEvent event) {
        if (event != null) {
            // Redraws with the favorite already held, so only the loading indicator and the
            // status-derived fields change.
            hideLoad();
            refresh();
        }
    }

}
