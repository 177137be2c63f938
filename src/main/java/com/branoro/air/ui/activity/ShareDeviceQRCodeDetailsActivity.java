package com.branoro.air.ui.activity;

import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.cons.Content;

/**
 * Sharing of the current device (its owner only): the device and the code another user enters to
 * ask for it, its id.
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
            ((TextView) findViewById(R.id.tv_info)).setText(getString(R.string.share_device_text,
                    device.getName(), device.getApplianceId()));
        }
    }
}
