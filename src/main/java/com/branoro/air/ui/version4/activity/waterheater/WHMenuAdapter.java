/*
 * Builds one cell per Menu entry for an adapter-backed list or grid of water-heater menu icons.
 * getView reads the WHStatusModel carried by each entry's device, builds a drawable name from the
 * entry's type string plus a state suffix, and resolves it by name at runtime. Taps on the icon
 * area go to the OnIconClickListener with the cell's position. setInfoList only swaps the list
 * reference and does not refresh, so the caller must notify the adapter after changing it.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.beans.Menu;
import com.branoro.api.command.waterheater.WHStatusModel;

import java.util.List;

public class WHMenuAdapter extends BaseAdapter {

    private List<Menu> mInfoList;

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private OnIconClickListener mOnIconClickListener;

    /**
     * The list is stored as given, and a null list is allowed: getCount then reports 0 and getItem
     * returns null.
     */
    public WHMenuAdapter(Context context, List<Menu> models, OnIconClickListener listener) {
        this.setInfoList(models);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        setOnIconClickListener(listener);
    }

    @Override
    public int getCount() {
        if (getInfoList() != null) {
            return getInfoList().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (getInfoList() != null) {
            return getInfoList().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // A new cell is inflated only when no recycled view is offered; the ViewHolder saved
            // as the view's tag avoids repeating the findViewById lookups on reuse.
            convertView = mLayoutInflater.inflate(R.layout.layout_menu_item_wh, null);
            holder = new ViewHolder();
            holder.rl_icon = (RelativeLayout)convertView.findViewById(R.id.rl_icon);
            holder.mTagTxt = (TextView) convertView.findViewById(R.id.tag);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.icon);
            holder.mTempLayout = convertView.findViewById(R.id.parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Menu item = (Menu) getItem(position);
        if (item == null) {
            return convertView;
        }
        WHStatusModel statusModel = null;
        if(item.getDevice() != null &&
           item.getDevice().getStatus() != null &&
           item.getDevice().getStatus() instanceof WHStatusModel){
            statusModel = (WHStatusModel)item.getDevice().getStatus();
        }
        // When the entry has no water-heater status, the view is returned without binding, so a
        // recycled cell keeps whatever it showed before.
        if(statusModel == null)
            return convertView;

        // The suffix rules, for a type string of "mode": power off gives "wh_menu_mode_dis". Power
        // on with the entry off gives "wh_menu_mode". Entry on with vacation enabled gives
        // "wh_menu_mode_h". Otherwise economy gives "_e", hybrid "_h" and electric heating
        // "_heat". Any other mode value adds no suffix.
        String icon = "wh_menu_" + item.getTypeStr();
        if(!statusModel.getPower()){
            icon += "_dis";
        }else{
            if(item.isOn()){
                if(statusModel.getVacationEnable()){
                    icon += "_h";
                }else {
                    switch (statusModel.getModeSet()) {
                        case WHStatusModel.MODE_ECONOMY:
                            icon += "_e";
                            break;
                        case WHStatusModel.MODE_HYBRID:
                            icon += "_h";
                            break;
                        case WHStatusModel.MODE_E_HEATING:
                            icon += "_heat";
                            break;
                    }
                }
            }

        }

        // The name is resolved with Resources.getIdentifier against this app's package, so a
        // matching drawable must exist for every type and suffix combination.
        holder.mIcon.setImageResource(
                mContext.getResources().getIdentifier(icon, "drawable",
                        mContext.getPackageName()));

        holder.mTagTxt.setText(item.getTagTxt());
        // The label colour follows only the power flag, not the entry's on state.
        holder.mTagTxt.setTextColor(mContext.getResources().getColor(statusModel.getPower() ? R.color.black : R.color.ac_menu_dis_txt_color));

        // The click listener is replaced on every bind, so a recycled cell reports the position it
        // was last bound to rather than its first one.
        holder.rl_icon.setOnClickListener((View v)->{
            if(mOnIconClickListener != null){
                mOnIconClickListener.onIconClick(v, position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout rl_icon;
        TextView mTagTxt;
        ImageView mIcon;
        View mTempLayout;
    }

    public List<Menu> getInfoList() {
        return mInfoList;
    }

    public void setInfoList(List<Menu> mInfoList) {
        this.mInfoList = mInfoList;
    }

    public interface OnIconClickListener{
        void onIconClick(View v, int index);
    }

    public OnIconClickListener getOnIconClickListener() {
        return mOnIconClickListener;
    }

    public void setOnIconClickListener(OnIconClickListener mOnIconClickListener) {
        this.mOnIconClickListener = mOnIconClickListener;
    }
}
