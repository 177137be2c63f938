/*
 * Asks the cloud for the current device's energy use and shows it as one block of text: the total
 * first, then one line per day. initView sends the device's applianceId to the energy query, and
 * onSucceed turns the answer into text. If there is no current device, a toast is shown and
 * nothing is asked.
 */
package com.branoro.air.ui.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.Content;
import com.branoro.message.ServerPath;

/**
 * The energy the current device used, day by day, and its total (kWh), as the cloud counts it.
 */
public class EnergyActivity extends JBaseActivity {

    private TextView mText;

    @Override
    public int setLayout() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.energy);
    }

    @Override
    public void initView() {
        mText = (TextView) findViewById(R.id.tv_info);
        if (Content.currDevice == null) {
            showToast(R.string.Device_isnot_connected);
            return;
        }
        JSONObject body = new JSONObject();
        body.put("applianceId", Content.currDevice.getApplianceId());
        setUrl(ServerPath.ENERGY_QUERY);
        RequestUtils.request(ServerPath.ENERGY_QUERY, body.toJSONString(), this);
    }

    @Override
    public void onSucceed(String url, ResultModel result) {
        super.onSucceed(url, result);
        // A null result is treated as an empty object, so the screen shows a total of "0" and no
        // day lines.
        JSONObject energy = result.getResult() == null ? new JSONObject() : JSON.parseObject(result.getResult());
        JSONArray days = energy.getJSONArray("days");
        final StringBuilder sb = new StringBuilder(getString(R.string.energy_total,
                energy.getString("total") == null ? "0" : energy.getString("total")));
        // A missing "days" array stops the loop at once. For example, days
        // [{"date":"d1","kwh":"3"}] adds the line "d1: 3 kWh" under the total.
        for (int i = 0; days != null && i < days.size(); i++) {
            JSONObject day = days.getJSONObject(i);
            sb.append("\n").append(day.getString("date")).append(": ").append(day.getString("kwh")).append(" kWh");
        }
        // The finished text is handed to the UI thread, where the view is changed.
        runOnUiThread(() -> mText.setText(sb.toString()));
    }
}
