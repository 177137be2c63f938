package com.branoro.air.ui.activity.gdpr;

import com.branoro.cons.PrivacyAndTermsLinkHelper;

/**
 * GDPR 隐私声明 (web version): the notice of GdprActivity, whose text opens the privacy page the
 * server names.
 */
public class GdprWebActivity extends GdprActivity {
    @Override
    public void initView() {
        super.initView();
        findViewById(com.branoro.air.ui.R.id.gdpr_text).setOnClickListener(
                v -> PrivacyAndTermsLinkHelper.gotoPrivacyPage(this));
    }
}
