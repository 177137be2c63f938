/*
 * Shows the guide categories as a vertical list and opens a category's sub-list when a row is
 * tapped. loadData fetches the categories through GuidesHelper and passes the result through
 * UIHandler. onSucceed then copies it into the list the adapter already holds and refreshes the
 * adapter.
 */
package com.branoro.air.ui.message.guides;

import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.message.NotificationInterfaceCallBack;
import com.branoro.air.ui.message.guides.adapter.GuidesMainMessageListAdapter;
import com.branoro.air.ui.message.guides.bean.GuidesMainMessageListBean;
import com.branoro.air.ui.message.guides.helper.GuidesHelper;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.List;

public class GuidesMainMessageListActivity extends JBaseActivity {

    /**
     * Handed by reference to the adapter in initView, so it is refilled in place rather than
     * replaced.
     */
    private List<GuidesMainMessageListBean> list = new ArrayList<>();

    private RecyclerView recycler_view;
    /**
     * adapter
     */
    private GuidesMainMessageListAdapter guidesMainMessageListAdapter;


    @Override
    public void initBar() {
        initTitle(R.string.guides);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void initView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // 设置LayoutManager为LinearLayoutManager，也可以设置为GridLayoutManager或StaggeredGridLayoutManager

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        //1.初始化adapter
        guidesMainMessageListAdapter = new GuidesMainMessageListAdapter(this, list);
        //2设置ItemClickEvent
        guidesMainMessageListAdapter.setOnItemClickListener(new GuidesMainMessageListAdapter.OnItemClickListener() {

            @Override
            public void OnClick(int position) {
                // The position indexes the same list the adapter draws its rows from.
                GuidesSonMessageListActivity.startAct(GuidesMainMessageListActivity.this,list.get(position));
            }
        });
        //3设置adapter
        recycler_view.setAdapter(guidesMainMessageListAdapter);
    }

    @Override
    public void loadData() {

        showLoadDialog();
        // A raw callback, so the result arrives as an Object and is cast in handleMsg.
        GuidesHelper.fetchCategoryList(new NotificationInterfaceCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoad();
                Message msg = new Message();
                msg.obj = object;
                msg.what = 0;
                // A zero delay still queues the message, so the list is updated on the handler's
                // thread after this callback returns.
                UIHandler.sendMessageDelayed(msg, 0);
            }

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                hideLoad();
                postShowToast(mSmartErrorMessage.getErrorMessage());
            }
        });
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        if (msg.what == 0) {
            // Unchecked cast that expects fetchCategoryList to deliver a List of these beans.
            List<GuidesMainMessageListBean> data = (List<GuidesMainMessageListBean>) msg.obj;
            onSucceed(data);
        }
    }

    public void onSucceed(List<GuidesMainMessageListBean> object) {

        // A null result leaves the current rows as they are; otherwise the list is cleared and
        // refilled in place before the adapter is notified.
        if (object == null) {
            return;
        }
        list.clear();
        list.addAll(object);

        guidesMainMessageListAdapter.notifyDataSetChanged();

    }

    @Override
    public int setLayout() {
        return R.layout.activity_guide_main_list_layout;
    }
}
