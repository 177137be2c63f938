/*
 * Lists the selectable regions and marks the one whose region code equals the selected code. The
 * selection is only read during binding. After setSelectedRegionCode, rows keep their old mark
 * until they are rebound.
 */
package com.branoro.air.ui.region;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;

/**
 * 国家地区列表: one row a region, its name (or Chinese name) and a mark on the selected one.
 */
public class RegionAdapter extends BaseAdapter<RegionBean, RegionAdapter.ItemViewHolder> {

    /**
     * The empty start value marks no row. A null set later also marks none, because of the isEmpty
     * check.
     */
    private String mSelectedRegionCode = "";

    public void setSelectedRegionCode(String regionCode) {
        this.mSelectedRegionCode = regionCode;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent).inflate(R.layout.widget_region_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends BaseViewHolder<RegionBean> {
        private TextView text;
        private ImageView selected;

        public ItemViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            selected = itemView.findViewById(R.id.selected);
        }

        @Override
        public void bindDataFully(RegionBean data, int position, int totalCount) {
            // The English name wins, and the Chinese name is the fallback when the name is null or
            // empty. For example, name "" with a nameCn shows the nameCn.
            text.setText(!TextUtils.isEmpty(data.getName()) ? data.getName() : data.getNameCn());
            boolean isSelected = !TextUtils.isEmpty(mSelectedRegionCode) && mSelectedRegionCode.equals(data.getRegionCode());
            // GONE removes the mark's space from unselected rows.
            selected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bindDiffData(RegionBean data, Bundle payload, int position, int totalCount) {
            // The payload is ignored, and the row is fully rebound.
            bindDataFully(data, position, totalCount);
        }
    }
}
