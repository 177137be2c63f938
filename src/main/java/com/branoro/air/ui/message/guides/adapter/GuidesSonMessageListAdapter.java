/*
 * Binds guide messages to rows with title, summary and publish time, and passes the tapped row's
 * position to a listener. GuidesSonMessageListActivity creates it over its own list, sets the
 * listener right after, and calls notifyDataSetChanged whenever it changes that list.
 */
package com.branoro.air.ui.message.guides.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.message.guides.bean.GuidesSonMessageListBean;
import com.branoro.air.ui.message.notification.util.NotificationUtil;

import java.util.List;

public class GuidesSonMessageListAdapter extends BaseAdapter<GuidesSonMessageListBean, GuidesSonMessageListAdapter.ItemViewHolder> {

	private Context mContext;
	private OnItemClickListener onItemClickListener;

	public GuidesSonMessageListAdapter(Context context, List<GuidesSonMessageListBean> list) {
		mContext = context;
		submitList(list);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = getLayoutInflater(parent).inflate(R.layout.layout_guides_son_message_list_item, parent, false);
		return new ItemViewHolder(view);
	}

	public class ItemViewHolder extends BaseViewHolder<GuidesSonMessageListBean> {
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_time;
		private View ll_root;

		public ItemViewHolder(View itemView) {
			super(itemView);

			tv_title = itemView.findViewById(R.id.tv_title);
			tv_content = itemView.findViewById(R.id.tv_content);
			tv_time = itemView.findViewById(R.id.tv_time);
			ll_root = itemView.findViewById(R.id.ll_root);
		}

		@Override
		public void bindDataFully(GuidesSonMessageListBean bean, int position, int itemCount) {
			tv_title.setText(bean.title);
			tv_content.setText(bean.summary);
			// Uses the one-argument formatTime, unlike the category adapter, which passes
			// "yyyy-MM-dd".
			tv_time.setText(NotificationUtil.formatTime(bean.realPublishTimeUTC));
			// setOnItemClickListener must have been called before any tap, since the listener is
			// called without a null check.
			ll_root.setOnClickListener(view -> onItemClickListener.OnClick(position));
		}

		@Override
		public void bindDiffData(GuidesSonMessageListBean bean, Bundle payloads, int position, int itemCount) {

		}
	}

	/**
	 * Reports the bound position; the activity uses it to index its own list.
	 */
	public interface OnItemClickListener{
		void OnClick(int position);
    }

	}
