/*
 * A static screen with a title and a back button; its text lives in the introduction layout, and
 * nothing is loaded or bound.
 */
package com.branoro.air.ui.activity;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;

/**
 * What the app does, in a few lines.
 */
public class IntroductionActivity extends JBaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_introduction;
    }

    @Override
    public void initBar() {
        initTitle(R.string.introduction);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
    }
}
