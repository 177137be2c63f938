/*
 * Wires two entries to PrivacyAndTermsLinkHelper, which decides which privacy or terms page opens.
 */
package com.branoro.air.ui.activity;

import android.view.View;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.cons.PrivacyAndTermsLinkHelper;

/**
 * 隐私和条款: opens the privacy policy or the terms of use page the server names.
 */
public class TermsAndPrivacyActivity extends JBaseActivity {
    @Override
    public int setLayout() {
        return R.layout.activity_terms_and_privacy;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.terms_and_privacy_title);
    }

    @Override
    public void initView() {
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        findViewById(R.id.terms_of_use).setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the base class sees every tap before the ids here are
        // compared.
        super.onClick(v);
        if (v.getId() == R.id.privacy_policy) {
            PrivacyAndTermsLinkHelper.gotoPrivacyPage(this);
        } else if (v.getId() == R.id.terms_of_use) {
            PrivacyAndTermsLinkHelper.gotoTermsPage(this);
        }
    }
}
