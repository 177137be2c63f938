package com.branoro.air.ui.activity;

import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.share.DeviceShareHelper;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.cons.Content;

/**
 * Sharing of the current device (its owner only): the device and the code another user enters to
 * ask for it, its id; and who has asked for it.
 */
public class ShareDeviceQRCodeDetailsActivity extends JBaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.share_device);
    }

    @Override
    public void initView() {
        ApplianceInfo device = Content.currDevice;
        if (device != null) {
            final TextView info = (TextView) findViewById(R.id.tv_info);
            info.setText(getString(R.string.share_device_text, device.getName(), device.getApplianceId()));
            // a user who asked for the device is shown below its code
            DeviceShareHelper.fetchRequestUserList(device.getApplianceId(), request -> runOnUiThread(() ->
                    info.append("\n\n" + getString(R.string.share_request_text, request.getUserAccount(), request.getDeviceName()))));
        }
    }
}
