package com.branoro.air.ui.activity;

/**
 * Self check of an air conditioner: as {@link DeviceCheckActivity}, and the items (reminders and
 * normal ones) show as soon as the check has ended.
 */
public class DeviceCheckActivityV2 extends DeviceCheckActivity {

    @Override
    protected void onChecked() {
        super.onChecked();
        fetchDetails();
    }
}
