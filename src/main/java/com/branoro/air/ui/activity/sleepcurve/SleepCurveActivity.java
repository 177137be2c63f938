/*
 * Lists the current device's sleep curves for its current mode, each with an on or off label, and
 * lets a tap switch one. query asks BusinessApi for the curves and keeps them both in mCurves,
 * which matches the list positions, and in Content.curves. toggle sends a start or stop for the
 * tapped curve. answered shows any server error and then queries again, so the labels follow the
 * server.
 */
package com.branoro.air.ui.activity.sleepcurve;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.DateUtils;
import com.branoro.air.ui.tools.RxSchedulerHelper;
import com.branoro.air.ui.tools.TimerUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.api.BusinessApi;
import com.branoro.api.model.CurveSleep;
import com.branoro.bean.BaseMessage;
import com.branoro.cons.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * The sleep curves of the first version: the device's curves for its mode, each on or off; a tap
 * starts a curve, or stops the one that runs.
 */
public class SleepCurveActivity extends JBaseActivity {

    private ListView mList;
    /**
     * List row positions index into this array. It is replaced on each successful query.
     */
    private CurveSleep[] mCurves = new CurveSleep[0];

    @Override
    public int setLayout() {
        return R.layout.activity_sleep_curve;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.sleep_curve);
    }

    @Override
    public void initView() {
        // This version does not use the layout's power switch.
        findViewById(R.id.sleep_power).setVisibility(View.GONE);
        mList = (ListView) findViewById(R.id.sleep_hours);
        mList.setOnItemClickListener((parent, view, position, id) -> toggle(mCurves[position]));
        query();
    }

    private void query() {
        // Without a current device or status nothing is requested, and the list stays as it was.
        if (Content.currDevice == null || Content.currstatus == null) {
            return;
        }
        BusinessApi.getInstance().getSleepCurveStatus(Content.currDevice.getApplianceId(), Content.currstatus.mode,
                (BaseMessage message, CurveSleep[] curves) -> RxSchedulerHelper.runOnUIThread(() -> {
                    if (message.getCode() != 0 || curves == null) {
                        showToast(message.getMessage());
                        return;
                    }
                    mCurves = curves;
                    Content.curves = curves;
                    List<String> rows = new ArrayList<>();
                    for (CurveSleep curve : curves) {
                        // A curve status of 2 is labelled on, and any other value is labelled off.
                        rows.add(curve.getCurveId() + "  " + getString(curve.getCurveStatus() == 2 ? R.string.on : R.string.off));
                    }
                    mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
                }));
    }

    private void toggle(CurveSleep curve) {
        String sn = Content.currDevice.getApplianceSN();
        String userId = Content.userInfo == null ? "" : Content.userInfo.getId();
        String timezone = String.valueOf(TimerUtil.getCurrentTimeZone());
        // A curve with status 2 gets a stop, and any other gets a start. Both carry the device's
        // id and SN, the phone's time zone, the UTC time and the user id, which is empty when
        // there is no user.
        if (curve.getCurveStatus() == 2) {
            BusinessApi.getInstance().stopSleepCurve(curve.getCurveId(), Content.currDevice.getApplianceId(), sn, timezone,
                    DateUtils.getUCT0(), userId, this::answered);
        } else {
            BusinessApi.getInstance().startSleepCurve(curve.getCurveId(), Content.currDevice.getApplianceId(), sn, timezone,
                    DateUtils.getUCT0(), userId, this::answered);
        }
    }

    private void answered(String data) {
        ResultModel result = JSON.parseObject(data, ResultModel.class);
        RxSchedulerHelper.runOnUIThread(() -> {
            // An answer that cannot be parsed gives no toast, and an error code other than "0"
            // shows its message. In every case the list is queried again.
            if (result != null && !"0".equals(result.getErrCode())) {
                showToast(result.getErrMsg());
            }
            query();
        });
    }
}
