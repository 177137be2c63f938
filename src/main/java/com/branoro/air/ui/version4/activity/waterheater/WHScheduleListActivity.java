/*
 * Shows the water heater schedules for one weekday, picked by the INDEX_KEY extra, and lets the
 * user add, edit, toggle and delete them. loadData reads the current device's unit and sends an
 * inquiry; the reply is stored as mWHScheduleControlModel and refresh() fills the adapter and
 * counts the non-empty entries. Each change, whether a checkbox toggle, a delete or a
 * WHUpdateScheduleEvent from the edit screen, is first written into that shared model by
 * updateSchedule. The whole model is then sent by executeScheduleSet, whose reply replaces the
 * model and redraws the list. Failures toast the message and post WHQueryDeviceStatusEvent, and
 * set results also post WHUpdateScheduleNotifyEvent with a success flag.
 */
package com.branoro.air.ui.version4.activity.waterheater;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.branoro.api.command.waterheater.WHScheduleControlModel;
import com.branoro.api.command.waterheater.WHScheduleControlRequest;
import com.branoro.api.command.waterheater.WHStatusModel;
import com.branoro.bean.BaseMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 热水器预约设置界面
 */
public class WHScheduleListActivity extends JBaseActivity {
    /**
     * Intent extra for the weekday index, used to index the week_day string array. It is read here
     * and passed on unchanged to the edit screen.
     */
    public static final String INDEX_KEY = "WeekdayIndex";
    /**
     * 最多可见的预约个数，超过个数无法再添加
     */
    public static final int MAX_VISIBLE_COUNT = 6;

    private StatusView mStatusView;

    private View mContainer;
    private BaseRecyclerView mRecyclerView;
    private WHScheduleAdapter mWHScheduleAdapter;
    private int mVisibleCount;//可见的预约的个数
    private String[] mWeekDays;
    private int mWeekdayIndex;
    /**
     * Stays Celsius unless the current device reports a water heater status. It is handed to the
     * adapter in initView.
     */
    private boolean mIsCelsiusUnit = true;

    private WHStatusModel mWHStatusModel;//状态数据
    private Device mDevice;
    /**
     * Full schedule set as last returned by the device. It is null until the first successful
     * reply, and refresh and gotoAdd do nothing while it is null.
     */
    private WHScheduleControlModel mWHScheduleControlModel;


