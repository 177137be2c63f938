package com.branoro.air.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.Firmware;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.cons.Content;
import com.branoro.message.ServerPath;

/**
 * Information of the current device (air conditioner, water heater): its name, type, serial
 * number and id, and the firmware of its Wi-Fi module. The firmware row opens
 * {@link FirmwareUpdateActivity}; a red point on it tells of a newer version to install.
 */
public class InformationActivity extends JBaseActivity {

    private TextView mFirmwareVersion;
    private View mRedPoint;

    @Override
    public int setLayout() {
        return R.layout.activity_information;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.device_information);
    }

    @Override
    public void initView() {
        mFirmwareVersion = (TextView) findViewById(R.id.firmware_version);
        mRedPoint = findViewById(R.id.firmware_red_point);
        findViewById(R.id.rl_firmware).setOnClickListener(this);
        ApplianceInfo device = Content.currDevice;
        if (device != null) {
            ((TextView) findViewById(R.id.tv_info)).setText(getString(R.string.device_information_text,
                    device.getName(), device.getApplianceType(), device.getApplianceSN(), device.getApplianceId()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The version may have changed on the update screen, so it is read again each time.
        if (Content.currDevice != null && Content.userInfo != null) {
            setUrl(ServerPath.QUERY_OTA_STATUS);
            String body = "{" + "\"applianceId\":\"" + Content.currDevice.getApplianceId() + "\","
                    + "\"userId\":\"" + Content.userInfo.getId() + "\"" + "}";
            RequestUtils.request(ServerPath.QUERY_OTA_STATUS, body, this);
        }
    }

    @Override
    public void onSucceed(String url, ResultModel result) {
        super.onSucceed(url, result);
        final Firmware firmware = JSON.parseObject(result.getResult(), Firmware.class);
        if (firmware != null) {
            runOnUiThread(() -> {
                mFirmwareVersion.setText("V" + firmware.getVersion());
                // Status 1: a newer version waits to be installed.
                mRedPoint.setVisibility(firmware.getStatus() == 1 ? View.VISIBLE : View.GONE);
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_firmware && Content.currDevice != null) {
            Intent intent = new Intent(this, FirmwareUpdateActivity.class);
            intent.putExtra(FirmwareUpdateActivity.APPLIANCE_ID_KEY, Content.currDevice.getApplianceId());
            intent.putExtra(FirmwareUpdateActivity.APPLIANCE_TYPE_KEY, Content.currDevice.getApplianceType());
            startActivity(intent);
        }
    }
}
