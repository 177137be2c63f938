/*
 * Shows the current device's schedules whose switcher value is 3 or 4 and opens ScheduleDHActivity
 * to add or edit them. The list is fetched again on every resume. The fetch, open, close and
 * remove requests report to this activity's onSucceed and onError, while clear-all handles its own
 * reply. Replies with result text refill the shared list in place and call refresh. Replies
 * without result text trigger another fetch.
 */
package com.branoro.air.ui.timer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.beans.Schedule;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.AlertCenterDialog;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.Content;
import com.branoro.event.ReportEvent;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScheduleListDHActivity extends JBaseActivity {
	ListView mListView;
	ScheduleAdapter mAdapter;
	/**
	 * Created lazily by getScheduleList and handed to the adapter in initView. It is only cleared
	 * and refilled afterwards, so the adapter and click handlers index the same contents.
	 */
	List<Schedule> mScheduleList;
	private LinearLayout ll_empty;

	@Override
	public int setLayout() {
		return R.layout.activity_schedule_list;
	}

	@Override
	public void loadData() {
	}

	@Override
	public void initBar() {
		initTopLeft(true, R.drawable.icon_back);
		initTitle(R.string.Schedule);
		initTopRight(true, 0, R.drawable.icon_add);

		// The second top-right icon clears all schedules after confirmation in onClick.
		ImageView layout_top_right_icon2 = (ImageView) findViewById(R.id.layout_top_right_icon2);
		layout_top_right_icon2.setImageResource(R.drawable.icon_clear_schedules);
		layout_top_right_icon2.setOnClickListener(this);
	}

	@Override
	public void initView() {
		mListView = (ListView) findViewById(R.id.schedule_list);
		mAdapter = new ScheduleAdapter(this, getScheduleList());
		mAdapter.setOnClickListener(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener((parent, view, position, id) -> {
            // The position maps directly to the list because the adapter shares the same list
            // instance.
            Schedule sch = getScheduleList().get(
                    position);
            jumpToSchedulePage(sch);
        });
		mListView
				.setOnItemLongClickListener((parent, view, position, id) -> {
                    Schedule sch = getScheduleList().get(
                            position);
                    showDeleteDialog(sch);
                    return true;
                });
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		// Only the empty case is handled here; refresh restores the list view once data arrives.
		if(getScheduleList().size() == 0){
			ll_empty.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.layout_top_right_icon:
			case R.id.layout_top_right_text:
				navigate(ScheduleDHActivity.class);
				break;
			case R.id.layout_top_right_icon2:
				new AlertCenterDialog(this).builder()
						.setMsg(getString(R.string.sure_to_delete_all_schedules))
						.setPositiveButton(getString(R.string.yes), v1 -> {
                            deleteAllScheduleListFromServer();
                        }).setNegativeButton(getString(R.string.cancel_2), v12 -> {
                }).show();
				break;
			case R.id.switch_button:
				// The view's tag must hold its Schedule, or the cast and getStatus fail.
				Schedule sch = (Schedule) v.getTag();
				// The icon reflects the status before the toggle. Status 2 shows switch_off and
				// sends /schedule/close, and any other status shows switch_on and sends
				// /schedule/open.
				if (v instanceof ImageView) {
					((ImageView) v)
							.setImageResource(sch.getStatus() == 2 ? R.drawable.switch_off
									: R.drawable.switch_on);
				}
				if (sch.getStatus() == 2) {
					closeScheduleFromServer(sch);
				} else {
					openScheduleFromServer(sch);

				}
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on each resume picks up schedules added or changed in ScheduleDHActivity.
		getScheduleListFromServer();
	}
	private void deleteAllScheduleListFromServer() {
		// With no current device, nothing is sent and the loader stays hidden.
		if (Content.currDevice == null) {
			return;
		}

		showLoad();
		// This uses a dedicated callback, so its reply bypasses onSucceed.
		RequestUtils.request("/schedule/deleteAllByAppliance", "{\"applianceId\":"
				+ Content.currDevice.getApplianceId() + "}", new MSmartDataCallback<Bundle>() {
			@Override
			public void onComplete(Bundle object) {
				hideLoad();
				try {
					printLog("onComplete(Object o)");
					if (object != null && object instanceof Bundle) {
						Bundle bundle = object;
						for (String key : bundle.keySet()) {
							printLog("Key=" + key + ", content="
									+ bundle.getString(key));
						}
						if (bundle.containsKey("data")) {
							ResultModel result = JSON.parseObject(bundle.getString("data"), ResultModel.class);
							// Success requires errCode "0". The local list is cleared and redrawn
							// with no refetch; any other code shows errMsg.
							if(!TextUtils.isEmpty(result.getErrCode()) && "0".equals(result.getErrCode())){
								getScheduleList().clear();
								refresh();
							}else{
								showToast(result.getErrMsg());
							}


						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(MSmartErrorMessage errorMessage) {
				// This goes straight to JBaseActivity's onError, so this class's override, with
				// its report event and hideLoad, does not run.
				ScheduleListDHActivity.super.onError(errorMessage);
			}
		});
	}

	@Override
	public void refresh() {
		super.refresh();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		if(getScheduleList().size() == 0){
			ll_empty.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			ll_empty.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}

	}

	private void jumpToSchedulePage(Schedule sch) {
		// The extra key "Schedule" is the name the target activity must read.
		Intent intent = new Intent(ScheduleListDHActivity.this, ScheduleDHActivity.class);
		intent.putExtra("Schedule", sch);
		navigate(intent);
	}

	private void closeScheduleFromServer(Schedule sch) {
		showLoad();
		RequestUtils.request("/schedule/close", sch, this);
	}

	private void openScheduleFromServer(Schedule sch) {
		showLoad();
		RequestUtils.request("/schedule/open", sch, this);
	}

	private void getScheduleListFromServer() {
		if (Content.currDevice == null) {
			return;
		}
		showLoad();
		// The appliance id is concatenated unquoted, so an id of 7 yields {"applianceId":7}.
		RequestUtils.request("/schedule/getList", "{\"applianceId\":"
				+ Content.currDevice.getApplianceId() + "}", this);
	}

	public void showDeleteDialog(final Schedule sch) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.delete_schedule);
		builder.setMessage(R.string.ask_you);
		// A null listener means Cancel just closes the dialog.
		builder.setNegativeButton(R.string.Cancel, null);
		builder.setPositiveButton(R.string.yes_but,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						removeScheduleFromServer(sch);
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	private void removeScheduleFromServer(Schedule sch) {
		showLoad();
		RequestUtils.request("/schedule/remove", sch, this);
	}

	@Override
	public void onError(MSmartErrorMessage errorMessage) {
		super.onError(errorMessage);
		// The report label is the fixed string "/schedule/" for whichever request failed.
		EventBus.getDefault().post(
				new ReportEvent("/schedule/", errorMessage.toString()));

		hideLoad();
	}

	@Override
	public void onSucceed(String path, ResultModel result) {
		super.onSucceed(path, result);

		// This handles every reply sent with this activity as callback: getList, open, close and
		// remove.
		String res = result.getResult();
		if (StringUtils.isNotEmpty(res)) {
			// The loader is hidden only in this branch. In the empty branch the new fetch shows it
			// again, and it is hidden when that reply is handled.
			hideLoad();
			getScheduleList().clear();
			List<Schedule> scheduleList = JSON.parseArray(res, Schedule.class);
			if (scheduleList != null && !scheduleList.isEmpty()) {
				for (Schedule schedule : scheduleList) {
					// Keeps non-null schedules with switcher 3 or 4. For example, switchers 1, 4
					// and 3 keep only the last two.
					if (schedule != null && (schedule.getSwitcher() == 4 || schedule.getSwitcher() == 3)) {
						schedule.setType(1);//DH
						getScheduleList().add(schedule);
					}
				}
			}
			ScheduleHelper.refreshDHScheduleNameList(getScheduleList());
			refresh();
		} else {
			// A reply with no result text, such as one from a toggle or remove, triggers a fresh
			// list fetch.
			getScheduleListFromServer();
		}
	}

	public void setScheduleList(List<Schedule> list) {
		this.mScheduleList = list;
	}

	/**
	 * Lazily creates an empty list so getScheduleList never returns null.
	 */
	public List<Schedule> getScheduleList() {
		if (mScheduleList == null) {
			setScheduleList(new ArrayList<Schedule>());
		}
		return mScheduleList;
	}
}
