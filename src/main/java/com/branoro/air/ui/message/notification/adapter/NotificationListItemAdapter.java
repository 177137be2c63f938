/*
 * Binds NotificationBean rows into the notification list layout and passes row clicks to one
 * listener set from outside. onCreateViewHolder inflates a row, and the holder finds its four
 * views once. Each bind fills those views from the bean. A partial (payload) bind redoes the full
 * bind. The click lambda reads the listener field when the row is tapped, so a listener set after
 * binding still receives clicks.
 */
package com.branoro.air.ui.message.notification.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.message.notification.bean.NotificationBean;
import com.branoro.air.ui.message.notification.util.NotificationUtil;

/**
 * Lists notifications, one row each with the unread mark, title, content and publish time; a
 * click reports the row position.
 */
public class NotificationListItemAdapter extends BaseAdapter<NotificationBean, NotificationListItemAdapter.ItemViewHolder> {

    /**
     * The only receiver of row clicks. While it is null, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot set to false, the list attaches the row itself, and the parent still
        // supplies the layout params.
        View view = getLayoutInflater(parent).inflate(R.layout.layout_notification_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends BaseViewHolder<NotificationBean> {
        private final View iv_unread;
        private final TextView tv_title;
        private final TextView tv_content;
        private final TextView tv_time;

        public ItemViewHolder(View itemView) {
            super(itemView);
            iv_unread = itemView.findViewById(R.id.iv_unread);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bindDataFully(NotificationBean bean, int position, int itemCount) {
            // Status 0 shows the unread mark, and any other value (for example 1, read) hides it.
            // INVISIBLE keeps the mark's space, so the title does not shift between read and
            // unread rows.
            iv_unread.setVisibility(bean.getStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
            tv_title.setText(bean.getTitle());
            tv_content.setText(bean.getContent());
            // formatTime returns empty text when the time string is empty, not a number, or not
            // above 0.
            tv_time.setText(NotificationUtil.formatTime(bean.getRealPublishTimeUTC()));
            // Each bind replaces the row's click listener. A recycled row therefore reports the
            // position from its latest bind, not from an earlier item.
            itemView.setOnClickListener(view -> {
                if (null != onItemClickListener) {
                    onItemClickListener.OnClick(position);
                }
            });
        }

        @Override
        public void bindDiffData(NotificationBean bean, Bundle payloads, int position, int itemCount) {
            // The payload is ignored, and the whole row is redrawn, which also refreshes the click
            // position.
            bindDataFully(bean, position, itemCount);
        }
    }

    public interface OnItemClickListener {
        void OnClick(int position);
    }
}
