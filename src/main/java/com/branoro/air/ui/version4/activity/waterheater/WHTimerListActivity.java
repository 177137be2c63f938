/*
 * Shows the current device's water heater timers in a list, or an empty page when there are none.
 * On load it queries the device for its timer set and keeps the reply as a WHTimerControlModel.
 * Toggling, deleting or editing a timer changes that shared model, and executeTimerSet sends the
 * whole model back; the device's reply then replaces the model and redraws the list. Adding and
 * editing open WHScheduleEditActivity, and its result comes back as a WHUpdateScheduleEvent on the
 * main thread. Each send posts WHUpdateScheduleNotifyEvent with its outcome, and any failed call
 * also posts WHQueryDeviceStatusEvent.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.component.adapter.decoration.RecyclerviewDrawItemDecoration;
import com.branoro.air.ui.component.recyclerView.BaseRecyclerView;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemClickListener;
import com.branoro.air.ui.component.recyclerView.protocol.IOnItemLongClickListener;
import com.branoro.air.ui.component.statusView.StatusView;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.activity.waterheater.event.WHQueryDeviceStatusEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateScheduleEvent;
import com.branoro.air.ui.version4.activity.waterheater.event.WHUpdateScheduleNotifyEvent;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.api.BusinessApi;
import com.branoro.api.command.waterheater.IWHCallback;
import com.branoro.api.command.waterheater.WHSchedule;
import com.branoro.api.command.waterheater.WHTimer;
import com.branoro.api.command.waterheater.WHTimerControlModel;
import com.branoro.api.command.waterheater.WHTimerControlRequest;
import com.branoro.bean.BaseMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热水器定时主界面
 */

public class WHTimerListActivity extends JBaseActivity {

    /**
     * Adding is refused once this many timers are shown; for example, with 6 timers listed,
     * tapping add only shows a toast.
     */
    public static final int MAX_VISIBLE_COUNT = 6; //定时任务最大展示数目
    private StatusView mStatusView;
    private View mContainer;
    private BaseRecyclerView mRecyclerView;
    private WHTimerAdapter mWHTimerAdapter;
    private Device mDevice;
    private WHTimerControlModel mWHTimerControlModel;
    /**
     * Set by refresh to the size of the visible timer list and reset to 0 when that list is empty;
     * gotoAdd compares it with MAX_VISIBLE_COUNT.
     */
    private int mVisibleCount = 0; //已用定时计数

