/*
 * Shows a list of Device rows through BaseAdapter: the constructor hands the first list to
 * submitList, onCreateViewHolder inflates one row layout per holder, and bindDataFully fills a row
 * from its Device and sends a tap to the listener given at construction.
 */
package com.branoro.air.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.version4.beans.Device;

import java.util.List;

/**
 * The devices a scene may get: name (grey when offline), type icon and a check mark for the
 * selected ones. A tap reports the item's Device; the screen toggles it.
 */
public class SelectDeviceRVAdapter extends BaseAdapter<Device, SelectDeviceRVAdapter.ItemViewHolder> {
    private final Context mContext;
    private final OnItemClickListener onItemClickListener;

    public SelectDeviceRVAdapter(Context context, List<Device> list, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
        // Both fields are set before this call, so rows bound while the list is first shown
        // already have the context and listener; a null list is shown as empty.
        submitList(list);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(getLayoutInflater(parent).inflate(R.layout.layout_select_device_item, parent, false));
    }

    public interface OnItemClickListener {
        void OnItemClick(Device device);
    }

    public class ItemViewHolder extends BaseViewHolder<Device> {
        private final TextView mNameTxt;
        private final ImageView mIcon;
        private final ImageView mSelect;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mNameTxt = itemView.findViewById(R.id.name);
            mIcon = itemView.findViewById(R.id.icon);
            mSelect = itemView.findViewById(R.id.iv_select);
        }

        @Override
        public void bindDataFully(Device data, int pos, int size) {
            // Set again on every full bind, so a recycled row reports the Device it shows now, not
            // the one it first held.
            itemView.setOnClickListener(v -> onItemClickListener.OnItemClick(data));
            mNameTxt.setText(data.getName());
            // Online names use common_black and offline names common_gray; the colour is reset on
            // every bind, so recycled rows never keep the wrong one.
            mNameTxt.setTextColor(mContext.getResources().getColor(data.isOnline() ? R.color.common_black : R.color.common_gray));
            // equalsIgnoreCase is called on the literal, so a null type just gives false; "0xa1"
            // matches too, and any other type gets the air icons.
            boolean dehu = "0xA1".equalsIgnoreCase(data.getType());
            if (!data.isOnline()) {
                mIcon.setImageResource(dehu ? R.drawable.main_icon_dehu_offline : R.drawable.main_icon_air_offline);
            } else {
                mIcon.setImageResource(dehu ? R.drawable.main_icon_dehu_on : R.drawable.main_icon_air_on);
            }
            // The check mark follows the Device's own isSelect flag, so the screen must change
            // that flag and rebind for the mark to change.
            mSelect.setImageResource(data.isSelect() ? R.drawable.icon_policy_sel : R.drawable.icon_policy_nor);
        }

        @Override
        public void bindDiffData(Device data, Bundle diffBundle, int pos, int size) {
        }
    }
}
