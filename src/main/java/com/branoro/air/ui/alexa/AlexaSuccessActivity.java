/*
 * Shows the screen for a successful Alexa link. It builds a tip sentence by inserting the
 * disconnect title into a format string, then colours that title and makes it a link that opens a
 * confirmation dialog. Confirming calls AlexaAuthHelper.disableConnection behind a loading
 * indicator and, on success, returns to the wizard. The button just closes the screen.
 */
package com.branoro.air.ui.alexa;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.ViewShapeUtil;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.util.ContextUtil;

public class AlexaSuccessActivity extends JBaseActivity {

    private TextView mTipTxt;
    private Button mBtn;

    @Override
    public int setLayout() {
        return R.layout.activity_alexa_success_layout;
    }

    @Override
    public void initBar() {
        initTitle(R.string.amazon_alexa);
        initTopLeft(true, R.drawable.icon_back);

    }

    @Override
    public void initView() {
        mBtn = findViewById(R.id.btn);
        mTipTxt = findViewById(R.id.tipLinkTip);
        // Draws a 1-pixel theme-colour border; a 999 radius on every corner rounds the ends into a
        // pill shape for normal button heights.
        new ViewShapeUtil.Builder(this)
                .setStrokeColor(getResources().getColor(R.color.theme_color), 1)
                .setAroundRadius(999, 999, 999, 999)
                .show(mBtn);
        String tip = getString(R.string.alexa_link_disconnect_title);
        // The title fills the format's placeholder. For example, a format "Tap %s to unlink" with
        // title "Disconnect" gives start 4 and a span over [4, 14).
        String str = String.format(getString(R.string.alexa_link_disconnect_tip), tip);
        int tLengthTemp = tip.length();
        // indexOf finds the first occurrence and returns -1 if the formatted text lacks the title,
        // in which case no link is added.
        int start = str.indexOf(tip);

        SpannableString spannableString = new SpannableString(str);
        // start >= 0 also accepts a title found at index 0, so a tip that begins with the title
        // still gets a link.
        if (start >= 0) {
            // The end index is exclusive, so exactly the title's characters are coloured.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), start, start + tLengthTemp, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showDisconnectedDialog();
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the link in the theme colour rather than the default link colour.
                    ds.setColor(ContextUtil.getApplicationContext().getResources().getColor(R.color.theme_color));
                }
            }, start, start + tLengthTemp, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        mTipTxt.setText(spannableString);

        // Needed so the ClickableSpan receives taps.
        mTipTxt.setMovementMethod(LinkMovementMethod.getInstance());

        mBtn.setOnClickListener(this);


    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn:
                finish();
                break;
            default:
        }


    }


    private void showDisconnectedDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.alexa_link_disconnect_title);
        builder.setMessage(R.string.alexa_link_disconnect_msg);
        // Cancel only dismisses the dialog and leaves the link intact.
        builder.setNegativeButton(R.string.cancel_2, (dialog, which) -> dialog.dismiss());

        builder.setPositiveButton(R.string.ok_2, (dialog, which) -> {
            // The unlink request starts before the dialog is dismissed.
            disconnect();
            dialog.dismiss();
        });

        CustomDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }


    private void disconnect() {
        // The loading indicator is hidden on both the success path and the error path.
        showLoad();
        AlexaAuthHelper.disableConnection(new AlexaAuthHelper.AlexaDisconnectCallBack() {
            @Override
            public void onSuccess() {
                hideLoad();
                // After unlinking, the user is sent back to the wizard to link again, and this
                // screen is closed.
                navigate(AlexaWizardActivity.class);
                finish();
            }

            @Override
            public void onError(String msg) {
                hideLoad();
                // On failure the screen stays open, so the user can retry from the tip link.
                postShowToast(msg);
            }
        });

    }


}
