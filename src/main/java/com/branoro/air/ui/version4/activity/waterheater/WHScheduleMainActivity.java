/*
 * Lists the seven weekdays and opens the schedule list for the tapped day. loadData builds one
 * WHWeekDayBean per day from the week_day string array, and initView submits that list to
 * WHScheduleWeekDayAdapter, so loadData has to run before initView. A row click sends its position
 * as the weekday index to WHScheduleListActivity.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.decoration.RecyclerviewDrawItemDecoration;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemClickListener;
import com.branoro.air.ui.version4.activity.JBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 热水器预约设置主界面
 */
public class WHScheduleMainActivity extends JBaseActivity {

    private BaseRecyclerView mRecyclerView;
    private WHScheduleWeekDayAdapter mWHWeekDayAdapter;
    private String[] mWeekDays;
    private List<WHWeekDayBean> mAdapterData;


    @Override
    public int setLayout() {
        return R.layout.activity_schedule_main_layout;
    }

    @Override
    public void loadData() {
        mWeekDays = getResources().getStringArray(R.array.week_day);
        mAdapterData = new ArrayList<>();
        // Uses exactly seven entries, so the week_day array needs at least seven. Each i from 0 to
        // 6 becomes both the bean index and the row position.
        for (int i = 0; i < 7; i++) {
            mAdapterData.add(new WHWeekDayBean(i, mWeekDays[i]));
        }
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.wh_label_schedule);
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mWHWeekDayAdapter = new WHScheduleWeekDayAdapter();
        mWHWeekDayAdapter.submitList(mAdapterData);
        mRecyclerView.setAdapter(mWHWeekDayAdapter);
        mRecyclerView.addItemDecoration(new RecyclerviewDrawItemDecoration(this, R.color.grey_color_edf4ff, 12));
        mRecyclerView.setOnItemClickListener(new IOnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView parent, @NonNull View view, int position, long id) {
                // Rows are built in weekday order, so the position is the weekday index; tapping
                // the third row opens index 2.
                gotoWeekdayList(position);
            }
        });
    }

    /**
     * 根据序号跳转到某天的预约设置界面
     */
    private void gotoWeekdayList(int index) {
        Intent intent = new Intent(this, WHScheduleListActivity.class);
        // The same key the list screen reads, where it selects the title from the week_day array.
        intent.putExtra(WHScheduleListActivity.INDEX_KEY, index);
        navigate(intent);
    }
}
