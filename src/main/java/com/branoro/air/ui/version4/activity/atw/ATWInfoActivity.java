/*
 * Shows the name, type, serial number and id of the device that ATWActivity last stored in
 * Content.currDevice.
 */
package com.branoro.air.ui.version4.activity.atw;

import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.api.model.ApplianceInfo;
import com.branoro.cons.Content;

/**
 * Information of the current heat pump (0xC3): its name, type, serial number and id.
 */
public class ATWInfoActivity extends JBaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_device_info;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.device_information);
    }

    @Override
    public void initView() {
        ApplianceInfo device = Content.currDevice;
        // With no stored device, tv_info keeps whatever the layout gives it.
        if (device != null) {
            ((TextView) findViewById(R.id.tv_info)).setText(getString(R.string.device_information_text,
                    device.getName(), device.getApplianceType(), device.getApplianceSN(), device.getApplianceId()));
        }
    }
}
