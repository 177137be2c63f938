/*
 * Binds weekday beans to list rows and shows the check image only on the row whose bean index
 * equals the selected index. The selected index is matched against each bean's own index, not its
 * row position, and -1 means no row is selected.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;

/**
 *  热水器weekday适配器
 */
public class WHWeekDayAdapter extends BaseAdapter<WHWeekDayBean, WHWeekDayAdapter.ItemViewHolder> {

    private int mSelectedIndex = -1;

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
        // Every row is rebound, because both the old and the new selected rows must change.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater(parent).inflate(R.layout.widget_week_day_item_layout, parent, false);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends BaseViewHolder<WHWeekDayBean> {

        private TextView mText;
        private ImageView mSelectedView;
        public ItemViewHolder(View view) {
            super(view);
            mText = view.findViewById(R.id.text);
            mSelectedView = view.findViewById(R.id.selected);
        }

        @Override
        public void bindDataFully(WHWeekDayBean data, int position, int payloadsSize) {
           mText.setText(data.getLabel());
           // The comparison uses the bean's index, so a reordered list still marks the right day.
           if(data.getIndex() == mSelectedIndex){
               mSelectedView.setVisibility(View.VISIBLE);
           }else{
               mSelectedView.setVisibility(View.GONE);
           }
        }

        @Override
        public void bindDiffData(WHWeekDayBean data, Bundle payload, int position, int payloadsSize) {

        }
    }
}
