/*
 * Shows one scene device in a bottom sheet with its name, icon, power state and a settings
 * summary, and lets the user edit these in place on the Device. Builder.create inflates the
 * layout, sizes the window and calls init to wire the buttons; setDevice must come after create
 * because it writes into those views. The power row opens SceneSetDevicePowerDialog and the
 * settings row opens DHSettingDialog for type 0xA1 or ACSettingDialog otherwise; both write back
 * into mDevice's status or Express and redraw the text. The confirm button fills in a default type
 * and status before calling OnConfirmClickListener.
 */
package com.branoro.air.ui.version4.activity.scene;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ac.oversea.beans.Express;
import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.air.ui.R;
import com.branoro.air.ui.dialog.ACSettingDialog;
import com.branoro.air.ui.dialog.DHSettingDialog;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.api.command.DeHumiFunctions;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.dehumidificator.DeHumidification;

public class SceneSetDeviceDialog extends Dialog {
    private ImageView iv_icon;
    private TextView tv_name;
    TextView tv_power;
    private LinearLayout ll_power;
    private LinearLayout ll_setting;
    private TextView tv_setting;

    private TextView tv_next;
    Context mContext;

    Device mDevice;
    /**
     * Cached reference to mDevice's status when it is a DeHumidification, set by initDEHUData; the
     * dehumidifier settings dialog writes into this object, so its edits land directly on the
     * device's status.
     */
    private DeHumidification deHumidification;

    /**
     * Inflated content view; setViewHeight resizes it before each show.
     */
    private View mRootLayout;

    /**
     * Called by the confirm button after defaults are filled in; it must be set before that button
     * is tapped, because it is called without a null check.
     */
    private OnConfirmClickListener onConfirmClickListener;

    public SceneSetDeviceDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public OnConfirmClickListener getOnConfirmClickListener() {
        return onConfirmClickListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }

