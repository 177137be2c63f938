/*
 * The control page of the current heat pump. loadData takes the device from App, records its
 * ApplianceInfo in Content.currDevice for the info page, and listens for status changes. Each
 * resume asks the device for fresh status, and each change redraws the power, set temperature and
 * hot-water temperature through refresh. The listener is removed again in onDestroy.
 */
package com.branoro.air.ui.version4.activity.atw;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.App;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.air.ui.version4.beans.OnStatusChangeListener;
import com.branoro.api.command.DeviceStatus;
import com.branoro.bean.base.DeviceBean;
import com.branoro.cons.Content;

/**
 * Control page of the air-to-water heat pump (0xC3): the current device's name and the state it
 * reports (power, set temperature, hot-water temperature), asked for when the page shows; the
 * top-right icon opens its function page (ATWSettingActivity). An offline device shows as offline.
 */
public class ATWActivity extends JBaseActivity implements OnStatusChangeListener {

    private Device mDevice;

    @Override
    public int setLayout() {
        return R.layout.activity_atw;
    }

    @Override
    public void loadData() {
        mDevice = App.getInstance().getCurrentDevice();
        if (mDevice == null) {
            // The page closes without a device. onCreate still runs initBar and initView
            // afterwards, and both cope with a null mDevice.
            finish();
            return;
        }
        // ATWInfoActivity reads this field to show the device's details.
        Content.currDevice = mDevice.getApplianceInfo();
        mDevice.addStatusChangeListener(this);
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTopRight(true, 0, R.drawable.icon_set);
        if (mDevice != null && mDevice.getName() != null) {
            initTitle(mDevice.getName());
        }
    }

    @Override
    public void initView() {
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDevice != null) {
            // A new query on every return to the front, so the values are not stale after another
            // screen changed them.
            mDevice.queryStatusData();
        }
    }

    @Override
    public void onStatusChange(DeviceBean status) {
        refresh();
    }

    @Override
    public void refresh() {
        // A status of any other class counts as no status.
        DeviceStatus status = mDevice != null && mDevice.getStatus() instanceof DeviceStatus
                ? (DeviceStatus) mDevice.getStatus() : null;
        TextView power = findViewById(R.id.tv_power);
        TextView setTemp = findViewById(R.id.tv_set_temperature);
        TextView waterTemp = findViewById(R.id.tv_water_temperature);
        // Offline takes precedence over any status that was already received.
        if (mDevice != null && !mDevice.isOnline()) {
            // an offline device answers no frame: the page says so instead of a state
            power.setText(getString(R.string.Offline));
            setTemp.setText("");
            waterTemp.setText("");
            return;
        }
        if (status == null) {
            power.setText(getString(R.string.atw_no_status));
            return;
        }
        // Any nonzero tempUnit shows the Fahrenheit sign; 0 shows Celsius.
        String unit = status.tempUnit != 0 ? "\u2109" : "\u2103";
        power.setText(getString(status.powerStatus == 1 ? R.string.atw_power_on : R.string.atw_power_off));
        // A whole value prints as "26.0" and is trimmed to "26". With Celsius and a nonzero
        // setTemperature_dot, ".5" is appended, so it shows "26.5℃".
        String target = String.valueOf(status.setTemperature).replace(".0", "");
        if (status.tempUnit == 0 && status.setTemperature_dot != 0) {
            target += ".5";
        }
        setTemp.setText(getString(R.string.atw_set_temperature, target + unit));
        waterTemp.setText(getString(R.string.atw_water_temperature,
                String.valueOf(status.atwDhwSetTemperature).replace(".0", "") + unit));
    }

    @Override
    public void onClick(View v) {
        // The super call keeps the back arrow working.
        super.onClick(v);
        if (v.getId() == R.id.layout_top_right_icon) {
            startActivity(new Intent(this, ATWSettingActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        if (mDevice != null) {
            mDevice.removeStatusChangeListener(this);
        }
        super.onDestroy();
    }
}