    @Override
    public int setLayout() {
        return R.layout.activity_schedule_list_layout;
    }

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        // Only a WHStatusModel carries the unit; any other status keeps the Celsius default.
        if (mDevice != null && mDevice.getStatus() != null && mDevice.getStatus() instanceof WHStatusModel) {
            mWHStatusModel = (WHStatusModel) mDevice.getStatus();
            mIsCelsiusUnit = mWHStatusModel.isCelsiusUnit();
        }
        mWeekDays = getResources().getStringArray(R.array.week_day);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, the first entry of the week_day array.
            mWeekdayIndex = intent.getIntExtra(INDEX_KEY, 0);
        }

        queryScheduleSet();
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        // Reads mWeekDays, which loadData fills, so loadData must have run before this.
        initTitle(mWeekDays[mWeekdayIndex]);
        initTopRight(true, 0, R.drawable.icon_add);
    }

    @Override
    public void initView() {
        mStatusView = new StatusView(this);
        mContainer = findViewById(R.id.container);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The status view sits over the container and switches to the empty layout set on the next
        // line when refresh finds no schedules.
        mStatusView.showAt(mContainer);
        mStatusView.setEmptyView(R.layout.fragment_schedule_empty_layout);


        mWHScheduleAdapter = new WHScheduleAdapter(this);
        mWHScheduleAdapter.setIsCelsiusUnit(mIsCelsiusUnit);
        mRecyclerView.setAdapter(mWHScheduleAdapter);
        mRecyclerView.addItemDecoration(new RecyclerviewDrawItemDecoration(this, R.color.grey_color_edf4ff, 12));
        mRecyclerView.setOnItemClickListener(new IOnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView parent, @NonNull View view, int position, long id) {
                if (mWHScheduleAdapter != null && mWHScheduleAdapter.getItem(position) != null) {
                    gotoEdit(mWHScheduleAdapter.getItem(position));
                }
            }
        });

        mRecyclerView.setOnItemLongClickListener(new IOnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull RecyclerView parent, @NonNull View view, int position, long id) {
                if (mWHScheduleAdapter != null && mWHScheduleAdapter.getItem(position) != null) {
                    // Passes the schedule's own index rather than the list position, because
                    // removeSchedule overwrites the slot with that index in the model.
                    showDeleteDialog(mWHScheduleAdapter.getItem(position).getIndex());
                }
                // Returning true reports the long press as handled.
                return true;
            }
        });

        mWHScheduleAdapter.setCheckBoxChangeListener(new WHScheduleAdapter.CheckBoxChangeListener() {
            @Override
            public void onChange(int adapterPosition) {
                if (mWHScheduleAdapter != null && mWHScheduleAdapter.getItem(adapterPosition) != null) {
                    // The item as the adapter now holds it is written back into the model for the
                    // current weekday, and the whole set is sent to the device.
                    updateSchedule(mWHScheduleAdapter.getItem(adapterPosition), mWeekdayIndex);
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
        if (mWHScheduleControlModel != null && mWHScheduleAdapter != null) {
            // The returned list can include empty-config slots; all of them go to the adapter, but
            // only non-empty ones are counted. For example, 4 entries with one empty give
            // mVisibleCount 3.
            List<WHSchedule> list = mWHScheduleControlModel.getVisibleSchedulesByWeek(mWeekdayIndex);
            if (list != null && !list.isEmpty()) {
                //设置计数
                mVisibleCount = 0;
                for (WHSchedule schedule : list) {
                    if (!schedule.isEmptyConfig()) {
                        mVisibleCount++;
                    }
                }
                mWHScheduleAdapter.setData(list);
                mStatusView.react(1);
            } else {
                // An empty or null list shows the empty view and resets the count, so adding is
                // allowed again.
                mStatusView.react(-1);
                mVisibleCount = 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The add icon set by initTopRight in initBar.
            case (R.id.layout_top_right_icon):
                gotoAdd();
                break;
        }
    }

    /**
     * 处理点击添加
     */
    private void gotoAdd() {
        // This limit check runs before the model check. With 6 visible schedules a toast is shown
        // and nothing opens.
        if (mVisibleCount >= MAX_VISIBLE_COUNT) {
            toast(R.string.wh_label_schedule_add_tip);
            return;
        }
        if (mWHScheduleControlModel == null) {
            return;
        }
        // The model picks the next free slot for this weekday. The edit screen gets it as
        // ScheduleIndex, with PageType true on this add path and false on the edit path.
        int index = mWHScheduleControlModel.getNextEmptyConfigScheduleIndexByWeek(mWeekdayIndex);
        Intent intent = new Intent(this, WHScheduleEditActivity.class);
        intent.putExtra(WHScheduleListActivity.INDEX_KEY, mWeekdayIndex);
        intent.putExtra("PageType", true);
        intent.putExtra("ScheduleIndex", index);
        navigate(intent);
    }

    /**
     * 处理点击编辑
     */
    private void gotoEdit(WHSchedule schedule) {
        Intent intent = new Intent(this, WHScheduleEditActivity.class);
        intent.putExtra(WHScheduleListActivity.INDEX_KEY, mWeekdayIndex);
        intent.putExtra("PageType", false);
        intent.putExtra("ScheduleIndex", schedule.getIndex());
        // The schedule travels as an intent extra, so WHSchedule must be Parcelable or
        // Serializable for this putExtra overload.
        intent.putExtra("ScheduleData", schedule);
        navigate(intent);
    }

    /**
     * 更新预约
     */
    private void updateSchedule(WHSchedule schedule, int weekdayIndex) {
        // Changes the shared model in place, so it expects queryScheduleSet to have loaded it. The
        // send that follows carries every weekday, not just this one.
        mWHScheduleControlModel.updateSchedule(schedule, weekdayIndex);
        executeScheduleSet();
    }

    /**
     * 删除预约
     *
     * @param scheduleIndex 预约的序号
     * @param weekdayIndex  周天的序号
     */
    private void removeSchedule(int scheduleIndex, int weekdayIndex) {
        // Deletion overwrites the slot at scheduleIndex with a schedule of four zero bytes and
        // false; nothing is removed from the model.
        WHSchedule schedule = new WHSchedule((byte) 0, (byte) 0, (byte) 0, (byte) 0, false, scheduleIndex);
        mWHScheduleControlModel.updateSchedule(schedule, weekdayIndex);
        //刷新
        executeScheduleSet();
    }


    public void showDeleteDialog(int scheduleIndex) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.delete_schedule);
        builder.setMessage(R.string.ask_you);
        builder.setNegativeButton(R.string.Cancel, null);
        builder.setPositiveButton(R.string.yes_but, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // scheduleIndex is captured from the long-pressed item, while the weekday comes
                // from the current field.
                removeSchedule(scheduleIndex, mWeekdayIndex);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 请求查询预约数据
     */
    private void queryScheduleSet() {
        WHScheduleControlRequest command = new WHScheduleControlRequest();
        // The inquiry asks for the stored schedules; the reply arrives in notifyData below.
        byte[] bytes = command.toInquiryCommandBytes();
        showLoad();
        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), bytes, new IWHCallback() {
            @Override
            public void notifyData(Object o) {
                // A reply that is not a schedule model is ignored, but the loading indicator is
                // still hidden.
                if (o != null && o instanceof WHScheduleControlModel) {
                    mWHScheduleControlModel = (WHScheduleControlModel) o;
                    refresh();
                }
                hideLoad();
            }

            @Override
            public void notifyErrorData(BaseMessage message) {
                postShowToast(message.getMessage());
                // On failure, other components are asked to re-query the device status.
                EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
                hideLoad();
            }
        });
    }

    /**
     * 请求设置预约数据
     */
    private void executeScheduleSet() {
        if (mWHScheduleControlModel == null || mDevice == null) {
            return;
        }
        showLoad();
        // Serialises the entire model, so one toggle resends every schedule slot.
        byte[] bytes = mWHScheduleControlModel.toBytes();
        BusinessApi.getInstance().executeWHDeviceControl(mDevice.getApplianceInfo(), bytes, new IWHCallback() {
            @Override
            public void notifyData(Object o) {
                if (o != null && o instanceof WHScheduleControlModel) {
                    mWHScheduleControlModel = (WHScheduleControlModel) o;
                    refresh();
                }
                hideLoad();
                // The success event is posted for any reply, even one that is not a schedule
                // model.
                EventBus.getDefault().post(new WHUpdateScheduleNotifyEvent(true));
            }

            @Override
            public void notifyErrorData(BaseMessage message) {
                postShowToast(message.getMessage());
                EventBus.getDefault().post(new WHQueryDeviceStatusEvent());
                EventBus.getDefault().post(new WHUpdateScheduleNotifyEvent(false));
                hideLoad();
            }
        });
    }


    /**
     * 编辑预约结果通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WHUpdateScheduleEvent event) {
        if (event != null) {
            // Hides any loading indicator before updateSchedule shows it again for the send.
            hideLoad();
            updateSchedule(event.getSchedule(), event.getWeekdayIndex());
        }
    }

}
