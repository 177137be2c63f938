/*
 * Binds a list of Device records to cards on the main screen, one ItemViewHolder per card inflated
 * from layout_main_item. Each bind picks either an add-placeholder card or a device card. For a
 * device, it chooses the icon, readings, units and mode badge from the type string and from
 * whether the device is online and has a status. Card taps, long presses and power-switch taps
 * leave through the two listeners the adapter holds; the switch carries its Device in its view
 * tag. A rotating refresh icon keeps its animator in its own tag, spins while a device-list update
 * is requested, and is ended on a bind once the needed data is present.
 */
package com.branoro.air.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeHumiFunctions;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.bean.command.CmdB5;

import java.util.List;

public class MainRVAdapter extends BaseAdapter<Device, MainRVAdapter.ItemViewHolder> {

    /**
     * Supplies the resources for text colors and the message text for the reload toast.
     */
    private Context mContext;

    /**
     * Optional; while null, card taps do nothing and long presses return false, so the event is
     * not consumed.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * One instance is shared by every card's power switch; the handler learns which device was
     * tapped from the Device stored as the switch view's tag.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * The initial list goes straight to submitList; the switch listener is fixed here, while the
     * item listener can be set later.
     */
    public MainRVAdapter(Context pContext, List<Device> pDevices, View.OnClickListener pOnClickListener) {
        mContext = pContext;
        mOnClickListener = pOnClickListener;
        this.submitList(pDevices);
    }

    /**
     * Can be set or replaced at any time, because the lambdas installed on bind read this field
     * only when the event fires.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves adding
        // the view to the list container.
        View itemView = getLayoutInflater(parent).inflate(R.layout.layout_main_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Card-level callbacks keyed by adapter position; the boolean from OnLongClick tells Android
     * whether the long press was consumed.
     */
    public interface OnItemClickListener {
        void OnClick(int position);

        boolean OnLongClick(int position);
    }

    /**
     * Looks up its card views once in the constructor and rewrites them on each bind, since a
     * recycled view may have shown another device before.
     */
    public class ItemViewHolder extends BaseViewHolder<Device> {

        private TextView mNameTxt;

        private TextView mTempTxt;

        private TextView mUnitTxt;

        private TextView mStatusTxt;

        private ImageView mSwitcher;

        private TextView mValueTxt;

        private TextView mVUnitTxt;

        private ImageView mMode;

        private ImageView mIcon;

        private View mTempLayout;

        private View mValueLayout;

        private ImageView mWaterIcon;

        /**
         * Its tag holds this card's rotation ObjectAnimator, created on the first bind of the view
         * and reused afterwards.
         */
        private ImageView iv_refresh;

        /**
         * Tap target around the refresh icon; it is made visible only while an online device still
         * lacks the data its type needs.
         */
        private RelativeLayout rl_refresh;

        private RelativeLayout rl_root;

        private RelativeLayout rl_center;

        private RelativeLayout rl_add;

        public ItemViewHolder(View view) {
            super(view);
            rl_root = view.findViewById(R.id.rl_root);
            rl_center = view.findViewById(R.id.rl_center);
            rl_add = view.findViewById(R.id.rl_add);
            mNameTxt = view.findViewById(R.id.name);
            mTempTxt = view.findViewById(R.id.temp);
            mUnitTxt = view.findViewById(R.id.unit);
            mStatusTxt = view.findViewById(R.id.status);
            mSwitcher = view.findViewById(R.id.switcher);
            mValueTxt = view.findViewById(R.id.value);
            mVUnitTxt = view.findViewById(R.id.v_unit);
            mMode = view.findViewById(R.id.mode);
            mIcon = view.findViewById(R.id.icon);
            mTempLayout = view.findViewById(R.id.temp_parent);
            mValueLayout = view.findViewById(R.id.on_status_parent);
            mWaterIcon = view.findViewById(R.id.water_icon);
            iv_refresh = view.findViewById(R.id.iv_refresh);
            rl_refresh = view.findViewById(R.id.rl_refresh);
        }

