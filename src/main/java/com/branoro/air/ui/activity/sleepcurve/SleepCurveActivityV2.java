/*
 * Shows and edits the current device's sleep curve on the server. loadCurve reads the curve into
 * Content.newCurve, derives Content.currCurve and stores both through Utils. refresh turns the
 * comma-separated tempCurve into mTemps and one row per hour. A tap on an hour picks a new
 * temperature, and a tap on the switch runs or stops the curve; both go through save, which
 * reloads and redraws on success. Every call goes through request, which turns an errCode other
 * than "0" into onError and delivers both outcomes on the UI thread.
 */
package com.branoro.air.ui.activity.sleepcurve;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.beans.SleepCurveModel;
import com.branoro.air.ui.dialog.ItemSelectDialog;
import com.branoro.air.ui.tools.Utils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.api.model.CurveSleep;
import com.branoro.cons.Content;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.message.ServerPath;
import com.branoro.air.ui.tools.RxSchedulerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The sleep curve of the current device: the set temperature of each hour of the night (a tap on
 * an hour changes it) and the switch that runs or stops the curve.
 */
public class SleepCurveActivityV2 extends JBaseActivity {

    /**
     * Each hour can be set from 17 to 30 inclusive, which is 14 choices. Item index i means
     * MIN_TEMP + i.
     */
    private static final int MIN_TEMP = 17;
    private static final int MAX_TEMP = 30;

    private ImageView mPower;
    private ListView mHours;
    /**
     * Holds the hour temperatures in order, parsed from tempCurve on each refresh. changeHour
     * edits one of them and writes the whole list back.
     */
    private final List<Integer> mTemps = new ArrayList<>();

    /**
     * Reads the current device's sleep curve into {@link Content#newCurve} (and the curve the
     * function screen opens, {@link Content#currCurve}, kept on the phone); done runs on the UI
     * thread once the request ends. The air conditioner's screens call it before the function screen.
     */
    public static void loadCurve(final Context context, final Runnable done) {
        // Without a current device nothing is requested, and done is never run.
        if (Content.currDevice == null) {
            return;
        }
        request(ServerPath.SLEEP_CURVE_DETAIL, body(), new MSmartDataCallback<ResultModel>() {
            @Override
            public void onComplete(ResultModel result) {
                SleepCurveModel model = JSON.parseObject(result.getResult(), SleepCurveModel.class);
                Content.newCurve = model;
                CurveSleep curve = new CurveSleep();
                curve.setCurveId(model.getCurveId());
                // A server status of 1 is stored as curve status 2, and anything else as 1,
                // matching SleepCurveActivity's rule that 2 means on.
                curve.setCurveStatus(model.getStatus() == 1 ? 2 : 1);
                if (Content.currstatus != null) {
                    curve.setCurveMode(Content.currstatus.mode);
                }
                Content.currCurve = curve;
                Utils utils = new Utils(context);
                utils.setLocalSleepCurve(curve);
                utils.saveNewSleepStatus(model.getStatus() == 1);
                if (done != null) {
                    done.run();
                }
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                // done also runs on failure, so callers carry on with whatever Content.newCurve
                // held before.
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    private static JSONObject body() {
        JSONObject body = new JSONObject();
        body.put("applianceId", Content.currDevice.getApplianceId());
        return body;
    }

    /** A request whose successful answer comes on the UI thread. */
    private static void request(String path, JSONObject body, final MSmartDataCallback<ResultModel> callback) {
        // The response's data string is parsed as a ResultModel. Only an errCode of "0" counts as
        // success. A missing result or any other code becomes an MSmartErrorMessage with -1 codes
        // and the server's message, or an empty one.
        RequestUtils.request(path, body.toJSONString(), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                final ResultModel result = JSON.parseObject(bundle.getString("data"), ResultModel.class);
                RxSchedulerHelper.runOnUIThread(() -> {
                    if (result != null && "0".equals(result.getErrCode())) {
                        callback.onComplete(result);
                    } else {
                        callback.onError(new MSmartErrorMessage(-1, -1, result == null ? "" : result.getErrMsg()));
                    }
                });
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                RxSchedulerHelper.runOnUIThread(() -> callback.onError(errorMessage));
            }
        });
    }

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
        mPower = (ImageView) findViewById(R.id.sleep_power);
        mHours = (ListView) findViewById(R.id.sleep_hours);
        mPower.setOnClickListener(this);
        mHours.setOnItemClickListener((parent, view, position, id) -> changeHour(position));
        loadCurve(this, this::refresh);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Content.newCurve is null until a load succeeds, and until then nothing is drawn.
        SleepCurveModel curve = Content.newCurve;
        if (curve == null) {
            return;
        }
        mPower.setImageResource(curve.getStatus() == 1 ? R.drawable.switch_new_on : R.drawable.switch_new_off);
        mTemps.clear();
        List<String> rows = new ArrayList<>();
        // A tempCurve of "26,27,28" becomes mTemps [26, 27, 28] and rows for hours 1 to 3. Each
        // entry is trimmed and must parse as an integer.
        String[] temps = curve.getTempCurve() == null ? new String[0] : curve.getTempCurve().split(",");
        for (int i = 0; i < temps.length; i++) {
            mTemps.add(Integer.parseInt(temps[i].trim()));
            rows.add(getString(R.string.sleep_curve_hour, i + 1, mTemps.get(i)));
        }
        mHours.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void changeHour(final int hour) {
        // items[0] is 17° and items[13] is 30°. The dialog opens on the hour's current value at
        // index temp - MIN_TEMP, so 24 gives index 7.
        String[] items = new String[MAX_TEMP - MIN_TEMP + 1];
        for (int t = MIN_TEMP; t <= MAX_TEMP; t++) {
            items[t - MIN_TEMP] = t + "°";
        }
        new ItemSelectDialog(this, mTemps.get(hour) - MIN_TEMP, items, getString(R.string.sleep_curve_hour, hour + 1, mTemps.get(hour))) {
            @Override
            public void onConfirm(int index) {
                // The chosen index maps back to MIN_TEMP + index, and the full list is rejoined
                // with commas, so [26, 25, 28] gives "26,25,28". The server gets every hour, not
                // only the one that changed.
                mTemps.set(hour, MIN_TEMP + index);
                StringBuilder tempCurve = new StringBuilder();
                for (int i = 0; i < mTemps.size(); i++) {
                    tempCurve.append(i == 0 ? "" : ",").append(mTemps.get(i));
                }
                JSONObject body = body();
                body.put("curveId", Content.newCurve.getCurveId());
                body.put("tempCurve", tempCurve.toString());
                save(ServerPath.SLEEP_CURVE_MODIFY, body);
                dismiss();
            }
        }.show();
    }

    private void save(String path, JSONObject body) {
        // The load indicator spans the request and is hidden on either answer. On success the
        // curve is read again and redrawn; on failure the message is shown and the rows stay as
        // drawn.
        showLoad();
        request(path, body, new MSmartDataCallback<ResultModel>() {
            @Override
            public void onComplete(ResultModel result) {
                hideLoad();
                loadCurve(SleepCurveActivityV2.this, SleepCurveActivityV2.this::refresh);
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                hideLoad();
                showToast(errorMessage.getErrorMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.sleep_power && Content.newCurve != null) {
            JSONObject body = body();
            body.put("curveId", Content.newCurve.getCurveId());
            // A running curve (status 1) is stopped and any other is started. The new state
            // appears only after save reloads it.
            save(Content.newCurve.getStatus() == 1 ? ServerPath.SLEEP_CURVE_STOP : ServerPath.SLEEP_CURVE_RUN, body);
        }
    }
}
