/*
 * Shows the itemised results of the device check in an expandable list. onCreate builds a
 * main-thread Handler, then initView finds the list and getCheckDetail requests details for the
 * current device. The callback copies normalList and reminderList items into one
 * CarrierCheckItemDetailBean array and posts it as message 1, or posts a translated error as
 * message 0; handleMessage hides the loading indicator and either fills the list or shows a toast.
 */
package com.branoro.air.ui.carrier;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.base.BaseActivity;
import com.branoro.air.ui.carrier.bean.CarrierCheckDetail;
import com.branoro.air.ui.carrier.bean.CarrierCheckItemDetail;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.cons.Content;
import com.branoro.util.L;

import java.util.ArrayList;
import java.util.List;

public class CarrierDeviceCheckDetailsActivity extends BaseActivity {
    private ExpandableListView listview;
    private Handler UIHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_check_details_carrier);
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.details);
        // Created in onCreate, so it is tied to the main thread's Looper and its handleMessage can
        // touch views; each message hides the loading indicator first, whatever its type.
        UIHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                hideLoad();
                switch (msg.what) {
                    case 0:
                        String errorMsg = (String) msg.obj;
                        ToastUtil.show(CarrierDeviceCheckDetailsActivity.this, errorMsg);
                        break;

                    case 1:
                        CarrierCheckItemDetailBean[] datas = (CarrierCheckItemDetailBean[]) msg.obj;
                        setListview(datas);
                        break;

                }
            }
        };
        // initView comes after UIHandler is assigned, since the request it starts posts its result
        // there.
        initView();
    }

    /**
     * The adapter always builds two groups, reminder at 0 and normal at 1, so expanding both is
     * valid even for an empty array; the group click listener returns true, consuming the click so
     * groups cannot be collapsed.
     */
    protected void setListview(CarrierCheckItemDetailBean[] data) {

        CarrierExpandableListViewAdapter adapter = new CarrierExpandableListViewAdapter(this, data);
        listview.setAdapter(adapter);
        listview.expandGroup(0);
        listview.expandGroup(1);
        listview.setGroupIndicator(null);
        listview.setDividerHeight(0);
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
    }

    private void initView() {
        listview = (ExpandableListView) findViewById(R.id.device_check_detail_listview);
        getCheckDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
        }
    }

    private void getCheckDetail() {
        // Without a user or device this returns before showLoad, so no loading indicator is left
        // up and the list never gets an adapter.
        if (Content.currUser != null && Content.currDevice != null) {

        } else {
            ToastUtil.show(this, R.string.Deviceisnotconnected);
            return;
        }
        showLoad();
        try {
            BusinessApi.getInstance().getCheckDetailsCarrier(Content.currDevice.getApplianceId(), Constant.APPID, Content.language.toLowerCase(), new ResponseHandler() {

                @Override
                public void DataReceive(String str) {
                    ResultModel result = HttpResponseConvertUtil.convert(str);
                    CarrierCheckDetail data = HttpResponseConvertUtil.convertObject(CarrierCheckDetail.class, str);
                    if ("0".equals(result.getErrCode())) {
                        // Normal items are added before reminder items, and the adapter keeps this
                        // order within each group. The adapter regroups by status alone, so a
                        // normalList item with status "1" ends up under the reminder group.
                        List<CarrierCheckItemDetailBean> beans = new ArrayList<>();
                        // A null data object posts an empty list to UIHandler.
                        if (data != null) {
                            List<CarrierCheckItemDetail> list1 = data.getNormalList();
                            if (list1 != null && !list1.isEmpty()) {
                                for (CarrierCheckItemDetail item : list1) {
                                    CarrierCheckItemDetailBean bean = new CarrierCheckItemDetailBean();
                                    bean.setShowEcode(item.getShowEcode());
                                    bean.setDescription(item.getDescription());
                                    bean.setStatus(item.getStatus());
                                    beans.add(bean);
                                }
                            }
                            List<CarrierCheckItemDetail> list2 = data.getReminderList();
                            if (list2 != null && !list2.isEmpty()) {
                                for (CarrierCheckItemDetail item : list2) {
                                    CarrierCheckItemDetailBean bean = new CarrierCheckItemDetailBean();
                                    bean.setShowEcode(item.getShowEcode());
                                    bean.setDescription(item.getDescription());
                                    bean.setStatus(item.getStatus());
                                    beans.add(bean);
                                }
                            }
                            // Copied into an array because handleMessage casts msg.obj to
                            // CarrierCheckItemDetailBean[]; posting the List itself would throw
                            // ClassCastException.
                            CarrierCheckItemDetailBean[] arr = new CarrierCheckItemDetailBean[beans.size()];
                            for (int i = 0; i < arr.length; i++) {
                                arr[i] = beans.get(i);
                            }
                            UIHandler.obtainMessage(1, arr).sendToTarget();
                        } else {
                            UIHandler.obtainMessage(1, new CarrierCheckItemDetailBean[0]).sendToTarget();
                        }
                    } else {
                        // Shows the text StringUtils.errorCodeToString gives for the numeric code
                        // instead of the server's errMsg, and the screen stays open.
                        UIHandler.obtainMessage(0, StringUtils.errorCodeToString(Integer.parseInt(result.getErrCode()))).sendToTarget();
                    }
                }

            });
        } catch (Exception e) {
            // A failure here is only logged; the screen stays open and the list gets no items.
            e.printStackTrace();
            L.e("CarrierDeviceCheckDetailsActivity", e.getMessage());
        }
    }
}
