/*
 * Shows the paged list of guide messages in one category, passed in as a serialized category bean,
 * and opens a detail screen when an item is tapped. Pull-to-refresh and load-more both go through
 * getData, which asks GuidesHelper for page pageIndex of pageSize items under the category id. A
 * success is posted to the UI handler as message 0, which handleMsg routes to onSucceed. The list
 * field is shared with the adapter: onSucceed clears it on page 1, appends later pages, then
 * notifies the adapter.
 */
package com.branoro.air.ui.message.guides;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.message.NotificationInterfaceCallBack;
import com.branoro.air.ui.message.guides.adapter.GuidesSonMessageListAdapter;
import com.branoro.air.ui.message.guides.bean.GuidesMainMessageListBean;
import com.branoro.air.ui.message.guides.bean.GuidesSonMessageListBean;
import com.branoro.air.ui.message.guides.helper.GuidesHelper;
import com.branoro.air.ui.message.notification.bean.NotificationPageData;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class GuidesSonMessageListActivity extends JBaseActivity {
	private SmartRefreshLayout refresh_layout; // 刷新
	private RecyclerView recycler_view; // 数据

	private List<GuidesSonMessageListBean> list = new ArrayList<>(); // 数据源

	private GuidesSonMessageListAdapter guidesSonMessageListAdapter; // 适配器
	private GuidesMainMessageListBean guidesMainMessageListBean; // 一级对象
	/**
	 * 1-based number of the page last requested; refresh resets it to 1 and load-more raises it
	 * before fetching.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;

	/**
	 * Packs the category under the "data" extra key, which loadData reads back when the screen
	 * starts.
	 */
	public static void startAct(Context context, GuidesMainMessageListBean guidesMainMessageListBean){
		Intent intent = new Intent(context,GuidesSonMessageListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data",guidesMainMessageListBean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		// Only what 0 is handled; it carries the page posted by getData's success callback.
		switch (msg.what){
			case 0:
				onSucceed((NotificationPageData<GuidesSonMessageListBean>) msg.obj);
				break;
		}
	}

	@Override
	public void loadData() {
		// getData uses this bean's id and initBar its name, so both rely on it having been read
		// here first.
		guidesMainMessageListBean = ApiCompat.getSerializableExtraCompat(getIntent(), "data", GuidesMainMessageListBean.class);
		if (guidesMainMessageListBean==null){
			this.finish();
		}
	}

    private void getData() {
		// Both callbacks stop the refresh and the load-more spinners, since either gesture may
		// have started this request.
		GuidesHelper.fetchCategoryMessageList(pageIndex, pageSize, guidesMainMessageListBean.id, new NotificationInterfaceCallBack<NotificationPageData<GuidesSonMessageListBean>>() {
			@Override
			public void onSuccess(NotificationPageData<GuidesSonMessageListBean> s) {
				refresh_layout.finishRefresh();
				refresh_layout.finishLoadMore();
				Message message = new Message();
				message.obj = s;
				message.what = 0;
				// The page is applied in handleMsg rather than here, so list and adapter changes
				// happen when the handler delivers the message.
				UIHandler.sendMessageDelayed(message, 0);
			}

			@Override
			public void onError(MSmartErrorMessage msg) {
				refresh_layout.finishRefresh();
				refresh_layout.finishLoadMore();
				// Undoes the load-more increment so the same page is asked for again: a failure at
				// page 3 leaves pageIndex at 2, and the next load-more requests 3 again. Page 1 is
				// never lowered.
				if (pageIndex > 1) {
					pageIndex -= 1;
				}
				postShowToast(msg.getErrorMessage());
			}
		});
    }

	@Override
	public int setLayout() {
		return R.layout.activity_guide_son_list_layout;
	}

	@Override
	public void initBar() {
		initTitle(guidesMainMessageListBean.name);
		initTopLeft(true,R.drawable.icon_back);
	}

	@Override
	public void initView() {
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

		refresh_layout.setOnRefreshListener(refreshLayout -> {
			pageIndex = 1;
			// onSucceed may have switched load-more off on the last page; a refresh starts over
			// from page 1, so it is enabled again.
			refresh_layout.setEnableLoadMore(true);
			getData();
		});

		refresh_layout.setOnLoadMoreListener(refreshLayout -> {
			pageIndex += 1;
			getData();
		});
		// Starts the refresh listener above, which fetches the first page.
		refresh_layout.autoRefresh();

		guidesSonMessageListAdapter = new GuidesSonMessageListAdapter(this, list);
		guidesSonMessageListAdapter.setOnItemClickListener(new GuidesSonMessageListAdapter.OnItemClickListener() {
			@Override
			public void OnClick(int position) {
				// The category name is stored on the tapped item so the detail screen receives it
				// inside the same serialized bean.
				list.get(position).mainTitle = guidesMainMessageListBean.name;
                Intent intent = new Intent(GuidesSonMessageListActivity.this, GuidesMessageDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data",list.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		recycler_view.setAdapter(guidesSonMessageListAdapter);

	}


	public void onSucceed(NotificationPageData<GuidesSonMessageListBean> guidesSonMessageListBeanINotificationPageData) {
		// A null page or a null list leaves the shown items and the adapter as they were.
		if (guidesSonMessageListBeanINotificationPageData!=null&&guidesSonMessageListBeanINotificationPageData.getList()!=null){
			// Load-more is switched off once getTotal() equals the current page, e.g. a total of 3
			// when pageIndex is 3; any other total leaves it on.
			if (guidesSonMessageListBeanINotificationPageData.getTotal() == pageIndex){
				refresh_layout.setEnableLoadMore(false);
			}
			// Page 1 replaces the shown items, as after a refresh; later pages are appended to
			// them.
			if (pageIndex == 1) {
				list.clear();
			}

			list.addAll(guidesSonMessageListBeanINotificationPageData.getList());

			guidesSonMessageListAdapter.notifyDataSetChanged();
		}
	}
}
