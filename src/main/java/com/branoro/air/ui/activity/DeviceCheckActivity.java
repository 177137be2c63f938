/*
 * The check and the detail list are two cloud calls through BusinessApi, both for
 * Content.currDevice and the app's language. Each answer is parsed in its callback and handed to
 * UIHandler as a message, and the views change only in handleMsg. The order of use is fixed: a
 * successful summary sets mChecked, turns the button into a close button and only then adds the
 * top-right Details entry, which triggers the detail request.
 */
package com.branoro.air.ui.activity;

import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.air.ui.R;
import com.branoro.air.ui.adapter.DetailAdatperOfExpandablelistview;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.AcCheckItemDetails;
import com.branoro.cons.Content;

import java.util.List;

/**
 * Self check of the current device: "Start" asks the cloud to check it, the summary shows how many
 * items were checked, how many are normal and how many need a reminder; "Details" lists the items
 * split into reminders and normal ones.
 */
public class DeviceCheckActivity extends JBaseActivity {

    /**
     * The codes of messages sent to UIHandler. obj holds an error text or null, the summary
     * JSONObject, or the array of detail items.
     */
    private static final int MSG_ERROR = 0;
    private static final int MSG_SUMMARY = 1;
    private static final int MSG_DETAILS = 2;

    private ImageView mCheckLogo;
    private RotateAnimation mRotateAnimation;
    private TextView mStateTxt;
    private LinearLayout mResult;
    private ExpandableListView mDetailsList;
    private Button mButton;
    /**
     * Set when a summary arrives and never reset. From then on the button closes the screen and
     * errors leave the state text alone.
     */
    private boolean mChecked;

    @Override
    public int setLayout() {
        return R.layout.activity_device_check;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.self_check);
    }

    @Override
    public void initView() {
        mCheckLogo = (ImageView) findViewById(R.id.check);
        mStateTxt = (TextView) findViewById(R.id.check_state);
        mResult = (LinearLayout) findViewById(R.id.ll_result);
        mDetailsList = (ExpandableListView) findViewById(R.id.details_list);
        mButton = (Button) findViewById(R.id.button_start);
        mButton.setOnClickListener(this);
        // One full turn about the logo's center every 2 s, repeated until handleMsg calls
        // clearAnimation.
        mRotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        mRotateAnimation.setDuration(2000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button_start:
                // Once a check is done, the same button reads "done" and closes the screen.
                if (mChecked) {
                    finish();
                } else {
                    startCheck();
                }
                break;
            // This text gets its listener only in onChecked, so details can be fetched only after
            // a summary.
            case R.id.layout_top_right_text:
                fetchDetails();
                break;
        }
    }

    private String lang() {
        // Null falls back to "en"; other values are lowercased, so "DE" becomes "de".
        return Content.language == null ? "en" : Content.language.toLowerCase();
    }

    private void startCheck() {
        // Without a current device nothing is sent and the screen stays as it was.
        if (Content.currDevice == null) {
            ToastUtil.show(this, R.string.Deviceisnotconnected);
            return;
        }
        // Disabled until an answer reaches handleMsg, so a second check can't start while one is
        // running.
        mButton.setEnabled(false);
        mStateTxt.setText(R.string.self_checking);
        mCheckLogo.startAnimation(mRotateAnimation);
        BusinessApi.getInstance().checkDevice(Content.currDevice.getApplianceId(), Constant.APPID, lang(), new ResponseHandler() {
            @Override
            public void DataReceive(String str) {
                ResultModel result = HttpResponseConvertUtil.convert(str);
                // The same response text is parsed twice: once as the envelope for its error code,
                // once for the counts.
                JSONObject summary = HttpResponseConvertUtil.convertObject(JSONObject.class, str);
                // Counts show only when the envelope parsed, its code equals SUCCESS and the
                // summary parsed. Otherwise the envelope's message goes to MSG_ERROR, or null when
                // the envelope did not parse.
                if (result != null && HttpResponseConvertUtil.SUCCESS.equals(result.getErrCode()) && summary != null) {
                    UIHandler.obtainMessage(MSG_SUMMARY, summary).sendToTarget();
                } else {
                    UIHandler.obtainMessage(MSG_ERROR, result == null ? null : result.getErrMsg()).sendToTarget();
                }
            }
        });
    }

    protected void fetchDetails() {
        BusinessApi.getInstance().getCheckDetails(Content.currDevice.getApplianceId(), Constant.APPID, lang(), new ResponseHandler() {
            @Override
            public void DataReceive(String str) {
                List<AcCheckItemDetails> details = HttpResponseConvertUtil.convertArray(AcCheckItemDetails.class, str);
                ResultModel result = HttpResponseConvertUtil.convert(str);
                // Here success depends only on whether the list parses, not on the error code.
                if (details != null) {
                    // Converted to an array because the adapter takes one.
                    UIHandler.obtainMessage(MSG_DETAILS, details.toArray(new AcCheckItemDetails[0])).sendToTarget();
                } else {
                    UIHandler.obtainMessage(MSG_ERROR, result == null ? null : result.getErrMsg()).sendToTarget();
                }
            }
        });
    }

    /**
     * The summary is shown; the details come on "Details".
     */
    protected void onChecked() {
        // Adds the top-right text and sends its clicks to onClick, which calls fetchDetails.
        initTopRight(true, 1, R.string.details);
        findViewById(R.id.layout_top_right_text).setOnClickListener(this);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case MSG_ERROR:
                mCheckLogo.clearAnimation();
                mButton.setEnabled(true);
                // If a detail request fails after a finished check, the done text stays and only a
                // toast shows.
                if (!mChecked) {
                    mStateTxt.setText(R.string.self_check_failed);
                }
                // A null message gives no toast, so only the state text reports the failure.
                if (msg.obj != null) {
                    ToastUtil.show(this, (String) msg.obj);
                }
                break;
            case MSG_SUMMARY:
                JSONObject summary = (JSONObject) msg.obj;
                mCheckLogo.clearAnimation();
                mChecked = true;
                mButton.setEnabled(true);
                mButton.setText(R.string.done);
                // The three counts below come from the keys checkNum, normNum and reminderNum;
                // fastjson's getIntValue gives 0 for a missing key.
                mStateTxt.setText(R.string.self_check_done);
                ((TextView) findViewById(R.id.test_tv)).setText(String.valueOf(summary.getIntValue("checkNum")));
                ((TextView) findViewById(R.id.normal_tv)).setText(String.valueOf(summary.getIntValue("normNum")));
                ((TextView) findViewById(R.id.abnormal_tv)).setText(String.valueOf(summary.getIntValue("reminderNum")));
                mResult.setVisibility(View.VISIBLE);
                // Only at this point does the Details entry appear.
                onChecked();
                break;
            case MSG_DETAILS:
                mDetailsList.setAdapter(new DetailAdatperOfExpandablelistview(this, (AcCheckItemDetails[]) msg.obj));
                // Opens the first group at once, so its items show without a tap.
                mDetailsList.expandGroup(0);
                mDetailsList.setVisibility(View.VISIBLE);
                break;
        }
    }
}
