/*
 * Shows the current device's schedules whose switcher value is 1 or 2, fetched from the server
 * each time the activity resumes. The fetch, open, close and remove requests all report back
 * through this activity's onSucceed and onError. Clearing all schedules uses its own callback
 * instead. Any response carrying result text rebuilds the shared schedule list in place, and
 * refresh then updates the adapter and switches between the list and the empty view.
 */
package com.branoro.air.ui.timer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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

public class ScheduleListActivity extends JBaseActivity {
	private ListView mListView;
	private ScheduleAdapter mAdapter;
	/**
	 * Created lazily by getScheduleList, and the adapter is built on this same instance. After
	 * that the list is only cleared and refilled, never replaced, so notifyDataSetChanged sees the
	 * new contents.
	 */
	private List<Schedule> mScheduleList;
	private LinearLayout ll_empty;

	@Override
	public void loadData() {
	}

	@Override
	public void initBar() {
		initTopLeft(true, R.drawable.icon_back);
		initTitle(R.string.Schedule);
		initTopRight(true, 0, R.drawable.icon_add);
		// The second top-right icon is the clear-all button, and its clicks go to onClick.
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
            // The row position indexes straight into the schedule list because the adapter was
            // built on that same list.
            Schedule sch = getScheduleList().get(
                    position);
            jumpToSchedulePage(sch);
        });
		mListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, int position, long id) {
						Schedule sch = getScheduleList().get(
								position);
						showDeleteDialog(sch);
						return true;
					}
				});
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		// This only hides the list. refresh later shows it again once schedules arrive.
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
				navigate(ScheduleActivity.class);
				break;

			case R.id.switch_button:
				// The handler expects the switch view's tag to hold its Schedule; otherwise the
				// cast or getStatus fails.
				Schedule sch = (Schedule) v.getTag();
				// The icon comes from the status before the request. A schedule with status 2
				// shows switch_off and sends /schedule/close. Any other status shows switch_on and
				// sends /schedule/open.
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
			case R.id.layout_top_right_icon2:
				// Nothing is deleted until the positive button is pressed. The negative button
				// does nothing beyond closing the dialog.
				new AlertCenterDialog(this).builder()
						.setMsg(getString(R.string.sure_to_delete_all_schedules))
						.setPositiveButton(getString(R.string.yes), v1 -> {
                            deleteAllScheduleListFromServer();
                        }).setNegativeButton(getString(R.string.cancel_2), v12 -> {
                }).show();
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is fetched on every resume, including the first, so returning from
		// ScheduleActivity shows the server's current schedules.
		getScheduleListFromServer();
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
		Intent intent = new Intent(ScheduleListActivity.this, ScheduleActivity.class);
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
		// With no current device, no request is sent and no loader is shown.
		if (Content.currDevice == null) {
			return;
		}
		showLoad();
		// The appliance id is appended without quotes, so an id of 42 produces {"applianceId":42}.
		RequestUtils.request("/schedule/getList", "{\"applianceId\":"
				+ Content.currDevice.getApplianceId() + "}", this);
	}

	private void deleteAllScheduleListFromServer() {
		if (Content.currDevice == null) {
			return;
		}

		showLoad();
		// This request has its own callback, so its reply never reaches onSucceed.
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
							// Only errCode "0" counts as success. The list is then emptied locally
							// and redrawn without another fetch. Any other code shows errMsg.
							if(!TextUtils.isEmpty(result.getErrCode()) && "0".equals(result.getErrCode())){
								getScheduleList().clear();
								refresh();
							}else{
								showToast(result.getErrMsg());
							}


						}
					}
				} catch (Exception e) {
					// A parse failure is only printed; the loader was already hidden above.
					e.printStackTrace();
				}
			}

			@Override
			public void onError(MSmartErrorMessage errorMessage) {
				// This calls JBaseActivity's onError directly, skipping this class's override, so
				// no ReportEvent is posted and hideLoad is not called.
				ScheduleListActivity.super.onError(errorMessage);
			}
		});
	}

	public void showDeleteDialog(final Schedule sch) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(R.string.delete_schedule);
		builder.setMessage(R.string.ask_you);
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
		// The report label is the same whichever request failed.
		EventBus.getDefault().post(
				new ReportEvent("/schedule/remove /schedule/open",
						errorMessage.toString()));
		hideLoad();
	}

	@Override
	public void onSucceed(String path, ResultModel result) {
		super.onSucceed(path, result);

		// Every request sent with this activity as callback lands here: getList, open, close and
		// remove.
		String res = result.getResult();
		if (StringUtils.isNotEmpty(res)) {
			getScheduleList().clear();
			List<Schedule> scheduleList = JSON.parseArray(res, Schedule.class);
			if (scheduleList != null && !scheduleList.isEmpty()) {
				for (Schedule schedule : scheduleList) {
					// Null entries and switcher values other than 1 and 2 are dropped. For
					// example, of switchers 1, 3 and 2, only the first and last are kept.
					if (schedule != null && (schedule.getSwitcher() == 2 || schedule.getSwitcher() == 1)) {
						schedule.setType(0);//AC
						getScheduleList().add(schedule);
					}
				}
			}
			ScheduleHelper.refreshACScheduleNameList(getScheduleList());
			refresh();
		} else {
			// A reply with no result text, such as one from open, close or remove, triggers a
			// fresh getList.
			getScheduleListFromServer();
		}

		hideLoad();
	}

	public void setScheduleList(List<Schedule> list) {
		this.mScheduleList = list;
	}

	/**
	 * Lazily creates an empty list so callers never get null.
	 */
	public List<Schedule> getScheduleList() {
		if (mScheduleList == null) {
			setScheduleList(new ArrayList<Schedule>());
		}
		return mScheduleList;
	}

	@Override
	public int setLayout() {
		return R.layout.activity_schedule_list;
	}

}
