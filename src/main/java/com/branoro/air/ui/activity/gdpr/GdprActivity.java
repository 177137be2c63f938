package com.branoro.air.ui.activity.gdpr;

import android.view.View;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.event.AppInitEvent;
import com.branoro.air.ui.tools.SharedPreferencesTool;

import org.greenrobot.eventbus.EventBus;

/**
 * GDPR 隐私声明: the privacy notice, with agree and disagree buttons when isShowBtn is set. Agree
 * counts as the first-run agreement (as the terms prompt's agree does); disagree leaves without it.
 */
public class GdprActivity extends JBaseActivity {
    protected boolean mIsShowBtn;

    @Override
    public int setLayout() {
        return R.layout.activity_gdpr;
    }

    @Override
    public void loadData() {
        mIsShowBtn = getIntent().getBooleanExtra("isShowBtn", false);
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.login_privacy_policy);
    }

    @Override
    public void initView() {
        View buttons = findViewById(R.id.gdpr_buttons);
        buttons.setVisibility(mIsShowBtn ? View.VISIBLE : View.GONE);
        findViewById(R.id.gdpr_agree).setOnClickListener(this);
        findViewById(R.id.gdpr_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.gdpr_agree) {
            EventBus.getDefault().post(new AppInitEvent());
            SharedPreferencesTool.putObj(this, "IS_SHOW_POLICY_TIPS", false);
            finish();
        } else if (v.getId() == R.id.gdpr_disagree) {
            finish();
        }
    }
}
