/*
 * Runs a remote check on the current device and shows its summary. initView binds the views,
 * starts an endless spinner and calls fetchData, whose callback posts either a summary as message
 * 1 or, through onError, an error text as message 0 to UIHandler from JBaseActivity. handleMsg
 * then fills the counts or shows a toast. A summary also reveals the result area and a top-right
 * details button leading to CarrierDeviceCheckDetailsActivity, while an error closes the screen,
 * opening LoginActivity first for three codes.
 */
package com.branoro.air.ui.carrier;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.LoginActivity;
import com.branoro.air.ui.carrier.bean.CarrierCheckSummary;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.tools.ToastUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.api.BusinessApi;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.cons.Content;
import com.branoro.util.L;

public class CarrierDeviceCheckActivity extends JBaseActivity {
    private ImageView check_logo;
    private RotateAnimation rotateAnimation;
    private LinearLayout ll_result;
    private Button bt_cancel;
    private TextView tv_test_tv;
    private TextView tv_normal_tv;
    private TextView tv_abnormal_tv;

    @Override
    public int setLayout() {
        return R.layout.activity_device_check_carrier;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.check);
    }

    /**
     * Only warns when the user or device is missing; it neither closes the screen nor cancels the
     * request fetchData starts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Content.currUser != null && Content.currDevice != null) {

        } else {
            ToastUtil.show(this, R.string.Deviceisnotconnected);
            return;
        }
    }

    @Override
    public void initView() {
        // The color is looked up by name at run time; getIdentifier returns 0 when no such color
        // exists, and the background then stays as the layout defines it.
        int resid = getResources().getIdentifier("login_bg_color", "color", getPackageName());
        if (resid != 0) {
            findViewById(R.id.parent).setBackgroundColor(getResources().getColor(resid));
        }
        check_logo = (ImageView) findViewById(R.id.check);
        // Spins the icon around its own center, one full turn every 2000 ms, repeating until
        // handleMsg cancels it when a summary arrives.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        check_logo.startAnimation(rotateAnimation);
        bt_cancel = (Button) findViewById(R.id.button_cancel);
        bt_cancel.setOnClickListener(CarrierDeviceCheckActivity.this);
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        tv_test_tv = (TextView) findViewById(R.id.test_tv);
        tv_normal_tv = (TextView) findViewById(R.id.normal_tv);
        tv_abnormal_tv = (TextView) findViewById(R.id.abnormal_tv);
        // fetchData runs only after the views are bound, since the summary message writes into
        // these fields.
        fetchData();
    }

    @Override
    public void onClick(View v) {
        // Back arrow and cancel/done both close the screen; the top-right text only gets this
        // listener once a summary has been shown.
        switch (v.getId()) {
            case R.id.layout_top_left:
            case R.id.button_cancel:
                finish();
                break;
            case R.id.layout_top_right_text:
            case R.id.right_part:
                startActivity(new Intent(this, CarrierDeviceCheckDetailsActivity.class));
                break;
        }
    }

    private void fetchData() {
        try {
            // A null Content.currDevice throws NullPointerException here, and the catch logs it
            // and closes the screen.
            BusinessApi.getInstance().checkDeviceCarrier(Content.currDevice.getApplianceId(), Constant.APPID, Content.language.toLowerCase(), new ResponseHandler() {

                @Override
                public void DataReceive(String str) {
                    ResultModel result = HttpResponseConvertUtil.convert(str);
                    CarrierCheckSummary summary = HttpResponseConvertUtil.convertObject(CarrierCheckSummary.class, str);
                    // Success is errCode "0"; a null summary is swapped for a new empty
                    // CarrierCheckSummary so handleMsg can read its counts without a null check.
                    if ("0".equals(result.getErrCode())) {
                        if (summary == null) {
                            summary = new CarrierCheckSummary();
                            UIHandler.obtainMessage(1, summary).sendToTarget();
                        } else {
                            UIHandler.obtainMessage(1, summary).sendToTarget();
                        }
                    } else {
                        // Any other code is parsed as an int, so a non-numeric errCode throws
                        // NumberFormatException here.
                        CarrierDeviceCheckActivity.this.onError(Integer.parseInt(result.getErrCode()), result.getErrMsg());
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            L.e("CarrierDeviceCheckActivity", e.getMessage());
            finish();
        }
    }

    /**
     * Posts the error text first so the toast is queued, then closes the screen; codes 3106, 3204
     * and 3205 also open LoginActivity before closing.
     */
    private void onError(int errorCode, String errorMsg) {
        UIHandler.obtainMessage(0, errorMsg).sendToTarget();
        switch (errorCode) {
            case 3106:
            case 3204:
            case 3205:
                startActivity(new Intent(CarrierDeviceCheckActivity.this, LoginActivity.class));
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 0:
                String errorMsg = (String) msg.obj;
                ToastUtil.show(this, errorMsg);
                break;
            case 1:
                // Puts checkNum, normNum and reminderNum into the three counters, shows the result
                // area, relabels the button to done and adds the details text on the top right.
                CarrierCheckSummary data = (CarrierCheckSummary) msg.obj;
                tv_test_tv.setText(String.valueOf(data.getCheckNum()));
                tv_normal_tv.setText(String.valueOf(data.getNormNum()));
                tv_abnormal_tv.setText(String.valueOf(data.getReminderNum()));
                ll_result.setVisibility(View.VISIBLE);
                bt_cancel.setText(R.string.done);
                initTopRight(true,1,R.string.details);

                // The listener is attached here, so the details screen can only be opened after a
                // successful summary.
                findViewById(R.id.layout_top_right_text).setOnClickListener(this);
                if (rotateAnimation != null) {
                    rotateAnimation.cancel();
                }
                break;
        }
    }
}
