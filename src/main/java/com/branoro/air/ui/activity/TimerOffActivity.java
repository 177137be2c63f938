package com.branoro.air.ui.activity;

import com.branoro.api.model.DeviceAppoint;
import com.branoro.cons.Content;

/**
 * The off-timer of the current device, as {@link TimerActivity} edits the on-timer.
 */
public class TimerOffActivity extends TimerActivity {

    @Override
    protected boolean isSwitcher() {
        return false;
    }

    @Override
    protected DeviceAppoint getAppoint() {
        return Content.off_appoint;
    }

    @Override
    protected void setAppoint(DeviceAppoint appoint) {
        Content.off_appoint = appoint;
    }
}
