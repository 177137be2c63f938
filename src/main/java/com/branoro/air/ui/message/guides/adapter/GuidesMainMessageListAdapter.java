/*
 * Binds guide categories to rows showing the name, a "last update on" date and an icon, and
 * reports row taps by position to a listener. The hosting screen supplies the list at construction
 * and the listener through setOnItemClickListener. Each full bind wires the row's root view to
 * call that listener with the position it was bound at.
 */
package com.branoro.air.ui.message.guides.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.branoro.air.ui.R;
import com.branoro.air.ui.component.adapter.BaseAdapter;
import com.branoro.air.ui.component.adapter.BaseViewHolder;
import com.branoro.air.ui.message.guides.bean.GuidesMainMessageListBean;
import com.branoro.air.ui.message.notification.util.NotificationUtil;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.util.ContextUtil;

import java.util.List;

public class GuidesMainMessageListAdapter extends BaseAdapter<GuidesMainMessageListBean, GuidesMainMessageListAdapter.ItemViewHolder> {
	private Context mContext;

	/**
	 * Localized label read once per adapter from the application context and put before every
	 * row's date.
	 */
	private String mTimeLabel = ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.last_update_on);
	private OnItemClickListener onItemClickListener;

	public GuidesMainMessageListAdapter(Context context, List<GuidesMainMessageListBean> list) {
		mContext = context;
		submitList(list);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = getLayoutInflater(parent).inflate(R.layout.layout_guides_main_message_list_item, parent, false);
		return new ItemViewHolder(view);
	}

	public class ItemViewHolder extends BaseViewHolder<GuidesMainMessageListBean> {
		private TextView tv_title;
		private TextView tv_time;
		private View ll_root;
		private ImageView iv_icon;

		public ItemViewHolder(View itemView) {
			super(itemView);

			tv_title = itemView.findViewById(R.id.tv_title);
			tv_time = itemView.findViewById(R.id.tv_time);
			ll_root = itemView.findViewById(R.id.ll_root);
			iv_icon = itemView.findViewById(R.id.iv_icon);
		}

		@Override
		public void bindDataFully(GuidesMainMessageListBean bean, int position, int itemCount) {
			tv_title.setText(bean.name);
			// The update time is formatted as year-month-day only and joined to the label with a
			// single space.
			tv_time.setText(mTimeLabel+" "+ NotificationUtil.formatTime(bean.lastUpdateTimeUTC,"yyyy-MM-dd"));
			Glide.with(mContext).load(bean.icon).into(iv_icon);
			// There is no null check, so setOnItemClickListener must be called before any row is
			// tapped; the position passed is the one from this bind.
			ll_root.setOnClickListener(view -> onItemClickListener.OnClick(position));
		}

		@Override
		public void bindDiffData(GuidesMainMessageListBean bean, Bundle payloads, int position, int itemCount) {

		}
	}

	/**
	 * Callback for a tapped row, given its adapter position from the last bind.
	 */
	public interface OnItemClickListener{
		void OnClick(int position);
    }
}
