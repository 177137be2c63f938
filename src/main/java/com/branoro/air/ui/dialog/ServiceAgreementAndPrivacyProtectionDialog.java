/*
 * Shows a centred dialog whose text carries two tappable spans, one for the privacy policy and one
 * for the service agreement. Each phrase is located by its string inside
 * service_agreement_content. builder must run before show, because builder creates the dialog.
 * Agreeing dismisses the dialog and then calls the listener given to the constructor.
 */
package com.branoro.air.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.TextAgreementClick;
import com.branoro.air.ui.tools.TextPrivacyClick;

/**
 * Asks the user to agree to the privacy policy and the service agreement before signing in without
 * the policy ticked. Agree runs the listener (which ticks the policy and goes on); cancel only closes.
 */
public class ServiceAgreementAndPrivacyProtectionDialog {
    private final Context context;
    private final OnAgreeClickListener onAgreeClickListener;
    private Dialog dialog;

    public ServiceAgreementAndPrivacyProtectionDialog(Context context, OnAgreeClickListener onAgreeClickListener) {
        this.context = context;
        this.onAgreeClickListener = onAgreeClickListener;
    }

    public ServiceAgreementAndPrivacyProtectionDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_service_agreement_dialog, null);
        final String privacyPolicy = context.getString(R.string.login_privacy_policy);
        final String userAgreement = context.getString(R.string.login_sofware_license_and_user_service_agreement);
        String content = context.getString(R.string.service_agreement_content);
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Each span runs from the first occurrence of its phrase in the content to that index plus
        // the phrase's length. For example, a 14-character phrase found at index 20 covers 20 to
        // 34.
        style.setSpan(new TextPrivacyClick(context), content.indexOf(privacyPolicy), content.indexOf(privacyPolicy) + privacyPolicy.length(), 0);
        style.setSpan(new TextAgreementClick(context), content.indexOf(userAgreement), content.indexOf(userAgreement) + userAgreement.length(), 0);
        TextView contentTxt = view.findViewById(R.id.content);
        // LinkMovementMethod lets taps reach the clickable spans; without it the spans would show
        // but not respond.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        contentTxt.setText(style, TextView.BufferType.SPANNABLE);

        view.findViewById(R.id.tv_agree).setOnClickListener(v -> {
            dialog.dismiss();
            onAgreeClickListener.onAgreeClick(v);
        });
        view.findViewById(R.id.tv_disagree).setOnClickListener(v -> dialog.dismiss());

        dialog = new Dialog(context, R.style.center_dialog_style);
        dialog.setContentView(view);
        return this;
    }

    public void show() {
        // Does nothing before builder has run, or while the dialog is already showing, so repeated
        // calls do not show it twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface OnAgreeClickListener {
        void onAgreeClick(View v);
    }
}
