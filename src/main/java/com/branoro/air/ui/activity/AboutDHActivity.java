/*
 * Fills three labels from the app's current device once, when the view is built, and opens
 * InformationActivity from the information row; the labels are not updated while the screen is
 * shown.
 */
package com.branoro.air.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;

/**
 * About the current dehumidifier: its name, kind (portable or not) and serial number, and the way
 * to its device information (firmware).
 */
public class AboutDHActivity extends JBaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_about_dh;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.dm_about);
    }

    @Override
    public void initView() {
        Device device = App.getInstance().getCurrentDevice();
        // With no device the labels keep the layout's texts. Without appliance info the serial
        // number is empty. isDM picks the portable kind text, and any other device gets the
        // dehumidifier name.
        if (device != null) {
            ((TextView) findViewById(R.id.tv_about_name)).setText(device.getName());
            ((TextView) findViewById(R.id.tv_about_kind)).setText(device.isDM() ? R.string.dm_kind_portable : R.string.device_name_dehumidifier);
            ((TextView) findViewById(R.id.tv_about_sn)).setText(device.getApplianceInfo() == null ? "" : device.getApplianceInfo().getApplianceSN());
        }
        // The activity handles the click itself; onClick first passes it to the base class.
        findViewById(R.id.rl_about_information).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_about_information) {
            navigate(InformationActivity.class);
        }
    }
}