        /**
         * Runs the whole card update in order: listeners, refresh animator, the add-placeholder
         * shortcut, per-state content, then refresh and switch visibility. The position is
         * captured by the lambdas at bind time, so callbacks report the index the card had when it
         * was last bound.
         */
        @Override
        public void bindDataFully(Device data, int position, int size) {
            rl_root.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.OnClick(position);
                }
            });
            rl_root.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    return onItemClickListener.OnLongClick(position);
                }
                return false;
            });

            // The same listener serves all cards, and the tag set next identifies the device.
            mSwitcher.setOnClickListener(mOnClickListener);


            mSwitcher.setTag(data);

            //Refresh
            ObjectAnimator refreshAnim = (ObjectAnimator) iv_refresh.getTag();
            // Created only when the icon has no animator yet, so a recycled view keeps one
            // animator instead of gaining another each bind. Rotation 0 to 360 over 1500 ms with
            // repeat count 6 gives 7 turns, about 10.5 s, and it starts at once on this first
            // bind.
            if (refreshAnim == null) { //make source animation
                refreshAnim = ObjectAnimator.ofFloat(iv_refresh, "rotation", 0, 360);
                refreshAnim.setRepeatCount(6);
                refreshAnim.setDuration(1500);
                refreshAnim.start();
                refreshAnim.setInterpolator(new LinearInterpolator());
                if (!data.isAdd) {
                    refreshAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
                iv_refresh.setTag(refreshAnim);
            }

            // Placeholder cards show only the add area. The refresh area is hidden, its listeners
            // are cleared and any spin is ended, and the method returns before any other device
            // field is read.
            if (data.isAdd) {
                rl_add.setVisibility(View.VISIBLE);
                rl_center.setVisibility(View.GONE);
                rl_refresh.setVisibility(View.GONE);
                rl_refresh.setOnClickListener(null);
                rl_refresh.setOnLongClickListener(null);
                if (refreshAnim != null && refreshAnim.isRunning()) {
                    refreshAnim.end();
                }
                return;
            } else {
                rl_add.setVisibility(View.GONE);
                rl_center.setVisibility(View.VISIBLE);
            }
            if (data == null) {
                return;
            }

            mNameTxt.setText(data.getName());

            // Offline devices get a gray name and the off color for the status line; online
            // devices are black in both.
            int nameColor = mContext.getResources().getColor(data.isOnline() ? R.color.common_black : R.color.common_gray);
            int statusColor = mContext.getResources().getColor(!data.isOnline() ? R.color.main_item_off_color : R.color.common_black);
            mNameTxt.setTextColor(nameColor);
            mStatusTxt.setTextColor(statusColor);

            // Three cases follow: online with a status, which gives per-type content; online
            // without a status, which gives a blanked card with the switch drawn off; and offline,
            // which gives the offline icon and label.
            if (data.isOnline()) {
                if (data.getStatus() != null) {
                    // These defaults are what the shared tail below displays when the type matches
                    // none of the four branches or the status has the wrong class: empty texts,
                    // the switch drawn off and mode resource 0.
                    boolean powerStatusBool = false;
                    String tempStr = "";
                    String targetTempStr = "";
                    String unit = "";
                    int resId = 0;
                    // Both sides are upper-cased, so "0xa1" and "0xA1" both select this branch,
                    // which reads a DeHumidification status and shows humidity.
                    if ("0xA1".toUpperCase().equals(data.getType().toUpperCase())) {
                        //dehumidify
                        DeHumidification currStatus = data.getStatus() instanceof DeHumidification ? (DeHumidification) data.getStatus() : null;
                        // A status of any other class skips this block and leaves the default
                        // empty readings.
                        if (currStatus != null) {
                            DeHumidification status = (DeHumidification) data.getStatus();
                            powerStatusBool = status.powerMode == 1;
                            // The icon depends on the B5 capability object: a DeHumiFunctions
                            // instance selects the dm or dehu icon set by isDM, and anything else
                            // clears the icon.
                            if (data.getB5() != null && data.getB5() instanceof DeHumiFunctions) {
                                if (data.isDM()) {
                                    //protable dm
                                    mIcon.setImageResource(powerStatusBool ? R.drawable.main_icon_dm_on : R.drawable.main_icon_dm_off);
                                } else {
                                    mIcon.setImageResource(powerStatusBool ? R.drawable.main_icon_dehu_on : R.drawable.main_icon_dehu_off);
                                }
                            } else {
                                mIcon.setImageDrawable(null);
                            }

                            // Whole values lose their trailing ".0", so 55.0 shows as "55" while
                            // 55.5 stays "55.5"; the current humidity goes in the large text and
                            // the set point sits next to a % unit.
                            String targetHumidity = String.valueOf(status.humidity_set).replace(".0", "");
                            String humidity = String.valueOf(status.humidity).replace(".0", "");

                            // setMode 1, 2, 3, 4 and 9 each have their own badge; any other value
                            // falls back to the same badge as mode 2.
                            if (status.setMode == 1) {
                                resId = R.drawable.main_dehu_mode_a;
                            } else if (status.setMode == 2) {
                                resId = R.drawable.main_dehu_mode_c;
                            } else if (status.setMode == 3) {
                                resId = R.drawable.main_dehu_mode_ai;
                            } else if (status.setMode == 4) {
                                resId = R.drawable.main_dehu_mode_dc;
                            } else if (status.setMode == 9) {
                                resId = R.drawable.main_dehu_mode_eco;
                            } else {
                                resId = R.drawable.main_dehu_mode_c;
                            }

                            targetTempStr = targetHumidity;
                            unit = "%";
                            mTempTxt.setText(humidity);
                            mWaterIcon.setImageResource(R.drawable.main_icon_home_bg);
                            mTempLayout.setVisibility(View.VISIBLE);
                        }
                    } else if ("0xAC".toUpperCase().equals(data.getType().toUpperCase())) {
                        //air
                        DeviceStatus currStatus = data.getStatus() instanceof DeviceStatus ? (DeviceStatus) data.getStatus() : null;
                        if (currStatus != null) {
                            DeviceStatus status = (DeviceStatus) data.getStatus();

                            // A missing or wrongly typed B5 leaves b5 null, which turns off both
                            // the half-degree suffix and the aux heat badges below.
                            CmdB5 b5 = data.getB5() instanceof CmdB5 ? (CmdB5) data.getB5() : null;

                            // The half-degree suffix is allowed only when B5 reports isHavePoint
                            // and the unit is Celsius, i.e. tempUnit 0.
                            boolean showDot = b5 != null && b5.isHavePoint && status.tempUnit == 0;

                            powerStatusBool = status.powerStatus == 1;
                            mIcon.setImageResource(powerStatusBool ? R.drawable.main_icon_air_on : R.drawable.main_icon_air_off);

                            float targetTemp = status.setTemperature;
                            // The indoor temperature is truncated to a whole number first: 23.7
                            // becomes 23, then "23.0", then "23" after the replace.
                            double temp = (int) status.indoor_temp;
                            targetTempStr = String.valueOf(targetTemp).replace(".0", "");
                            tempStr = String.valueOf(temp).replace(".0", "");

                            // With a set point of 24.0 and a non-zero setTemperature_dot, the
                            // value text becomes "24.5"; the dot flag can only add ".5".
                            if (showDot && status.setTemperature_dot != 0) {
                                targetTempStr += ".5";
                            }

                            //mode
                            if (status.mode == DeviceStatus.MODE_AUTO) {
                                resId = R.drawable.main_ac_mode_a;
                            } else if (status.mode == DeviceStatus.MODE_FAN) {
                                resId = R.drawable.main_ac_mode_f;
                            } else if (status.mode == DeviceStatus.MODE_HEAT) {
                                // When B5 allows aux, heat mode can be replaced by an aux badge;
                                // isAuxAndHeatMode is checked last, so its badge wins if both
                                // checks are true.
                                resId = R.drawable.main_ac_mode_he;
                                if (b5 != null && b5.isContainAuxOrAuxHeat()) {
                                    if (status.isAuxMode()) {
                                        resId = R.drawable.main_ac_mode_aux;
                                    }
                                    if (status.isAuxAndHeatMode()) {
                                        resId = R.drawable.main_ac_mode_auxandheat;
                                    }
                                }
                            } else if (status.mode == DeviceStatus.MODE_DRY) {
                                resId = R.drawable.main_ac_mode_hu;
                            } else {
                                resId = R.drawable.main_ac_mode_c;
                            }

                            // Any non-zero tempUnit picks the Fahrenheit sign, but the range check
                            // below treats only the value 1 as Fahrenheit.
                            unit = status.tempUnit != 0 ? "\u2109" : "\u2103";
                            mTempTxt.setText(tempStr);
                            // A reading outside 16 to 122 in Fahrenheit, or -9 to 50 otherwise,
                            // hides the current value with INVISIBLE, which keeps its space in the
                            // card; for example, 23 in Celsius is shown and 60 is not.
                            if (status.tempUnit == 1) {
                                //F
                                if (temp >= 16 && temp <= 122) {
                                    mTempLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mTempLayout.setVisibility(View.INVISIBLE);
                                }

                            } else {
                                //0C
                                if (temp >= -9 && temp <= 50) {
                                    mTempLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mTempLayout.setVisibility(View.INVISIBLE);
                                }
                            }

                            mWaterIcon.setImageResource(R.drawable.main_icon_home_bg);
                        }


                    } else if ("0xC3".toUpperCase().equals(data.getType().toUpperCase())) {
                        // Reads DeviceStatus like the 0xAC branch, but the large number comes from
                        // atwDhwSetTemperature, the badge is always atw_heat, and the ".5" suffix
                        // needs only Celsius and setTemperature_dot, with no B5 check.
                        DeviceStatus currStatus = data.getStatus() instanceof DeviceStatus ? (DeviceStatus) data.getStatus() : null;
                        if (currStatus != null) {
                            DeviceStatus status = (DeviceStatus) data.getStatus();

                            powerStatusBool = status.powerStatus == 1;
                            mIcon.setImageResource(powerStatusBool ? R.drawable.main_icon_atw_on : R.drawable.main_icon_atw_off);

                            float targetTemp = status.setTemperature;
                            // This value is not truncated, so 45.5 stays "45.5"; it is still
                            // range-checked the same way as the 0xAC reading.
                            double temp = status.atwDhwSetTemperature;

                            targetTempStr = String.valueOf(targetTemp).replace(".0", "");
                            tempStr = String.valueOf(temp).replace(".0", "");

                            if (status.tempUnit == 0 && status.setTemperature_dot != 0) {
                                targetTempStr += ".5";
                            }

                            //mode
                            resId = R.drawable.atw_heat;

                            unit = status.tempUnit != 0 ? "\u2109" : "\u2103";
                            mTempTxt.setText(tempStr);
                            if (status.tempUnit == 1) {
                                //F
                                if (temp >= 16 && temp <= 122) {
                                    mTempLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mTempLayout.setVisibility(View.INVISIBLE);
                                }

                            } else {
                                //0C
                                if (temp >= -9 && temp <= 50) {
                                    mTempLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mTempLayout.setVisibility(View.INVISIBLE);
                                }
                            }


                            mWaterIcon.setImageResource(R.drawable.atw_heat_water);
                        }
                    } else if ("0xCD".toUpperCase().equals(data.getType().toUpperCase())) {
                        // A status of any other class leaves the defaults. Here the unit label
                        // comes from string resources rather than the literal degree signs.
                        WHStatusModel status = data.getStatus() instanceof WHStatusModel ? (WHStatusModel) data.getStatus() : null;
                        if (null != status) {
                            unit = status.isCelsiusUnit() ? mIcon.getContext().getString(R.string.celsius_label) : mIcon.getContext().getString(R.string.fahrenheit_label);
                            powerStatusBool = status.getPower();
                            mIcon.setImageResource(powerStatusBool ? R.drawable.main_icon_wh_on : R.drawable.main_icon_wh_off);

                            // Only mode values 1 to 3 set a badge; any other value leaves resId 0,
                            // which clears the mode image in the shared tail.
                            switch (status.getModeSet()) {
                                case 1:
                                    resId = R.drawable.main_wh_mode_e;
                                    break;
                                case 2:
                                    resId = R.drawable.main_wh_mode_h;
                                    break;
                                case 3:
                                    resId = R.drawable.main_wh_mode_heat;
                                    break;
                            }
                            // The set and current temperatures are printed by String.valueOf with
                            // no ".0" stripping.
                            String targetTemperature = String.valueOf(status.getTempSet());
                            targetTempStr = targetTemperature;
                            mWaterIcon.setImageResource(R.drawable.main_wh_currtent_temp);
                            mTempTxt.setText(String.valueOf(status.getCurrentTemp()));

                            // Here the current value collapses with GONE when the device is off,
                            // instead of the range-based INVISIBLE used by the other types.
                            mTempLayout.setVisibility(powerStatusBool ? View.VISIBLE : View.GONE);
                        }

                    }

                    // Shared tail for every online device with a status: both unit labels, the
                    // set-point text and the mode badge come from whichever branch ran, or from
                    // the defaults.
                    mUnitTxt.setText(unit);
                    mValueTxt.setText(targetTempStr);
                    mVUnitTxt.setText(unit);
                    mMode.setImageResource(resId);

                    // The status line appears only when the device is off and then shows the
                    // power-off text; when the device is on, the line is hidden and the set-point
                    // area is shown instead.
                    mStatusTxt.setText(powerStatusBool ? R.string.empty_string : R.string.main_card_power_off);
                    mStatusTxt.setVisibility(powerStatusBool ? View.GONE : View.VISIBLE);
                    mValueLayout.setVisibility(powerStatusBool ? View.VISIBLE : View.GONE);

                    mSwitcher.setImageResource(powerStatusBool ? R.drawable.switch_new_on : R.drawable.switch_new_off);
                } else {
                    // Online but no status yet: the card is blanked and the switch drawn off,
                    // while the refresh logic below shows the refresh area so the user can reload.
                    mIcon.setImageDrawable(null);
                    mTempLayout.setVisibility(View.INVISIBLE);
                    mMode.setImageResource(0);
                    mStatusTxt.setText(R.string.empty_string);
                    mStatusTxt.setVisibility(View.GONE);
                    mValueLayout.setVisibility(View.GONE);
                    mSwitcher.setImageResource(R.drawable.switch_new_off);
                }

            } else {
                // Offline: only the per-type offline icon and the Offline label are set here. The
                // set-point area is hidden, and the switch is hidden at the end of the method.
                mTempLayout.setVisibility(View.INVISIBLE);
                //offline
                if ("0xA1".toUpperCase().equals(data.getType().toUpperCase())) {
                    mIcon.setImageResource(R.drawable.main_icon_dehu_offline);
                } else if ("0xAC".toUpperCase().equals(data.getType().toUpperCase())) {
                    mIcon.setImageResource(R.drawable.main_icon_air_offline);
                } else if ("0xC3".toUpperCase().equals(data.getType().toUpperCase())) {
                    mIcon.setImageResource(R.drawable.main_icon_atw_offline);
                } else if ("0xCD".toUpperCase().equals(data.getType().toUpperCase())) {
                    mIcon.setImageResource(R.drawable.main_icon_wh_offline);
                } else {
                    mIcon.setImageDrawable(null);
                }
                mStatusTxt.setText(R.string.Offline);
                mStatusTxt.setVisibility(View.VISIBLE);
                mValueLayout.setVisibility(View.GONE);
            }


            // A refresh tap shows a reload tip and restarts the stored animator only if it is
            // idle, so taps during a spin do not reset it. It then asks App to update the SDK
            // device list with a callback that does nothing.
            View.OnClickListener refreshBtnClick = v -> {
                ToastUtil.showToast(mContext, mContext.getString(R.string.reloadTips), Toast.LENGTH_SHORT);
                ObjectAnimator tempRefreshAnim = (ObjectAnimator) iv_refresh.getTag();
                if (tempRefreshAnim != null && !tempRefreshAnim.isRunning()) {
                    tempRefreshAnim.start();
                }

                App.getInstance().updateSDKDeviceList(pResult -> {
                });
            };
            rl_refresh.setOnClickListener(refreshBtnClick);
            // A long press on the refresh area reports the same position as a long press on the
            // card.
            rl_refresh.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    return onItemClickListener.OnLongClick(position);
                }
                return false;
            });
            // For 0xCD the refresh area depends on the status alone: it is shown only for an
            // online device with no status, and hiding it also ends the spin.
            if ("0xCD".toUpperCase().equals(data.getType().toUpperCase())) {
                if (data.getStatus() != null || !data.isOnline()) {
                    rl_refresh.setVisibility(View.GONE);
                    if (refreshAnim != null) {
                        refreshAnim.end();
                    }
                } else {
                    rl_refresh.setVisibility(View.VISIBLE);
                }
            } else if (!((data.getStatus() != null && data.getB5() != null) || !data.isOnline())) {
                // Other types also need B5, so an online device missing either its status or its
                // B5 shows the refresh area.
                rl_refresh.setVisibility(View.VISIBLE);
            } else {
                // Reached when the device is offline or has both status and B5; ending the
                // animator stops a spin left from an earlier bind or refresh tap.
                rl_refresh.setVisibility(View.GONE);
                if (refreshAnim != null) {
                    refreshAnim.end();
                }
            }

            // The power switch is shown only for online devices; placeholder cards already
            // returned above.
            mSwitcher.setVisibility(data.isOnline() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bindDiffData(Device data, Bundle diffBundle, int position, int size) {

        }
    }
}