    /**
     * Looks up views by id, so it must run after the content view is added; Builder.create calls
     * it in that order.
     */
    private void init() {
        iv_icon = findViewById(R.id.iv_icon);
        tv_name = findViewById(R.id.tv_name);
        tv_power = findViewById(R.id.tv_power);
        tv_setting = findViewById(R.id.tv_setting);

        tv_next = findViewById(R.id.tv_next);
        // Dismisses first, then fills defaults: an empty type becomes "0xAC" and a null status
        // gets a new DeHumidification for type 0xA1, otherwise a new DeviceStatus. The listener
        // then sees a device with both type and status set.
        tv_next.setOnClickListener(v -> {
            //确定
            dismiss();

            // Without a device the dialog just closes and the listener is not called.
            if (mDevice == null) {
                return;
            }

            if (TextUtils.isEmpty(mDevice.getType())) {
                mDevice.setType("0xAC");
            }

            if (mDevice.getStatus() == null && !"0xA1".toUpperCase().equals(mDevice.getType().toUpperCase())) {
                mDevice.setStatus(new DeviceStatus());
            }

            if ("0xA1".toUpperCase().equals(mDevice.getType().toUpperCase())) {
                if (mDevice.getStatus() == null) {
                    mDevice.setStatus(new DeHumidification());
                    ((DeHumidification) mDevice.getStatus()).powerMode = 0;
                }
            } else {
                if (mDevice.getStatus() == null) {
                    mDevice.setStatus(new DeviceStatus());
                    ((DeviceStatus) mDevice.getStatus()).powerStatus = 0;
                }
            }

            onConfirmClickListener.onConfirmClick();
        });

        View iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            //关闭
            dismiss();
        });

        ll_power = findViewById(R.id.ll_power);
        ll_power.setOnClickListener(v -> {
            if (mDevice == null) {
                return;
            }

            // The power dialog gets the same Device object and edits it directly; its confirm
            // callback then reads the power flag back from mDevice to update this row.
            SceneSetDevicePowerDialog.Builder builder = new SceneSetDevicePowerDialog.Builder(mContext);
            SceneSetDevicePowerDialog dialog = builder.create();
            dialog.setDevice(mDevice);
            dialog.setOnConfirmClickListener(new SceneSetDevicePowerDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    if (mDevice == null) {
                        return;
                    }
                    try {
                        // A missing status is replaced by an empty one of the class matching the
                        // type before the power flag is read. A value of 0 shows the close label
                        // and any other value the open label.
                        if ("0xA1".toUpperCase().equals(mDevice.getType().toUpperCase())) {
                            if (mDevice.getStatus() == null) {
                                mDevice.setStatus(new DeHumidification());
                            }
                            if (((DeHumidification) mDevice.getStatus()).powerMode == 0) {
                                tv_power.setText(mContext.getResources().getString(R.string.close));
                            } else {
                                tv_power.setText(mContext.getResources().getString(R.string.open));
                            }
                        } else {
                            if (mDevice.getStatus() == null) {
                                mDevice.setStatus(new DeviceStatus());
                            }
                            if (((DeviceStatus) mDevice.getStatus()).powerStatus == 0) {
                                tv_power.setText(mContext.getResources().getString(R.string.close));
                            } else {
                                tv_power.setText(mContext.getResources().getString(R.string.open));
                            }
                        }

                        // Power changes decide whether the settings row is shown, so its
                        // visibility and text are recomputed here.
                        judeIsShowSetting();
                    } catch (Exception e) {
                        Log.e("SceneSetDeviceDialog", e.toString());
                    }
                }
            });
            dialog.show();
        });

        ll_setting = findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(v -> {
            if (mDevice == null) {
                return;
            }

            // Only type 0xA1 uses the dehumidifier dialog; every other type, including an empty
            // one, goes to the air-conditioner dialog.
            if (!TextUtils.isEmpty(mDevice.getType()) && "0xA1".toUpperCase().equals(mDevice.getType().toUpperCase())) {
                //除湿机
                DHSettingDialog settingDialog = new DHSettingDialog(mContext, mDevice);
                settingDialog.setOnClickListener(v1 -> {
                    // Copies mode, humidity and wind from the returned Schedule into the cached
                    // status, converting wind with Utils.changeWindValueLocal. With no cached
                    // status it returns and the settings dialog stays open.
                    if (settingDialog != null && settingDialog.getSchedule() != null) {
                        Schedule mSchedule = settingDialog.getSchedule();
                        if (deHumidification == null) {
                            return;
                        }
                        deHumidification.setMode = mSchedule.getMode();
                        deHumidification.humidity_set = mSchedule.getTemperature();
                        deHumidification.windSpeed = Utils.changeWindValueLocal(mSchedule.getWind());
                        setAESettingText();
                        settingDialog.getDialog().dismiss();
                    }
                });
                // Seeds the dialog from the cached status, so this path expects setDevice to have
                // cached a DeHumidification first.
                settingDialog.setSchedule(new Schedule(
                        deHumidification.humidity_set,
                        deHumidification.setMode,
                        Utils.changeLocalWindValue(deHumidification.windSpeed)
                ));
                settingDialog.builderDialog();
            } else {
                //空调
                ACSettingDialog settingDialog = new ACSettingDialog(mContext, mDevice);
                // The Schedule is built from the device's Express; on confirm the same Express is
                // updated in place, and nothing happens if the device has no Express.
                settingDialog.setSchedule(new Schedule(mDevice.getExpress()));
                settingDialog.setOnClickListener(v12 -> {
                    if (mDevice != null && mDevice.getExpress() != null) {
                        mDevice.getExpress().update(settingDialog.getSchedule());
                        setACSettingText(mDevice);
                        settingDialog.getDialog().dismiss();
                    }
                });
                settingDialog.builderDialog();
            }
        });
    }

    //根据设备开关状态决定是否显示设置项
    final void judeIsShowSetting() {
        if (mDevice == null || TextUtils.isEmpty(mDevice.getType())) {
            return;
        }

        boolean isShowEdit = false;
        if ("0xA1".toUpperCase().equals(mDevice.getType().toUpperCase())) {
            //除湿机
            initDEHUData();

            DeHumidification deHumidification = null;
            if (mDevice.getStatus() instanceof DeHumidification) {
                deHumidification = (DeHumidification) mDevice.getStatus();
            }

            if (deHumidification != null) {
                if (deHumidification.powerMode == 1) {
                    //打开
                    isShowEdit = true;
                } else {
                    //关闭
                    isShowEdit = false;
                }
            }

            setAESettingText();
        } else if ("0xAC".toUpperCase().equals(mDevice.getType().toUpperCase())) {
            //空调
            DeviceStatus deviceStatus = null;
            if (mDevice.getStatus() instanceof DeviceStatus) {
                deviceStatus = (DeviceStatus) mDevice.getStatus();
            }

            if (deviceStatus != null) {
                // Example: powerStatus 1 shows the row, while 0 or any other value hides it.
                if (deviceStatus.powerStatus == 1) {
                    //打开
                    isShowEdit = true;
                } else {
                    //关闭
                    isShowEdit = false;
                }
            }

            setACSettingText(mDevice);
        } else if ("0xC3".toUpperCase().equals(mDevice.getType().toUpperCase())) {
            //水机
            DeviceStatus deviceStatus = null;
            if (mDevice.getStatus() instanceof DeviceStatus) {
                deviceStatus = (DeviceStatus) mDevice.getStatus();
            }

            if (deviceStatus != null) {
                if (deviceStatus.powerStatus == 1) {
                    //打开
                    isShowEdit = true;
                } else {
                    //关闭
                    isShowEdit = false;
                }
            }
        }

        if (isShowEdit) {
            ll_setting.setVisibility(View.VISIBLE);
        } else {
            ll_setting.setVisibility(View.GONE);
        }
    }

    public void setRootLayout(View RootLayout) {
        mRootLayout = RootLayout;
    }

    /**
     * Sets the root view to two thirds of the display height, multiplying before dividing so
     * integer math keeps precision; for example a 1920 px display gives 1280 px. It returns
     * without change if no root layout was set.
     */
    public void setViewHeight() {
        if (mRootLayout == null || getContext() == null) {
            return;
        }
        Display screenSize = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        FrameLayout.LayoutParams cus = (FrameLayout.LayoutParams) mRootLayout.getLayoutParams();
        // 设置高度
        cus.height = screenSize.getHeight() * 2 / 3;

        mRootLayout.setLayoutParams(cus);
    }

    @Override
    public void show() {
        // Height is recomputed on every show, so a display change between shows is picked up.
        setViewHeight();
        super.show();
    }

    /**
     * Must be called after Builder.create, since it writes into views found by init. The type is
     * upper-cased here before any default is applied, so the device must already have a non-null
     * type. A blank name leaves the layout's own text in place.
     */
    public void setDevice(Device mdevice) {
        mDevice = mdevice;
        if (mDevice == null) {
            return;
        }

        if (!TextUtils.isEmpty(mDevice.getName())) {
            tv_name.setText(mDevice.getName());
        }

        // For each known type the power label and icon are set only when the status has the
        // matching class; otherwise they keep their previous content. Only powerMode or
        // powerStatus equal to 1 counts as on.
        if ("0xA1".toUpperCase().equals(mDevice.getType().toUpperCase())) {
            //除湿机
            initDEHUData();

            DeHumidification deHumidification = null;
            if (mDevice.getStatus() instanceof DeHumidification) {
                deHumidification = (DeHumidification) mDevice.getStatus();
            }

            if (deHumidification != null) {
                if (deHumidification.powerMode == 1) {
                    //打开
                    tv_power.setText(ResourseUtils.getString(mContext, R.string.open));
                } else {
                    //关闭
                    tv_power.setText(ResourseUtils.getString(mContext, R.string.close));
                }

                //添加图标
                if (mDevice.getB5() != null && mDevice.getB5() instanceof DeHumiFunctions) {
                    if (mDevice.isDM()) {
                        if (deHumidification.powerMode == 1) {
                            //DM开
                            iv_icon.setImageResource(R.drawable.main_icon_dm_on);
                        } else {
                            //DM关
                            iv_icon.setImageResource(R.drawable.main_icon_dm_off);
                        }
                    } else {
                        if (deHumidification.powerMode == 1) {
                            //DE开
                            iv_icon.setImageResource(R.drawable.main_icon_dehu_on);
                        } else {
                            //DE关
                            iv_icon.setImageResource(R.drawable.main_icon_dehu_off);
                        }
                    }
                } else {
                    iv_icon.setImageDrawable(null);
                }
            }
            setAESettingText();
        } else if ("0xAC".toUpperCase().equals(mDevice.getType().toUpperCase())) {
            //空调
            DeviceStatus deviceStatus = null;
            if (mDevice.getStatus() instanceof DeviceStatus) {
                deviceStatus = (DeviceStatus) mDevice.getStatus();
            }

            if (deviceStatus != null) {
                if (deviceStatus.powerStatus == 1) {
                    //打开
                    tv_power.setText(ResourseUtils.getString(mContext, R.string.open));
                    iv_icon.setImageResource(R.drawable.main_icon_air_on);
                } else {
                    //关闭
                    tv_power.setText(ResourseUtils.getString(mContext, R.string.close));
                    iv_icon.setImageResource(R.drawable.main_icon_air_off);
                }
            }

            setACSettingText(mDevice);
        } else if ("0xC3".toUpperCase().equals(mDevice.getType().toUpperCase())) {
            //水机
            DeviceStatus deviceStatus = null;
            if (mDevice.getStatus() instanceof DeviceStatus) {
                deviceStatus = (DeviceStatus) mDevice.getStatus();
            }

            if (deviceStatus != null) {
                if (deviceStatus.powerStatus == 1) {
                    //打开
                    tv_power.setText(ResourseUtils.getString(mContext, R.string.open));
                    iv_icon.setImageResource(R.drawable.main_icon_atw_on);
                } else {
                    //关闭
                    tv_power.setText(ResourseUtils.getString(mContext, R.string.close));
                    iv_icon.setImageResource(R.drawable.main_icon_atw_off);
                }
            }
        }

        // Ends by deciding the settings row visibility, which for 0xA1 and 0xAC renders the
        // settings text a second time.
        judeIsShowSetting();
    }

    /**
     * Replaces the cache only when the status is a DeHumidification; otherwise the earlier cached
     * value, possibly null, stays.
     */
    private void initDEHUData() {
        if (mDevice == null) {
            return;
        }

        if (mDevice.getStatus() != null && mDevice.getStatus() instanceof DeHumidification) {
            deHumidification = (DeHumidification) mDevice.getStatus();
        }
    }

    /**
     * Builds "mode humidity% wind" from the cached status; for example setMode 3, humidity_set 50
     * and windSpeed 60 give the smart label, "50%" and the Med label. Modes 8, 7, 4, 3 and 2 have
     * their own labels and any other value falls back to the dehumidify label, while wind speeds
     * other than 40, 60 and 80 leave the wind part empty. If nothing is cached the exception is
     * caught and printed and the text is unchanged.
     */
    private void setAESettingText() {
        try {
            //设置文本
            String setMode = "";
            String setTemperature = "";
            String windSpeed = "";

            if (deHumidification.setMode == 8) {
                setMode = getContext().getResources().getString(R.string.schedule_dh_anti_mould);
            } else if (deHumidification.setMode == 7) {
                setMode = getContext().getResources().getString(R.string.schedule_dh_air_purifier);
            } else if (deHumidification.setMode == 4) {
                setMode = getContext().getResources().getString(R.string.schedule_dh_dry_clothes);
            } else if (deHumidification.setMode == 3) {
                setMode = getContext().getResources().getString(R.string.schedule_dh_smart);
            } else if (deHumidification.setMode == 2) {
                setMode = getContext().getResources().getString(R.string.schedule_dh_continuous);
            } else {
                setMode = getContext().getResources().getString(R.string.schedule_dh_dehumidify);
            }

            setTemperature = deHumidification.humidity_set + "%";
            if (deHumidification.windSpeed == 40) {
                windSpeed = getContext().getResources().getString(R.string.Low);
            } else if (deHumidification.windSpeed == 60) {
                windSpeed = getContext().getResources().getString(R.string.Med);
            } else if (deHumidification.windSpeed == 80) {
                windSpeed = getContext().getResources().getString(R.string.High);
            }

            tv_setting.setText(setMode + " " + setTemperature + " " + windSpeed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an empty Express on the device if it has none, so later reads on that device find
     * one. The summary depends on the localized mode string: fan shows mode and wind, auto or dry
     * show mode and temperature, and any other mode shows all three.
     */
    private void setACSettingText(Device device) {
        if (device == null) {
            return;
        }

        if (device.getExpress() == null) {
            device.setExpress(new Express());
        }
        String Mode = Utils.intModeToStrMode(mContext, device.getExpress().getMode());
        String temperature = Utils.intTemperatureToStrTemperature(device.getExpress().getTemperature());
        String Wind = Utils.intWindToStrWind(mContext, device.getExpress().getWind());
        if (Mode.equals(mContext.getResources().getString(R.string.fan_))) {
            tv_setting.setText(Mode + " " + Wind);
        } else if (Mode.equals(mContext.getResources().getString(R.string.auto_)) || Mode.equals(mContext.getResources().getString(R.string.dry_))) {
            tv_setting.setText(Mode + " " + temperature);
        } else {
            tv_setting.setText(Mode + " " + temperature + " " + Wind);
        }
    }

    public static class Builder {
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Inflates dialog_set_device, adds it at full width, docks the window bottom-center at
         * full width with no decor padding, then records the root layout and calls init. init must
         * follow addContentView, because its findViewById calls search the content just added.
         */
        public SceneSetDeviceDialog create() {
            // 获取Layout
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final SceneSetDeviceDialog dialog = new SceneSetDeviceDialog(
                    mContext, R.style.ConfigNetDialogStyle);
            View layout = inflater.inflate(
                    R.layout.dialog_set_device, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            Window window = dialog.getWindow();
            //设置窗口停靠位置
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // 去掉Dialog上下左右的一些空间
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = window.getAttributes();
            // 设置宽度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 设置高度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 将属性设置给窗口
            window.setAttributes(lp);

            dialog.setRootLayout(layout);
            dialog.init();

            return dialog;
        }

    }
}
