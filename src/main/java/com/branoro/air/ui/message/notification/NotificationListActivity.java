package com.branoro.air.ui.message.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.branoro.air.ui.R;
import com.branoro.air.ui.message.NotificationInterfaceCallBack;
import com.branoro.air.ui.message.NotificationMessageInterfaceCallBack;
import com.branoro.air.ui.message.notification.adapter.NotificationListItemAdapter;
import com.branoro.air.ui.message.notification.bean.NotificationBean;
import com.branoro.air.ui.message.notification.bean.NotificationPageData;
import com.branoro.air.ui.message.notification.event.NotificationAllReadEvent;
import com.branoro.air.ui.message.notification.event.NotificationReadEvent;
import com.branoro.air.ui.message.notification.event.NotificationUnreadEvent;
import com.branoro.air.ui.message.notification.helper.NotificationHelper;
import com.branoro.air.ui.message.notification.util.NotificationSortComparator;
import com.branoro.air.ui.tools.AlertCenterDialog;
import com.branoro.air.ui.tools.DesktopCornerUtil;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Notification list. It starts from the per-user cached list, merges in the server page, drops
 * revoked ids, sorts, updates the unread count and badge, and writes the result back to the cache.
 */
public class NotificationListActivity extends JBaseActivity {
    private NotificationListItemAdapter notificationListItemAdapter;
    private RecyclerView recycler_view;
    private LinearLayout ll_list, ll_empty;
    private TextView tv_all_read;
    private List<Integer> mRevokeIds;
    private List<NotificationBean> notificationBeanList = new ArrayList<>();

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // fetchMessageList sends what 1 (revoked ids) at once and what 0 (the page) 100 ms later,
        // so mRevokeIds is normally set before onSucceed uses it.
        switch (msg.what) {
            case 0:
                NotificationPageData items = (NotificationPageData) msg.obj;
                onSucceed(items);
                // The receipt acknowledgement is sent for every what 0 message, even when items is
                // null and onSucceed returned early.
                fetchACK();  // 手机端确认消息已经收到接口
                break;
            case 1:
                List<Integer> ids = (List<Integer>) msg.obj;
                mRevokeIds = ids;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of the read events handled by the @Subscribe methods below once the
        // screen is gone.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void loadData() {
        showLoad();
        // Cleared first so a repeated loadData does not add the cached entries twice.
        notificationBeanList.clear();
        List<NotificationBean> lists = SharedPreferencesTool.getList(this,
                "NOTIFICATION_BEAN_LIST_DATA" + Content.currUser.getUserId(),
                new TypeToken<List<NotificationBean>>() {}.getType());
        if (null != lists && !lists.isEmpty()) {
            notificationBeanList.addAll(lists);
        }
        fetchMessageList();
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.all_notifications);
        initTopRight(true, 0, R.drawable.message_icon_setting);
    }

    @Override
    public void initView() {
        ll_list = findViewById(R.id.ll_list);
        ll_empty = findViewById(R.id.ll_empty);
        ll_list.setVisibility(View.GONE);
        ll_empty.setVisibility(View.VISIBLE);
        tv_all_read = findViewById(R.id.tv_all_read);
        tv_all_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertCenterDialog(NotificationListActivity.this).builder()
                        .setMsg(getString(R.string.all_messages_are_set_to_read))
                        .setPositiveButton(getString(R.string.sure_2), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doReadAll();
                            }
                        }).setNegativeButton(getString(R.string.cancel_2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration did = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL); //添加分割线
        did.setDrawable(getResources().getDrawable(R.drawable.rv_divider_transparent));
        recycler_view.addItemDecoration(did);
        notificationListItemAdapter = new NotificationListItemAdapter();
        // Later changes go into notificationBeanList and are followed only by
        // notifyDataSetChanged; the list is never submitted again.
        notificationListItemAdapter.submitList(notificationBeanList);
        notificationListItemAdapter.setOnItemClickListener(new NotificationListItemAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                gotoMessageDetail(position);
            }
        });
        recycler_view.setAdapter(notificationListItemAdapter);
        refresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_top_right_icon){
            navigate(NotificationSettingActivity.class);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        refreshMessage();
    }

    /**
     * 跳转到消息详情
     *
     * @param position
     */
    private void gotoMessageDetail(int position) {
        if (null == notificationListItemAdapter || notificationListItemAdapter.submitList().isEmpty()) {
            return;
        }
        NotificationBean items = notificationListItemAdapter.submitList().get(position);
        // The row is marked read locally right away; the server-side read mark is made by
        // NotificationDetailActivity once the details load.
        items.setStatus(1);
        notificationListItemAdapter.notifyDataSetChanged();
        Intent intent = new Intent(this, NotificationDetailActivity.class);
        // The bean goes in as a serializable extra under MESSAGE_KEY; the detail screen needs its
        // id.
        intent.putExtra(NotificationDetailActivity.MESSAGE_KEY, items);
        navigate(intent);
    }

    /**
     * 刷新
     */
    private void refreshMessage() {
        if (null == notificationListItemAdapter) {
            return;
        }
        notificationListItemAdapter.notifyDataSetChanged();
    }

    /**
     * 获取Notification
     */
    private void fetchMessageList() {
        NotificationHelper.fetchNotificationList(new NotificationMessageInterfaceCallBack() {
            @Override
            public void onError(MSmartErrorMessage msErrMsg) {
                hideLoad();
                postShowToast(msErrMsg.getErrorMessage());
            }

            @Override
            public void onSuccess(Object items, List revokeIds) {
                hideLoad();
                Message message = new Message();
                message.obj = revokeIds;
                message.what = 1;
                UIHandler.sendMessage(message);

                Message msg = new Message();
                msg.obj = items;
                msg.what = 0;
                // The 100 ms delay queues this page after the revoke-id message sent just above.
                UIHandler.sendMessageDelayed(msg, 100);
            }
        });
    }

    /**
     * 服务器的返回
     * 设置当前Message的条数
     */
    public void onSucceed(NotificationPageData items) {
        if (null == items) {
            return;
        }
        // Order matters. Server items are merged into the cached list first, then revoked ids are
        // removed so a revoked message in the new page is also dropped, then the list is sorted.
        NotificationHelper.doDeduplication(notificationBeanList, items.getList());
        NotificationHelper.doRemoveRevokeIds(notificationBeanList, mRevokeIds);
        Collections.sort(notificationBeanList, new NotificationSortComparator());
        notificationListItemAdapter.notifyDataSetChanged();
        int count = NotificationHelper.getUnreadCount(notificationBeanList);
        // The global unread count, the unread event and the launcher badge are refreshed on every
        // page, so other screens follow this list.
        if (count > 0) {
            Content.mUnreadCount = count;
            EventBus.getDefault().post(new NotificationUnreadEvent(true));
        } else {
            Content.mUnreadCount = 0;
            EventBus.getDefault().post(new NotificationUnreadEvent(false));
        }
        DesktopCornerUtil.setBadgeNumber(Content.mUnreadCount);
        checkReadAllBtnVisibility(notificationBeanList);
        // With an empty merged list, nothing is cached, no revoke acknowledgement is sent, and the
        // list and empty views keep their current state.
        if (null != notificationBeanList && !notificationBeanList.isEmpty()) {
            SharedPreferencesTool.putList(this, "NOTIFICATION_BEAN_LIST_DATA" + Content.currUser.getUserId(), notificationBeanList);  // 缓存
            // Revoked ids are acknowledged only after the cache without them has been written.
            revokeACK(mRevokeIds);
            if (null == notificationBeanList || notificationBeanList.size() == 0) {
                ll_list.setVisibility(View.GONE);
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_list.setVisibility(View.VISIBLE);
                ll_empty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 手机端确认消息已经收到接口
     */
    private void fetchACK() {
        NotificationHelper.fetchACK(new NotificationInterfaceCallBack() {
            @Override
            public void onError(MSmartErrorMessage msErrMsg) {
                // ignore
            }

            @Override
            public void onSuccess(Object obj) {
                // ignore
            }
        });
    }

    /**
     * 确认已撤回的消息
     *
     * @param ids
     */
    private void revokeACK(List<Integer> ids) {
        NotificationHelper.revokeACK(ids, new NotificationInterfaceCallBack() {
            @Override
            public void onError(MSmartErrorMessage msErrMsg) {
                // Ignore
            }

            @Override
            public void onSuccess(Object obj) {
                // Ignore
            }
        });
    }

    /**
     * 设置 all read
     */
    private void doReadAll() {
        showLoad();
        List<String> ids = new ArrayList<>();
        // Only entries with status 0 (unread) are sent; status 1 means read.
        for (int i = 0; i < notificationBeanList.size(); i++) {
            if (notificationBeanList.get(i).getStatus() == 0) {
                ids.add(notificationBeanList.get(i).getId());
            }
        }
        NotificationHelper.setupNotificationRead(ids, new NotificationInterfaceCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideLoad();
                // Local statuses change to read only after the server accepts the request.
                for (int i = 0; i < notificationBeanList.size(); i++) {
                    notificationBeanList.get(i).setStatus(1);
                }
                if (null == notificationBeanList || notificationBeanList.isEmpty()) {
                    return;
                }
                SharedPreferencesTool.putList(NotificationListActivity.this,
                        "NOTIFICATION_BEAN_LIST_DATA" + Content.currUser.getUserId(),
                        notificationBeanList);
                Content.mUnreadCount = 0;
                EventBus.getDefault().post(new NotificationUnreadEvent(false));
                DesktopCornerUtil.setBadgeNumber(Content.mUnreadCount);
                // This key uses Content.userInfo.getId(), while the list cache key uses
                // Content.currUser.getUserId().
                SharedPreferencesTool.putObj(NotificationListActivity.this,
                        "NOTIFICATION_UNREAD_COUNT" + Content.userInfo.getId(),
                        Content.mUnreadCount);
                checkReadAllBtnVisibility(notificationBeanList);
                refreshMessage();
            }

            @Override
            public void onError(MSmartErrorMessage msErrMsg) {
                hideLoad();
                postShowToast(msErrMsg.getErrorMessage());
            }
        });
    }

    /**
     * 更新标记全部已读的状态显示
     *
     * @param notificationList
     */
    private void checkReadAllBtnVisibility(List<NotificationBean> notificationList) {
        if (null == notificationList) {
            return;
        }
        if (null == tv_all_read) {
            return;
        }
        int unreadCount = NotificationHelper.getUnreadCount(notificationList);
        if (unreadCount > 0) {
            tv_all_read.setVisibility(View.VISIBLE);
        } else {
            tv_all_read.setVisibility(View.GONE);
        }
    }

    /**
     * 接收全部标记已读事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageAllReadEvent(NotificationAllReadEvent event) {
        if (null != event) {
            refreshMessage();
        }
    }

    /**
     * 接收已读事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageReadEvent(NotificationReadEvent event) {
        if (null == event) {
            return;
        }
        for (int i = 0; i < notificationBeanList.size(); i++) {
            // Ids are compared as strings, and only the first match is updated.
            if (notificationBeanList.get(i).getId().equals(event.getId())) {
                notificationBeanList.get(i).setStatus(1);
                break;
            }
        }
        // The cache is rewritten so the read status survives the next load from cache.
        if (null != notificationBeanList && !notificationBeanList.isEmpty()) {
            SharedPreferencesTool.putList(NotificationListActivity.this,
                    "NOTIFICATION_BEAN_LIST_DATA" + Content.currUser.getUserId(),
                    notificationBeanList);
            refreshMessage();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_message_list_layout;
    }
}
