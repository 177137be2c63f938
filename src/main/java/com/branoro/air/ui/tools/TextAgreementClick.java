package com.branoro.air.ui.tools;

import android.content.Context;
import android.view.View;

import com.branoro.cons.PrivacyAndTermsLinkHelper;

/**
 * The "Software License and User Service Agreement" link in a text: opens the terms page, as the login screen's link does.
 */
public class TextAgreementClick extends TextPrivacyClick {

    public TextAgreementClick(Context context) {
        super(context);
    }

    @Override
    public void onClick(View widget) {
        if (Utils.isNetHomePlus()) {
            PrivacyAndTermsLinkHelper.gotoTermsPage(mContext);
        } else {
            JumpUtils.gotoPrivacyPage(mContext);
        }
    }
}
