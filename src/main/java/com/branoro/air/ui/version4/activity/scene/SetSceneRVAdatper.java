/*
 * Builds the grid cells of a Device list, each showing a name, a power label, a device icon and,
 * while the device reports power on, a set point with unit and a mode icon. The constructor passes
 * the list to the base adapter through submitList and keeps the item-click listener; the
 * delete-icon listener is added later through a setter. Each ItemViewHolder looks up its views
 * once, and bindDataFully redraws them from the Device on every bind. Icons and texts are chosen
 * by the online flag, the type code and the concrete class of the status object. Taps on the cell
 * and on the delete icon pass the bound Device to the two listener interfaces declared at the end.
 */
package com.branoro.air.ui.version4.activity.scene;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.ac.oversea.beans.Express;
import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.command.DeHumiFunctions;
import com.branoro.api.command.DeviceStatus;
import com.branoro.api.command.dehumidificator.DeHumidification;
import com.branoro.util.ContextUtil;

import java.util.List;

public class SetSceneRVAdatper extends BaseAdapter<Device, SetSceneRVAdatper.ItemViewHolder> {
    /**
     * Used only to read the name text colors; label strings are read through the application
     * context instead.
     */
    private Context mContext;
    private OnDelectBtnClickListener onDelectBtnClickListener;
    private OnItemClickListener onItemClickListener;
    /**
     * The click listener must be non-null, because bindDataFully calls it without a check whenever
     * a cell is tapped.
     */
    public SetSceneRVAdatper(Context mContext, List<Device> list, OnItemClickListener onItemClickListener) {
        this.mContext = mContext;
        submitList(list);
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Must be set before any delete icon is tapped, since the handler in bindDataFully calls it
     * without a null check.
     */
    public void setOnDelectBtnClickListener(OnDelectBtnClickListener onDelectBtnClickListener) {
        this.onDelectBtnClickListener = onDelectBtnClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent is used only for layout parameters and the adapter
        // attaches the view itself.
        View view  = getLayoutInflater(parent).inflate(R.layout.layout_name_the_scene_grid_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Holds the views of one grid cell; it is an inner class so its click handlers can reach the
     * adapter's listeners and context.
     */
    public class ItemViewHolder extends BaseViewHolder<Device> {
        private TextView mNameTxt;
        private TextView tv_open_btn;
        private TextView tv_temp;
        private ImageView iv_mode;
        private ImageView iv_delect;
        private RelativeLayout rl_root;
        private ImageView mIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rl_root=itemView.findViewById(R.id.rl_root);
            mNameTxt =itemView.findViewById(R.id.name);
            tv_open_btn = itemView.findViewById(R.id.tv_open_btn);
            tv_temp = itemView.findViewById(R.id.tv_temp);
            iv_mode = itemView.findViewById(R.id.iv_mode);
            mIcon =itemView.findViewById(R.id.icon);
            iv_delect= itemView.findViewById(R.id.iv_delect);
        }

        @Override
        public void bindDataFully( Device data,int pos, int type) {
            // Listeners are set again on every bind so a reused holder reports the Device it now
            // shows, not one bound earlier.
            rl_root.setOnClickListener(view ->{
                onItemClickListener.OnItemClick(data);
            });

            iv_delect.setOnClickListener(view ->{
                onDelectBtnClickListener.OnDelectBtnClick(data);
            });

            // With null data the views keep whatever an earlier bind left in them; only the click
            // listeners are replaced.
            if(data != null){
                mNameTxt.setText(data.getName());
                // Black marks an online device and gray an offline one, whatever its power state.
                int color = mContext.getResources().getColor(R.color.common_black);
                if(!data.isOnline()){
                    color = mContext.getResources().getColor(R.color.common_gray);
                }
                mNameTxt.setTextColor(color);

                // Reset on every bind because the offline branch with no status hides this label,
                // and a reused holder would otherwise stay hidden.
                tv_open_btn.setVisibility(View.VISIBLE);
                // stays closed unless a recognized status reports power on
                boolean isOpen = false;
                // These defaults stay in place for type 0xC3 and for every offline device, so
                // those cells get an empty set-point text and mode resource 0.
                String temp = "";
                int modeIconResId = 0;
                String unit = "";
                if(data.isOnline()){
                    // An online device without a status shows the open string, has no icon and
                    // counts as off, so set point and mode are hidden.
                    if(data.getStatus() == null){
                        tv_open_btn.setText(ContextUtil.getApplicationContext().getResources().getString(R.string.open));
                        mIcon.setImageDrawable(null);
                        isOpen = false;
                    }else {
                        // Type codes are compared case-insensitively; getType() must not be null
                        // here since its result is upper-cased directly.
                        if ("0xA1".toUpperCase().equals(data.getType().toUpperCase())) {
                            DeHumidification status = null;
                            if (data.getStatus() instanceof DeHumidification) {
                                status = (DeHumidification) data.getStatus();
                            }
                            if (status != null) {
                                DeHumidification deHMStatus = (DeHumidification) data.getStatus();
                                // powerMode 1 means on; any other value shows the close string and
                                // the off icon.
                                isOpen = deHMStatus.powerMode == 1;
                                tv_open_btn.setText(isOpen ? ContextUtil.getApplicationContext().getResources().getString(R.string.open) : ContextUtil.getApplicationContext().getResources().getString(R.string.close));

                                // The icon pair depends on whether a DeHumiFunctions object is
                                // present and, if so, on isDM(); without one the icon is cleared.
                                if (data.getB5() != null && data.getB5() instanceof DeHumiFunctions) {
                                    if(data.isDM()){
                                        mIcon.setImageResource(isOpen ? R.drawable.main_icon_dm_on : R.drawable.main_icon_dm_off);
                                    }else {
                                        mIcon.setImageResource(isOpen ? R.drawable.main_icon_dehu_on : R.drawable.main_icon_dehu_off);
                                    }
                                } else {
                                    mIcon.setImageDrawable(null);
                                }


                                // Dropping ".0" shortens whole values: a humidity_set that prints
                                // as 55.0 becomes "55", shown as "55%" with the unit below.
                                temp = String.valueOf(deHMStatus.humidity_set).replace(".0", "");
                                unit = "%";

                                // setMode 1 to 4 each pick an icon; any other value falls back to
                                // the same icon as mode 2.
                                if (deHMStatus.setMode == 1) {
                                    modeIconResId = R.drawable.main_dehu_mode_a;
                                } else if (deHMStatus.setMode == 2) {
                                    modeIconResId = R.drawable.main_dehu_mode_c;
                                } else if (deHMStatus.setMode == 3) {
                                    modeIconResId = R.drawable.main_dehu_mode_ai;
                                } else if (deHMStatus.setMode == 4) {
                                    modeIconResId = R.drawable.main_dehu_mode_dc;
                                } else {
                                    modeIconResId = R.drawable.main_dehu_mode_c;
                                }
                            }
                        } else if ("0xAC".toUpperCase().equals(data.getType().toUpperCase())) {
                            DeviceStatus status = null;
                            if (data.getStatus() instanceof DeviceStatus) {
                                status = (DeviceStatus) data.getStatus();
                            }
                            Express express = data.getExpress();
                            if(status != null){
                                // powerStatus 1 means on; the icon pair and label follow it as for
                                // the other types.
                                isOpen = status.powerStatus == 1;
                                tv_open_btn.setText(isOpen ? ContextUtil.getApplicationContext().getResources().getString(R.string.open) : ContextUtil.getApplicationContext().getResources().getString(R.string.close));
                                mIcon.setImageResource(isOpen ? R.drawable.main_icon_air_on : R.drawable.main_icon_air_off);

                                // tempUnit 0 gives Celsius, anything else Fahrenheit; an Express
                                // temperature of 24.0 with tempUnit 0 is shown as "24℃".
                                unit = status.tempUnit == 0 ? "℃" : "℉";
                                // The mode icon comes from the Express mode, not the status;
                                // without an Express the temperature stays empty and the default
                                // mode icon is used.
                                if (express != null) {
                                    temp = String.valueOf(express.getTemperature()).replace(".0", "");
                                    if (express.getMode() == DeviceStatus.MODE_HEAT) {
                                        modeIconResId = R.drawable.main_ac_mode_he;
                                    } else if (express.getMode() == DeviceStatus.MODE_AUTO) {
                                        modeIconResId = R.drawable.main_ac_mode_a;
                                    } else if (express.getMode() == DeviceStatus.MODE_FAN) {
                                        modeIconResId = R.drawable.main_ac_mode_f;
                                    } else if (express.getMode() == DeviceStatus.MODE_DRY) {
                                        modeIconResId = R.drawable.main_ac_mode_hu;
                                    } else {
                                        modeIconResId = R.drawable.main_ac_mode_c;
                                    }
                                } else {
                                    modeIconResId = R.drawable.main_ac_mode_c;
                                }
                            }
                        } else if ("0xC3".toUpperCase().equals(data.getType().toUpperCase())) {
                            DeviceStatus status = null;
                            if (data.getStatus() instanceof DeviceStatus) {
                                status = (DeviceStatus) data.getStatus();
                            }
                            if (status != null) {
                                isOpen = status.powerStatus == 1;
                                tv_open_btn.setText(isOpen ? ContextUtil.getApplicationContext().getResources().getString(R.string.open) : ContextUtil.getApplicationContext().getResources().getString(R.string.close));
                                mIcon.setImageResource(isOpen ? R.drawable.main_icon_atw_on : R.drawable.main_icon_atw_off);
                            }
                        }
                    }
                }else{

                    // Offline icons depend on the type code alone; an unknown type clears the
                    // icon.
                    if ("0xA1".toUpperCase().equals(data.getType().toUpperCase())) {
                        mIcon.setImageResource(R.drawable.main_icon_dehu_offline);
                    }
                    else if ("0xAC".toUpperCase().equals(data.getType().toUpperCase())) {
                        mIcon.setImageResource(R.drawable.main_icon_air_offline);
                    }
                    else if ("0xC3".toUpperCase().equals(data.getType().toUpperCase())) {
                        mIcon.setImageResource(R.drawable.main_icon_atw_offline);
                    }
                    else {
                        mIcon.setImageDrawable(null);
                    }

                    // Offline with no status hides the power label and counts the device as off.
                    if(data.getStatus() == null){
                        tv_open_btn.setVisibility(View.GONE);
                        isOpen = false;
                    }else {
                        // Offline with a status updates only the label text and isOpen; the
                        // offline icon, empty set point and mode resource 0 stay as set above.
                        if ("0xA1".toUpperCase().equals(data.getType().toUpperCase())) {
                            DeHumidification status = null;
                            if (data.getStatus() instanceof DeHumidification) {
                                status = (DeHumidification) data.getStatus();
                            }
                            if (status != null) {
                                DeHumidification deHMStatus = (DeHumidification) data.getStatus();
                                isOpen = deHMStatus.powerMode == 1;
                                tv_open_btn.setText(isOpen ? ContextUtil.getApplicationContext().getResources().getString(R.string.open) : ContextUtil.getApplicationContext().getResources().getString(R.string.close));
                            }
                        } else if ("0xAC".toUpperCase().equals(data.getType().toUpperCase())) {
                            DeviceStatus status = null;
                            if (data.getStatus() instanceof DeviceStatus) {
                                status = (DeviceStatus) data.getStatus();
                            }
                            if(status != null){
                                isOpen = status.powerStatus == 1;
                                tv_open_btn.setText(isOpen ? ContextUtil.getApplicationContext().getResources().getString(R.string.open) : ContextUtil.getApplicationContext().getResources().getString(R.string.close));
                            }
                        } else if ("0xC3".toUpperCase().equals(data.getType().toUpperCase())) {
                            DeviceStatus status = null;
                            if (data.getStatus() instanceof DeviceStatus) {
                                status = (DeviceStatus) data.getStatus();
                            }
                            if (status != null) {
                                isOpen = status.powerStatus == 1;
                                tv_open_btn.setText(isOpen ? ContextUtil.getApplicationContext().getResources().getString(R.string.open) : ContextUtil.getApplicationContext().getResources().getString(R.string.close));
                            }
                        }
                    }
                }

                // Visibility follows isOpen alone, so an offline 0xAC device whose status has
                // powerStatus 1 shows tv_temp with empty text.
                if(isOpen){
                    tv_temp.setVisibility(View.VISIBLE);
                    iv_mode.setVisibility(View.VISIBLE);
                }else {
                    tv_temp.setVisibility(View.GONE);
                    iv_mode.setVisibility(View.GONE);
                }
                // Set point and mode image are written even when hidden, so a later bind never
                // shows values from an earlier device.
                tv_temp.setText(temp + unit);
                iv_mode.setImageResource(modeIconResId);

            }


        }

        /**
         * Left empty, so a payload bind changes nothing in the cell; only bindDataFully redraws
         * it.
         */
        @Override
        public void bindDiffData(Device data, Bundle payload, int pos, int type) {

        }
    }


    /**
     * Receives the Device of a tapped cell, which is null when the bound item is null.
     */
    public interface OnItemClickListener {
        void OnItemClick(Device device);
    }

    /**
     * Receives the Device whose delete icon was tapped.
     */
    public interface OnDelectBtnClickListener {
        void OnDelectBtnClick(Device device);
    }
}
