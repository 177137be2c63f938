/*
 * Function screen for an ATW device, with a back icon, a title and a settings icon in the bar. The
 * body has a share-device row that is shown only to the device's owner. The right bar icon opens
 * the info screen and the share row opens the share QR screen. Back returns to the control page
 * instead of the previous activity.
 */
package com.branoro.air.ui.version4.activity.atw;

import android.content.Intent;
import android.view.View;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.ShareDeviceQRCodeDetailsActivity;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.Content;

public class ATWSettingActivity extends JBaseActivity implements  View.OnClickListener {

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.function);
        initTopRight(true, 0, R.drawable.icon_set);
    }

    @Override
    public void initView() {
        findViewById(R.id.rl_share_device).setOnClickListener(this);

        // With no current device the row keeps the visibility set in the layout.
        if(Content.currDevice != null) {
            findViewById(R.id.rl_share_device).setVisibility(Content.currDevice.isDeviceOwner()? View.VISIBLE:View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {

    }

    @Override
    public int setLayout() {
        return R.layout.activity_atw_function;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the screen's own ids are checked.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.layout_top_right_icon:
                startActivity(new Intent(this, ATWInfoActivity.class));
                break;
            case R.id.rl_share_device:
                startActivity(new Intent(this, ShareDeviceQRCodeDetailsActivity.class));
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Jumps to the control page and then finishes, so this screen is not left on the stack
        // beneath it.
        JumpUtils.goToC3ControlPage(this);
        finish();
    }
}
