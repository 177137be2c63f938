/*
 * Binds ZoneBean entries into list rows, each showing the zone id and a check mark. The mark
 * appears only on the row whose id equals the value set through setSelectedRegionCode. That value
 * must be set before rows are bound, since binding reads it at that moment.
 */
package com.branoro.air.ui.timezonelist;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.oemserver.deviceconfig.bean.ZoneBean;

public class TimeZoneAdapter extends BaseAdapter<ZoneBean, TimeZoneAdapter.ItemViewHolder> {

    /**
     * Holds a zone id despite the setter's name; it is compared by equals against each bean's id,
     * so a null value marks no row.
     */
    private String mSelectedTimeZone;

    public void setSelectedRegionCode(String regionCode) {
        this.mSelectedTimeZone = regionCode;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = getLayoutInflater(viewGroup).inflate(R.layout.widget_region_item_layout, viewGroup, false);
        return new ItemViewHolder(itemView);
    }

    class ItemViewHolder extends BaseViewHolder<ZoneBean> {

        private TextView mText;
        private ImageView mSelectedView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.text);
            mSelectedView = itemView.findViewById(R.id.selected);
        }

        @Override
        public void bindDataFully(ZoneBean bean, int position, int previousPosition) {
            mText.setText(bean.getId());
            // The comparison is exact and case-sensitive; GONE, unlike INVISIBLE, also removes the
            // mark's space on unselected rows.
            if (bean.getId().equals(mSelectedTimeZone)) {
                mSelectedView.setVisibility(View.VISIBLE);
            } else {
                mSelectedView.setVisibility(View.GONE);
            }
        }

        /**
         * Payload-based partial rebinds are left empty, so only bindDataFully updates the text and
         * the mark.
         */
        @Override
        public void bindDiffData(ZoneBean bean, Bundle bundle, int position, int previousPosition) {

        }
    }
}
