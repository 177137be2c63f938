/*
 * A clickable text span that opens the privacy page through PrivacyAndTermsLinkHelper when
 * Utils.isNetHomePlus holds, else through JumpUtils, and draws in the theme color without
 * underline.
 */
package com.branoro.air.ui.tools;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.branoro.air.ui.R;
import com.branoro.cons.PrivacyAndTermsLinkHelper;

/**
 * The "Privacy Policy" link in a text: opens the privacy page, as the login screen's link does.
 */
public class TextPrivacyClick extends ClickableSpan {
    /**
     * Used for opening pages and reading the link color; protected so subclasses such as
     * TextAgreementClick can use it.
     */
    protected final Context mContext;

    public TextPrivacyClick(Context context) {
        mContext = context;
    }

    @Override
    public void onClick(View widget) {
        if (Utils.isNetHomePlus()) {
            PrivacyAndTermsLinkHelper.gotoPrivacyPage(mContext);
        } else {
            JumpUtils.gotoPrivacyPage(mContext);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(mContext.getResources().getColor(R.color.theme_color));
        ds.setUnderlineText(false);
    }
}
