/*
 * Sends the text the user writes to the cloud as {"content": text}. A loading dialog is shown
 * while the request runs; on completion it toasts and closes the screen, and on failure it toasts
 * the error and stays open.
 */
package com.branoro.air.ui.version4.activity.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.StringUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.message.ServerPath;

/**
 * Feedback (from a failed set-up): the user writes what went wrong, and it goes to the cloud
 * (ServerPath.URL_FEEDBACK).
 */
public class FeedBackActivity extends JBaseActivity {
    private EditText mContentEt;

    @Override
    public int setLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initBar() {
        initTitle(R.string.feedback_title);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void initView() {
        mContentEt = findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.feedback_send) {
            send();
        }
    }

    private void send() {
        // The text is trimmed, so whitespace alone counts as empty and only brings up the hint
        // toast.
        String content = mContentEt.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(content)) {
            showToast(R.string.feedback_hint);
            return;
        }
        JSONObject body = new JSONObject();
        body.put("content", content);
        showLoad();
        // A private callback is used instead of the activity, so the base onComplete does not
        // parse a ResultModel here. Any completed reply counts as sent, whatever it holds.
        RequestUtils.request(ServerPath.URL_FEEDBACK, body.toJSONString(), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle bundle) {
                hideLoad();
                showToast(R.string.feedback_sent);
                finish();
            }

            @Override
            public void onError(MSmartErrorMessage errorMessage) {
                hideLoad();
                // The screen stays open on failure, so the user can send the same text again.
                showToast(StringUtils.handleErrorMessage(errorMessage));
            }
        });
    }
}
