/*
 * Lists the current appliance's schedules and lets the user open one for editing, add one, switch
 * one on or off, or delete one after confirming. Each server call goes through RequestUtils with
 * this activity as the callback and shows the loader first, and the list is fetched again on every
 * resume. onSucceed handles all responses the same way: a non-empty result replaces the contents
 * of the shared list that the adapter also holds, and an empty one triggers another list fetch.
 */
package com.branoro.ai.aircondition.activities.timer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.climate.carrier.R;
import com.example.mideatest.network.Content;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListActivity extends JBaseActivity {


    ListView mListView;
    ScheduleAdapter mAdapter;
    /**
     * The same instance is handed to the adapter, so its contents are changed in place rather than
     * replaced; assigning a new list through setScheduleList after initView would leave the
     * adapter showing the old one.
     */
    List<Schedule> mScheduleList;
 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schedule_list);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initBar() {
        super.initBar();
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.Schedule);
        initTopRight(true, 0, R.drawable.icon_add);
    }

    @Override
    public void initView() {
        super.initView();
        mListView = (ListView) findViewById(R.id.schedule_list);
        mAdapter = new ScheduleAdapter(this,this.getScheduleList());
        // Gives the adapter this activity as its click listener, so the clicks it forwards reach
        // onClick below.
        mAdapter.setOnClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Schedule s = getScheduleList().get(position);
                jumpToSchedulePage(s);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Schedule s = getScheduleList().get(position);
                showDeleteDialog(s);
                // Returning true consumes the long press, so the item click does not also open the
                // schedule page.
                return true;
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {

            // The right part of the top bar, which initBar gives the add icon, opens the schedule
            // page with no schedule extra.
            case R.id.right_part: {
                navigate(ScheduleActivity.class);
                break;
            }

            case R.id.switch_button: {
                // The schedule is taken from the view's tag. A status of 2 means the schedule is
                // on: a tap then shows the off image and sends a close request, and any other
                // status shows the on image and sends an open request.
                Schedule s = (Schedule) v.getTag();
                if (v instanceof ImageView) {
                    // Changes the image immediately, before any server response arrives.
                    int resourceId = (s.getStatus() == 2 ? R.drawable.switch_off : R.drawable.switch_on);
                    ((ImageView) v).setImageResource(resourceId);
                }

                if (s.getStatus() == 2) {                                      // 正在开启定时
                    closeScheduleFromServer(s);
                } else {                                                      // 正在关闭定时
                    openScheduleFromServer(s);
                }

                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on resume picks up schedules that were added or edited on the schedule page.
        getScheduleListFromServer();
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void jumpToSchedulePage(Schedule s){
        Intent intent = new Intent(this,ScheduleActivity.class);
        intent.putExtra("Schedule",s);;
        navigate(intent);
    }




    private void closeScheduleFromServer(Schedule s) {
        showLoad();
        RequestUtils.request("/schedule/close", s, this);
    }

    private void openScheduleFromServer(Schedule s) {
        showLoad();
        RequestUtils.request("/schedule/open", s, this);
    }
    private void getScheduleListFromServer() {
        showLoad();
        // Builds the request body by concatenation with the id unquoted, so an id of 12345 gives
        // {"applianceId":12345}; Content.currDevice must already be set.
        String json = "{\"applianceId\":" + Content.currDevice.getApplianceId() + "}";
        RequestUtils.request("/schedule/getList", json, this);
    }

    public void showDeleteDialog(final Schedule s) {
        CustomDialog.Builder ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle(R.string.delete_schedule);
        ibuilder.setMessage(R.string.ask_you);
        ibuilder.setNegativeButton(R.string.Cancel, null);
        ibuilder.setPositiveButton(R.string.yes_but, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeScheduleFromServer(s);
                dialog.dismiss();
            }
        });
        CustomDialog dialog = ibuilder.create();
        dialog.show();
    }

    private void removeScheduleFromServer(Schedule s) {
        showLoad();
        RequestUtils.request("/schedule/remove", s, this);
    }

    @Override
    public void onSucceed(String path, ResultModel result) {
        // The path is not checked, so a non-empty result from any of the four requests is parsed
        // as a schedule array; the loader is hidden only on that branch and stays up while a
        // follow-up list fetch runs.
        super.onSucceed(path, result);
        String json = result.getResult();
        if (StringUtils.isNotEmpty(json)) {
            hideLoad();
            // Clears and then refills the shared list, so the adapter, which holds the same
            // instance, shows the new rows once refresh notifies it.
            getScheduleList().clear();
            List<Schedule> scheduleList = JSON.parseArray(json, Schedule.class);
            getScheduleList().addAll(scheduleList);
            refresh();
        } else {
            // An empty result leads to another getList request, so the list is reloaded after any
            // call that returns nothing.
            getScheduleListFromServer();
        }
    }

    public void setScheduleList(List<Schedule> scheduleList) {
        this.mScheduleList = scheduleList;
    }

    public List<Schedule> getScheduleList() {
        // Created on first use, so initView and onSucceed both get a non-null list whichever of
        // them runs first.
        if (this.mScheduleList == null) {
            setScheduleList(new ArrayList<Schedule>());
        }
        return mScheduleList;
    }
}
