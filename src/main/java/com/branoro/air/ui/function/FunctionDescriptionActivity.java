/*
 * Shows the current device's function descriptions. initView records the read flag and sends the
 * appliance type and language to QUERY_DEVICE_DIS_PAGE. onSucceed turns the returned JSON array
 * into title and description blocks in one TextView.
 */
package com.branoro.air.ui.function;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.Content;
import com.branoro.message.ServerPath;

/**
 * What each function of the current device does, as the cloud describes it for its type. Once
 * opened, the function screen's red point for it is gone ("FUNCTION_DESCRIPTION_READ_RECORD").
 */
public class FunctionDescriptionActivity extends JBaseActivity {

    public static final String READ_RECORD_KEY = "FUNCTION_DESCRIPTION_READ_RECORD";

    private TextView mText;

    @Override
    public int setLayout() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.function_description);
    }

    @Override
    public void initView() {
        mText = (TextView) findViewById(R.id.tv_info);
        // Written as soon as the screen opens, before any answer arrives, so the flag is set even
        // if the request fails.
        SharedPreferencesTool.putObj(this, READ_RECORD_KEY, true);
        JSONObject body = new JSONObject();
        // Without a current device the request sends "0xAC", and without a language it asks for
        // "en". A set language is sent lower-cased.
        body.put("applianceType", Content.currDevice == null ? "0xAC" : Content.currDevice.getApplianceType());
        body.put("lang", Content.language == null ? "en" : Content.language.toLowerCase());
        setUrl(ServerPath.QUERY_DEVICE_DIS_PAGE);
        RequestUtils.request(ServerPath.QUERY_DEVICE_DIS_PAGE, body.toJSONString(), this);
    }

    @Override
    public void onSucceed(String url, ResultModel result) {
        super.onSucceed(url, result);
        // A null result counts as an empty array, which leaves the text empty.
        JSONArray items = result.getResult() == null ? new JSONArray() : JSON.parseArray(result.getResult());
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            // Each item adds its title, a newline, its description and a blank line. For example,
            // two items give "A\nx\n\nB\ny\n\n", and trim then drops the trailing blank lines.
            sb.append(item.getString("title")).append("\n").append(item.getString("description")).append("\n\n");
        }
        // Posted to the main thread, where views must be changed.
        runOnUiThread(() -> mText.setText(sb.toString().trim()));
    }
}
