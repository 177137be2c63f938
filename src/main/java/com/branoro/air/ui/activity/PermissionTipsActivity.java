package com.branoro.air.ui.activity;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;

/**
 * 权限说明: the permissions the app asks for and what each is used for.
 */
public class PermissionTipsActivity extends JBaseActivity {
    @Override
    public int setLayout() {
        return R.layout.activity_permission_tips;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.permission_and_privacy);
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {
    }
}
