/*
 * Adapter for the weekday rows on the main schedule screen. Each row is inflated from the week-day
 * item layout and shows only the bean's label. The label is set only on a full bind; payload-only
 * binds change nothing on screen.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;

/**
 * 热水器预约设置界面页面的周天列表的Adapter
 */
public class WHScheduleWeekDayAdapter extends BaseAdapter<WHWeekDayBean, WHScheduleWeekDayAdapter.ItemViewHolder> {

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches item views itself.
        View itemView = getLayoutInflater(parent).inflate(R.layout.widget_schedule_week_day_item_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    class ItemViewHolder extends BaseViewHolder<WHWeekDayBean> {
        private TextView mText;
        private ImageView mSelectedView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.text);
            mSelectedView = itemView.findViewById(R.id.selected);
        }

        @Override
        public void bindDataFully(WHWeekDayBean weekDayBean, int position, int payloadSize) {
            // The label is the week_day string the main screen stored in the bean.
            mText.setText(weekDayBean.getLabel());
        }

        @Override
        public void bindDiffData(WHWeekDayBean weekDayBean, Bundle payload, int position, int payloadSize) {

        }
    }
}
