/*
 * Reads and sets the current device's power limit through cloud calls chained by request. initView
 * first fetches the ratios the device allows into mRatios, then query reads the status and ratio
 * into the switch and mRatio. Each change, from the switch or from a chosen ratio, goes through
 * setLimit and then query again, so the screen shows what the cloud kept. Answers are handled on
 * the UI thread. Without a current device nothing is requested and clicks do nothing.
 */
package com.branoro.air.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.dialog.ItemSelectDialog;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.message.ServerPath;

/**
 * The power limit of the current device: on or off, and the share of its full power it may draw
 * (one of the ratios the cloud offers for it).
 */
public class LimitPowerActivity extends JBaseActivity {

    private CheckBox mSwitch;
    private TextView mRatioTxt;
    /**
     * Stays empty until the range answer arrives; until then the ratio row opens no dialog.
     */
    private int[] mRatios = new int[0];
    /**
     * Holds the last ratio the cloud reported, or 0 before the first query. Toggling the switch
     * sends it again.
     */
    private int mRatio;

    @Override
    public int setLayout() {
        return R.layout.activity_limit_power;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.power_limit);
    }

    @Override
    public void initView() {
        mSwitch = (CheckBox) findViewById(R.id.limit_switch);
        mRatioTxt = (TextView) findViewById(R.id.limit_ratio);
        mSwitch.setOnClickListener(this);
        findViewById(R.id.rl_limit_ratio).setOnClickListener(this);
        if (Content.currDevice == null) {
            showToast(R.string.Device_isnot_connected);
            return;
        }
        // The allowed range is fetched before the status, and query runs only after the range has
        // arrived.
        request(ServerPath.ENERGY_LIMIT_QUERY_RANGE, body(), result -> {
            JSONArray ratios = JSON.parseArray(result.getResult());
            mRatios = new int[ratios.size()];
            for (int i = 0; i < mRatios.length; i++) {
                mRatios[i] = ratios.getIntValue(i);
            }
            query();
        });
    }

    /**
     * Reads Content.currDevice without a check, so callers check it first.
     */
    private JSONObject body() {
        JSONObject body = new JSONObject();
        body.put("applianceId", Content.currDevice.getApplianceId());
        return body;
    }

    private void query() {
        request(ServerPath.ENERGY_LIMIT_QUERY, body(), result -> {
            JSONObject limit = JSON.parseObject(result.getResult());
            // A status of 1 means the limit is on; any other value shows the switch off.
            mSwitch.setChecked(limit.getIntValue("status") == 1);
            mRatio = limit.getIntValue("ratio");
            mRatioTxt.setText(getString(R.string.power_limit_ratio, mRatio));
        });
    }

    private void setLimit(boolean on, int ratio) {
        JSONObject body = body();
        body.put("ratio", ratio);
        // The ratio is sent on both the open path and the close path; after success the state is
        // read again.
        request(on ? ServerPath.ENERGY_OPEN : ServerPath.ENERGY_CLOSE, body, result -> query());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (Content.currDevice == null) {
            return;
        }
        if (v.getId() == R.id.limit_switch) {
            // The click has already toggled the checkbox, so isChecked is the state the user
            // wants.
            setLimit(mSwitch.isChecked(), mRatio);
        } else if (v.getId() == R.id.rl_limit_ratio && mRatios.length > 0) {
            String[] items = new String[mRatios.length];
            // selected ends at the last index whose ratio equals mRatio, or at 0 if none matches.
            // For example, mRatios {50,70,100} with mRatio 70 gives 1.
            int selected = 0;
            for (int i = 0; i < mRatios.length; i++) {
                items[i] = getString(R.string.power_limit_ratio, mRatios[i]);
                selected = mRatios[i] == mRatio ? i : selected;
            }
            new ItemSelectDialog(this, selected, items, getString(R.string.power_limit)) {
                @Override
                public void onConfirm(int index) {
                    // Choosing a ratio always turns the limit on at that ratio.
                    setLimit(true, mRatios[index]);
                    dismiss();
                }
            }.show();
        }
    }

    private interface Done {
        void run(ResultModel result);
    }

    /** A request whose successful answer is handled on the UI thread; a failed one is told. */
    private void request(String path, JSONObject body, final Done done) {
        RequestUtils.request(path, body.toJSONString(), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                final ResultModel result = JSON.parseObject(bundle.getString("data"), ResultModel.class);
                runOnUiThread(() -> {
                    // Success means errCode "0". Otherwise the cloud's errMsg is shown, or the
                    // unknown text when the data did not parse.
                    if (result != null && "0".equals(result.getErrCode())) {
                        done.run(result);
                    } else {
                        showToast(result == null ? getString(R.string.unknown) : result.getErrMsg());
                    }
                });
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                runOnUiThread(() -> showToast(errorMessage.getErrorMessage()));
            }
        });
    }
}
