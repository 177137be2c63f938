/*
 * Lets the user pick devices to add to a scene and returns them to the caller as DeviceModel
 * objects. initView builds deviceList from the app-wide device list. It drops devices of type 0xCD
 * or 0xC3 and any whose id already appears in the caller's deviceModelList extra, then wires a
 * grid adapter, a select-all toggle and a next button. Selection lives in each Device's select
 * flag, which the adapter, judgeIsAllSelect and the next handler all read, and only online devices
 * change through taps or select-all. Pull-to-refresh reloads the SDK device list and redraws the
 * adapter.
 */
package com.branoro.air.ui.version4.activity.scene;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.adapter.SelectDeviceRVAdapter;
import com.branoro.air.ui.component.recyclerView.HorizontalSpaceItemDecoration;
import com.branoro.air.ui.component.recyclerView.SpaceItemDecoration;
import com.branoro.air.ui.event.MessageEvent;
import com.branoro.air.ui.tools.DensityUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.DeviceModel;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditSelectDeviceActivity extends JBaseActivity {

    /**
     * Filtered devices shown in the grid; it holds the same Device objects as the App list, so
     * select flags set here are visible there too.
     */
    private List<Device> deviceList = new ArrayList<>();
    private SmartRefreshLayout mRefreshView;

    private TextView tv_select_status;

    private RecyclerView layout_container;
    private SelectDeviceRVAdapter mSelectDeviceRVAdapter;

    private TextView tv_next;

    public static final int ON_EDITSELECTDEVICEACTIVITY_FINISH = 100;

    /**
     * Runs on the main thread through EventBus; an event whose msg is 10010 closes this screen,
     * while a null event or any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent paramMessageEvent) {
        if (paramMessageEvent == null) {
            return;
        }

        if (paramMessageEvent.msg == 10010) {
            this.finish();
        }
    }

    /**
     * Devices already in the scene, passed in by the caller; used here only to exclude them from
     * deviceList.
     */
    private List<DeviceModel> deviceModelList;

    @Override
    public void initBar() {
        this.initTitle(R.string.select_device);
        this.initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_select_device;
    }

    @Override
    public void initView() {
        // The caller must supply this extra, because the filter loop below calls size() on it.
        deviceModelList = ApiCompat.getSerializableExtraCompat(
                getIntent(),
                "deviceModelList",
                ArrayList.class);

        //数据处理
        for (int i = 0; i < getDeviceList().size(); ) {
            // Both sides are upper-cased, so the type check ignores case and "0xcd" is dropped
            // just like "0XCD".
            if ("0xCD".toUpperCase().equals(getDeviceList().get(i).getType().toUpperCase()) || "0xC3".toUpperCase().equals(getDeviceList().get(i).getType().toUpperCase())) {
                //过滤 0xCD 与 0xC3 类型设备
            } else {
                // Linear search for a matching applianceId; for example with devices A, B, C and B
                // already in deviceModelList, deviceList ends up as A, C.
                boolean flag = false;
                for (int j = 0; j < deviceModelList.size(); j++) {
                    if (getDeviceList().get(i).getDeviceId().equals(deviceModelList.get(j).applianceId)) {
                        flag = true;
                        break;
                    }
                }

                if (!flag) {
                    deviceList.add(getDeviceList().get(i));
                }
            }

            i++;
        }

        // Clears any select flag left on the shared Device objects so the screen opens with
        // nothing selected.
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                deviceList.get(i).setSelect(false);
            }
        }

        // On first entry the adapter has not been created yet, so this redraw is skipped.
        if (mSelectDeviceRVAdapter != null) {
            refreshView();
        }

        mRefreshView = findViewById(R.id.refresh_root_layout);
        mRefreshView.setEnableAutoLoadMore(false);
        mRefreshView.setEnableLoadMore(false);
        mRefreshView.setOnRefreshListener(refreshLayout -> refreshDeviceList());
        tv_select_status = findViewById(R.id.tv_select_status);
        // The button's current text decides the direction: while it reads select-all, every online
        // device is selected, otherwise every online device is deselected, and offline devices
        // keep their flag. judgeIsAllSelect then recomputes the label and the next button from the
        // actual flags.
        tv_select_status.setOnClickListener(v -> {
            //全部选中或者全部取消
            if (this.getResources().getString(R.string.str_select_all).equals(tv_select_status.getText().toString())) {
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).isOnline()) {
                        deviceList.get(i).setSelect(true);
                    }
                }

                tv_select_status.setText(this.getResources().getString(R.string.str_cancel_select_all));
            } else {
                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).isOnline()) {
                        deviceList.get(i).setSelect(false);
                    }
                }
                tv_select_status.setText(this.getResources().getString(R.string.str_select_all));
            }

            judgeIsAllSelect();
            refreshView();
        });

        layout_container = findViewById(R.id.layout_container);
        // Portrait uses a 2-column grid with SpaceItemDecoration, any other orientation 5 columns
        // with horizontal spacing; both use 10dp converted to pixels.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layout_container.setLayoutManager(new GridLayoutManager(EditSelectDeviceActivity.this, 2));
            layout_container.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(EditSelectDeviceActivity.this, 10.0F), 2));
        } else {
            layout_container.setLayoutManager(new GridLayoutManager(EditSelectDeviceActivity.this, 5));
            layout_container.addItemDecoration(
                    new HorizontalSpaceItemDecoration(DensityUtil.dip2px(EditSelectDeviceActivity.this, 10.0F)));
        }
        mSelectDeviceRVAdapter = new SelectDeviceRVAdapter(EditSelectDeviceActivity.this, deviceList, new SelectDeviceRVAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(Device device) {
                // Taps on offline devices are ignored, so they cannot be toggled here.
                if (!device.isOnline()) {
                    return;
                }
                device.setSelect(!device.isSelect());
                refreshView();
                judgeIsAllSelect();
            }
        });
        layout_container.setAdapter(mSelectDeviceRVAdapter);

        tv_next = findViewById(R.id.tv_next);
        // Collects the selected devices and clears their flags, since the Device objects are
        // shared with the App list. Each is converted with DeviceModel.DeviceChangeToDeviceModel
        // and returned with RESULT_OK under "addDeviceModelList"; the result reuses the incoming
        // intent, so its original extras travel back too.
        tv_next.setOnClickListener(v -> {
            //选中的设备列表
            List<Device> selectDeviceList = new ArrayList<>();
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).isSelect()) {
                    selectDeviceList.add(deviceList.get(i));
                    deviceList.get(i).setSelect(false);
                }
            }
            //设备列表转设备模型列表
            List<DeviceModel> selectDeviceModelList = new ArrayList<>();
            for (int i = 0; i < selectDeviceList.size(); i++) {
                selectDeviceModelList.add(DeviceModel.DeviceChangeToDeviceModel(selectDeviceList.get(i)));
            }
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("addDeviceModelList", (Serializable) selectDeviceModelList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            EditSelectDeviceActivity.this.finish();
        });
    }

    /**
     * Scans only online devices: is_all_select stays true when none of them is unselected,
     * is_all_non_select when none is selected. Example: online A selected and online B not gives
     * the select-all label and an enabled next button. With no online devices both stay true, so
     * the label reads cancel-select-all and next is disabled.
     */
    private void judgeIsAllSelect() {
        boolean is_all_select = true;
        boolean is_all_non_select = true;
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).isOnline()) {
                if (!deviceList.get(i).isSelect()) {
                    is_all_select = false;
                } else {
                    is_all_non_select = false;
                }
            }
        }

        if (is_all_select) {
            tv_select_status.setText(this.getResources().getString(R.string.str_cancel_select_all));
        } else {
            tv_select_status.setText(this.getResources().getString(R.string.str_select_all));
        }

        if (is_all_non_select) {
            tv_next.setEnabled(false);
        } else {
            tv_next.setEnabled(true);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Reads the App singleton's list on every call, so each index in initView goes to the current
     * list.
     */
    public List<Device> getDeviceList() {
        return App.getInstance().getDeviceList();
    }

    /**
     * Asks App to reload the SDK device list; success and error are handled alike, posting to the
     * activity handler to stop the refresh animation and redraw the adapter from the entries
     * deviceList already holds.
     */
    private void refreshDeviceList() {
        App.getInstance().updateSDKDeviceList(new MSmartDataCallback<List<Bundle>>() {
            @Override
            public void onComplete(List<Bundle> result) {
                if (getHandler() != null) {
                    getHandler().post(() -> {
                        if (mRefreshView != null) {
                            mRefreshView.finishRefresh();
                        }

                        if (mSelectDeviceRVAdapter != null) {
                            refreshView();
                        }
                    });
                }
            }

            @Override
            public void onError(MSmartErrorMessage error) {
                if (getHandler() != null) {
                    getHandler().post(() -> {
                        if (mRefreshView != null) {
                            mRefreshView.finishRefresh();
                        }

                        if (mSelectDeviceRVAdapter != null) {
                            refreshView();
                        }
                    });
                }
            }
        });
    }

    /**
     * Needs the adapter to exist; callers that can run before initView creates it check it for
     * null first.
     */
    public void refreshView() {
        mSelectDeviceRVAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
