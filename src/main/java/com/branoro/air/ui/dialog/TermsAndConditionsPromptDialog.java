/*
 * Shows a centered prompt that cannot be cancelled, with body text holding three tappable phrases
 * and agree and withdraw buttons. A caller constructs it with a Context, which also reads the
 * default display. It may register an OnClickWithdraw, then calls builder() to inflate and wire
 * the view and create the Dialog, then show(). Agreeing posts an AppInitEvent and stores a
 * preference flag; withdrawing only dismisses and passes the tap to the callback.
 */
package com.branoro.air.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.activity.PermissionTipsActivity;
import com.branoro.air.ui.event.AppInitEvent;
import com.branoro.air.ui.tools.SharedPreferencesTool;
import com.branoro.air.ui.tools.TextAgreementClick;
import com.branoro.air.ui.tools.TextPrivacyClick;

import org.greenrobot.eventbus.EventBus;

public class TermsAndConditionsPromptDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private TextView tv_withdraw;

    private TextView tv_agree;
    private TextView  contentTxt;
    private OnClickWithdraw onClickWithdraw;

    public OnClickWithdraw getOnClickWithdraw() {
        return onClickWithdraw;
    }

    public void setOnClickWithdraw(OnClickWithdraw onClickWithdraw){
        this.onClickWithdraw = onClickWithdraw;
    }

    public interface OnClickWithdraw{
        void onWithdraw(View v);
    }
    public TermsAndConditionsPromptDialog(Context context) {
        this.context = context;
        initDisplay();
    }

    public void initDisplay() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before show(), which does nothing while the dialog is null; calling it again
     * inflates a new view and replaces the dialog.
     */
    public TermsAndConditionsPromptDialog builder() {
        // 获取自定义Dialog布局中的控件
        View view = LayoutInflater.from(context).inflate(R.layout.view_terms_and_conditions_prompt_dialog, null);
        // 定义Dialog布局和参数
        view.setMinimumWidth(display.getWidth());

        contentTxt = view.findViewById(R.id.content);
        final String privacyPolicy = context.getString(R.string.login_privacy_policy);
        final String userAgreement = context.getString(R.string.login_sofware_license_and_user_service_agreement);
        final String permissionAndPrivacy =context.getString(R.string.permission_and_privacy);
        // The three phrases fill the template's arguments in order, and each must appear verbatim
        // in the result for the spans below to find it.
        String content =String.format( context.getString(R.string.terms_conditions_tip),privacyPolicy,userAgreement,permissionAndPrivacy);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);
        // Each span covers the first occurrence of its phrase; a phrase of length 8 found at index
        // 20 spans 20 to 28, while a missing phrase gives indexOf -1, which setSpan rejects.
        style.setSpan(new TextPrivacyClick(context), content.indexOf(privacyPolicy), content.indexOf(privacyPolicy)+privacyPolicy.length(), 0);
        style.setSpan(new TextAgreementClick(context), content.indexOf(userAgreement), content.indexOf(userAgreement)+userAgreement.length(), 0);
        // The third phrase opens PermissionTipsActivity from the dialog's context.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PermissionTipsActivity.class);
                context.startActivity(intent);

            }

            //修改部分文字内容的样式
            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link drawing, then sets the theme color and removes the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.theme_color));
                ds.setUnderlineText(false);
            }
        }, content.indexOf(permissionAndPrivacy), content.indexOf(permissionAndPrivacy)+permissionAndPrivacy.length(), 0);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.onClick, so
        // none of the phrases would respond.
        contentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        contentTxt.setText(style, TextView.BufferType.SPANNABLE);

        tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(v-> {
            EventBus.getDefault().post(new AppInitEvent());
            // Posts the event, stores false under IS_SHOW_POLICY_TIPS, then dismisses; the dialog
            // field is read at tap time and is set by the end of builder().
            SharedPreferencesTool.putObj(context, "IS_SHOW_POLICY_TIPS", false);
            dialog.dismiss();
        });

        tv_withdraw = (TextView) view.findViewById(R.id.tv_withdraw);
        tv_withdraw.setOnClickListener(v-> {
            // 退出
            dialog.dismiss();
            // The callback field is read at tap time, so setOnClickWithdraw may come before or
            // after builder() as long as it precedes the tap.
            onClickWithdraw.onWithdraw(v);
        });



        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.center_dialog_style);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        // Back presses and outside touches cannot close it, so only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }


    public void show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

}
