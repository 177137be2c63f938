/*
 * Shows device names as a single-choice list. The chosen row is held as an adapter-wide index
 * rather than a flag on each item. selectedPosition stores the index, rebinds every row and then
 * tells the optional listener. Each bind compares the row's position with the index to draw it as
 * selected or not.
 */
package com.branoro.air.ui.activity.net.config.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.net.config.bean.DeviceNameBean;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;

public class DeviceNameListAdapter extends BaseAdapter<DeviceNameBean, DeviceNameListAdapter.ItemViewHolder> {

    public int getSelectedPosition() {
        return index;
    }

    /**
     * -1 means no row is selected. The field is public, so writing it directly skips both the
     * rebind and the listener.
     */
    public int index = -1;

    /**
     * No range check is done, and picking the same position again still rebinds and notifies. The
     * listener runs after notifyDataSetChanged and receives the stored index.
     */
    public void selectedPosition(int position) {
        this.index = position;
        notifyDataSetChanged();
        if (null != positionChangeListener) {
            positionChangeListener.onChange(index);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = getLayoutInflater(parent);
        View view = inflater.inflate(R.layout.widget_device_name_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Told of the new selected index after each call to selectedPosition.
     */
    public interface PositionChangeListener {
        void onChange(int index);
    }

    private PositionChangeListener positionChangeListener;

    public PositionChangeListener getPositionChangeListener() {
        return positionChangeListener;
    }

    public void setPositionChangeListener(PositionChangeListener positionChangeListener) {
        this.positionChangeListener = positionChangeListener;
    }

    public class ItemViewHolder extends BaseViewHolder<DeviceNameBean> {

        private TextView mNameTv;
        private ImageView mCheckIv;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mNameTv = itemView.findViewById(R.id.tv_content);
            mCheckIv = itemView.findViewById(R.id.iv_arrow);
        }

        /**
         * Payload binds do nothing here, so the selection look changes only through bindDataFully.
         */
        @Override
        public void bindDiffData(DeviceNameBean data, Bundle payloads, int position, int viewType) {

        }

        @Override
        public void bindDataFully(DeviceNameBean data, int position, int viewType) {
            mNameTv.setText(data.deviceName);
            // With index 2, row 2 gets the selected background and a visible check, while every
            // other row gets the normal background and an INVISIBLE check that still keeps its
            // space.
            if (index == position) {
                mNameTv.setBackgroundResource(R.drawable.region_item_bg_sel);
                mCheckIv.setVisibility(View.VISIBLE);
            } else {
                mNameTv.setBackgroundResource(R.drawable.region_item_bg_nor);
                mCheckIv.setVisibility(View.INVISIBLE);
            }

        }
    }
}
