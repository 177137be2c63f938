/*
 * Lists Wi-Fi networks by the SSID in each item's ScanResult. Whether a row shows the selected
 * icon comes from each Wifi item's own isSelected flag, not from adapter state. To move the mark,
 * callers change those flags and rebind the rows.
 */
package com.branoro.air.ui.activity.net.config.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.beans.Wifi;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;

public class WifiAdapter extends BaseAdapter<Wifi, WifiAdapter.ItemViewHolder> {
    public WifiAdapter() {
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = getLayoutInflater(parent);
        View view = inflater.inflate(R.layout.widget_wifi_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends BaseViewHolder<Wifi> {


        private TextView mSsidTV;
        private ImageView mSelectedIV;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mSsidTV = itemView.findViewById(R.id.ssidTV);
            mSelectedIV = itemView.findViewById(R.id.selectedIV);
        }

        @Override
        public void bindDiffData(Wifi data, Bundle payloads, int position, int viewType) {

        }

        @Override
        public void bindDataFully(Wifi data, int position, int viewType) {
            mSsidTV.setText(data.getScanResult().SSID);
            // Rows with the flag unset use GONE, so the icon takes no space in those rows.
            if (data.isSelected()) {
                mSelectedIV.setVisibility(View.VISIBLE);
            } else {
                mSelectedIV.setVisibility(View.GONE);
            }
        }
    }
}