    @Override
    public void loadData() {
        // The device must be read before the query, because queryTimerSet sends the command with
        // this device's appliance info.
        mDevice = App.getInstance().getCurrentDevice();
        queryTimerSet();
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.timer);
        initTopRight(true,0, R.drawable.icon_add);
    }

    @Override
    public void initView() {
        mStatusView = new StatusView(this);
        mContainer = findViewById(R.id.container);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Attaching the status view to the container lets refresh switch between the list and the
        // empty page with react.
        mStatusView.showAt(mContainer);
        mStatusView.setEmptyView(R.layout.fragment_schedule_empty_layout);
        TextView text = mStatusView.getEmptyView().findViewById(R.id.text);
        text.setText(getString(R.string.click_to_create_a_timer));
        mWHTimerAdapter = new WHTimerAdapter(this);
        mRecyclerView.setAdapter(mWHTimerAdapter);
        mRecyclerView.addItemDecoration(new RecyclerviewDrawItemDecoration(this, R.color.grey_color_edf4ff, 12));
        mRecyclerView.setOnItemClickListener(new IOnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                if (null != mWHTimerAdapter && null != mWHTimerAdapter.getItem(position)) {
                    gotoEdit(mWHTimerAdapter.getItem(position));
                }
            }
        });
        mRecyclerView.setOnItemLongClickListener(new IOnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, View view, int position, long id) {
                if (null != mWHTimerAdapter && null != mWHTimerAdapter.getItem(position)) {
                    // The dialog is given the timer's own index rather than the row position,
                    // because the model addresses its slots by that index.
                    showDeleteDialog(mWHTimerAdapter.getItem(position).getIndex());
                }
                return true;
            }
        });
        mWHTimerAdapter.setCheckBoxChangeListener(new WHTimerAdapter.CheckBoxChangeListener() {
            @Override
            public void onChange(int pos) {
                if (null != mWHTimerAdapter && null != mWHTimerAdapter.getItem(pos)) {
                    // A checkbox change resends the full timer set with this item as it now stands
                    // in the adapter.
                    updateTimer(mWHTimerAdapter.getItem(pos));
                }
            }
        });
    }


   @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refresh() {
       // Nothing is redrawn until a query or send has stored a model.
       if(null != mWHTimerControlModel && null != mWHTimerAdapter) {
            // Only the visible timers are listed, and the add limit is counted from them.
            List<WHTimer> whTimerList = mWHTimerControlModel.getVisibleTimers();
            if(null != whTimerList && !whTimerList.isEmpty()){
                mVisibleCount = whTimerList.size();
                mWHTimerAdapter.setData(whTimerList);
                mStatusView.react(1); //显示列表
            }else{
                mStatusView.react(-1); //显示空页面
                mVisibleCount = 0;
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_top_right_icon) {
            gotoAdd();
        }
    }

    /**
     * go to add timer
     */
    private void gotoAdd(){
        // The limit is checked before the model, so the toast appears even when no model has
        // loaded yet.
        if(mVisibleCount >= MAX_VISIBLE_COUNT){
            toast(R.string.wh_label_timer_add_tip);
            return;
        }
        if(null == mWHTimerControlModel){
            return;
        }
        // A new timer takes the model's next empty slot; PageType true marks add mode, and
        // WeekdayIndex -1 is passed as in edit mode.
        int index = mWHTimerControlModel.getNextEmptyConfigTimerIndex();
        Intent intent = new Intent(this, WHScheduleEditActivity.class);
        intent.putExtra("WeekdayIndex", -1);
        intent.putExtra("PageType", true);
        intent.putExtra("ScheduleIndex", index);
        navigate(intent);
    }

    /**
     * go to edit timer
     * @param timer
     */
    private void gotoEdit(WHTimer timer){
        Intent intent = new Intent(this, WHScheduleEditActivity.class);
        intent.putExtra("WeekdayIndex", -1);
        intent.putExtra("PageType", false);
        intent.putExtra("ScheduleIndex", timer.getIndex());
        // In edit mode (PageType false) the editor gets both the slot index and a WHSchedule built
        // from the timer, so it starts from the current values.
        intent.putExtra("ScheduleData", new WHSchedule(timer));
        navigate(intent);
    }

    /**
     * 用日程数据更新定时
     * @param schedule
     */
    private void updateTimer(WHSchedule schedule){
        // The editor's schedule is turned back into a WHTimer before it replaces the matching
        // entry in the model and the whole set is resent.
        mWHTimerControlModel.updateTimer(new WHTimer(schedule));
        executeTimerSet();
    }

    /**
     * 更新定时
     * @param timer
     */
    private void updateTimer(WHTimer timer){
        mWHTimerControlModel.updateTimer(timer);
        executeTimerSet();
    }

    /**
     * 移除定时，= 禁用
     * @param index
     */
    private void removeTimer(int index){
        // Deleting overwrites the slot at this index with a zeroed timer whose flag is false, so
        // the slot stays in the set and the full set is resent.
        WHTimer timer = new WHTimer((byte) 0,  (byte) 0, (byte) 0, (byte)0,(byte)0, (byte)0, false, index);
        mWHTimerControlModel.updateTimer(timer);
        executeTimerSet();
    }
    public void showDeleteDialog(int scheduleIndex) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.delete_timer);
        builder.setMessage(R.string.ask_you);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.yes_but, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The index captured when the dialog was built is used, not a position read again
                // at click time.
                removeTimer(scheduleIndex);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 下发查询定时
     */
    private void queryTimerSet() {
        byte[] controlCmd = new WHTimerControlRequest().toInquiryCommandBytes();
        showLoad();
        // The loader shown above is hidden in notifyData and notifyErrorData.
        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), controlCmd, new IWHCallback() {
            @Override
            public void notifyData(Object o) {
                // A reply of any other type leaves the model and the list unchanged, but the
                // loader is still hidden.
                if(null != o && o instanceof WHTimerControlModel){
                    mWHTimerControlModel = (WHTimerControlModel)o;
                    refresh();
                }
                hideLoad();
            }

            @Override
            public void notifyErrorData(BaseMessage baseMessage) {
                hideLoad();
                postShowToast(baseMessage.getMessage());
                // After a failed query, a status query is requested so that subscribers can
                // refresh.
                EventBus.getDefault().post(new WHQueryDeviceStatusEvent());//查询状态，刷新
            }
        });
    }

    /**
     * 下发定时
     */
    private void executeTimerSet() {
        // Until the first query has stored a model, nothing is sent and no loader is shown.
        if(null != mWHTimerControlModel && null != mDevice) {
            showLoad();
            // The whole model is serialized, so one change sends every timer slot.
            byte[] controlCmd = mWHTimerControlModel.toBytes();
            BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), controlCmd, new IWHCallback() {
                @Override
                public void notifyData(Object o) {
                    if(null != o && o instanceof WHTimerControlModel){
                        // The device's reply replaces the local model, so the list shows what the
                        // device stored.
                        mWHTimerControlModel = (WHTimerControlModel)o;
                        refresh();
                    }
                    hideLoad();
                    // Success is posted whenever the callback returns data, even when the reply
                    // was not a model.
                    EventBus.getDefault().post(new WHUpdateScheduleNotifyEvent(true));//定时 同步成功
                }

                @Override
                public void notifyErrorData(BaseMessage baseMessage) {
                    hideLoad();
                    postShowToast(baseMessage.getMessage());
                    EventBus.getDefault().post(new WHQueryDeviceStatusEvent());//查询状态，刷新
                    EventBus.getDefault().post(new WHUpdateScheduleNotifyEvent(false));//定时 同步 failed
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateScheduleEvent event) {
        if (event != null) {
            // The loader is hidden first; the send started by updateTimer shows its own.
            hideLoad();
            updateTimer(event.getSchedule());
        }
    }
    @Override
    public int setLayout() {
        return R.layout.activity_schedule_list_layout;
    }

}
