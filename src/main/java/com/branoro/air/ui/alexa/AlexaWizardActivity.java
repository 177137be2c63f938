/*
 * Shows the entry screen for linking Alexa. Its tip text is fully underlined and opens the Alexa
 * web page, in the same way as the failure screen. The button asks the server for link URLs
 * through AlexaAuthHelper.getAlexaLink behind a loading indicator. It then opens the Alexa app URL
 * if the Alexa app package is installed, or otherwise loads the fallback login URL in
 * AlexaWebActivity; any failure is shown as a toast.
 */
package com.branoro.air.ui.alexa;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branoro.air.ui.R;
import com.branoro.air.ui.alexa.bean.AlexaLinkBean;
import com.branoro.air.ui.alexa.web.AlexaWebActivity;
import com.branoro.air.ui.thirdpartyweb.ThirdPartyWebActivity;
import com.branoro.air.ui.tools.AppUtil;
import com.branoro.air.ui.tools.WebUrlConstant;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

public class AlexaWizardActivity extends JBaseActivity {

    public static final String TAG = "AlexaWizardActivity";

    private TextView mTipTxt;
    private Button mBtn;

    @Override
    public int setLayout() {
        return R.layout.activity_alexa_wizard_layout;
    }

    @Override
    public void initBar() {
        initTitle(R.string.amazon_alexa);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void initView() {
        mBtn = findViewById(R.id.btn);
        mTipTxt = findViewById(R.id.tipLink);
        // The spans cover the whole layout text, so the entire tip is one link.
        String str = mTipTxt.getText().toString();
        SpannableString spannableString = new SpannableString(str);
        //设置下划线
        spannableString.setSpan(new UnderlineSpan(), 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //SPAN_EXCLUSIVE_EXCLUSIVE spans cannot have a zero length
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The link opens the in-app browser with the Alexa base URL, using the top
                // activity as the context.
                ThirdPartyWebActivity.newInstance(ActivityStackHelper.getTopActivity(), getString(R.string.amazon_alexa), WebUrlConstant.getAmazonAlexaBaseUrl(), true);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is coloured with the theme colour from the application resources.
                ds.setColor(ContextUtil.getApplicationContext().getResources().getColor(R.color.theme_color));
            }
        }, 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        mTipTxt.setText(spannableString);
        //网址点击时需要添加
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
                // Only the main button is handled; other ids fall through to the empty default.
                getAlexaUrl();
                break;
            default:
        }

    }

    private void getAlexaUrl() {
        // The loading indicator is hidden on both the success and the error callback paths.
        showLoad();
        AlexaAuthHelper.getAlexaLink(new AlexaAuthHelper.AlexaLinkCallBack() {
            @Override
            public void onSuccess(AlexaLinkBean bean) {
                hideLoad();
                try {
                    // open the Alexa app when installed, otherwise fall back to the web login
                    if (AppUtil.isPkgInstalled(ContextUtil.getApplicationContext(), "com.amazon.dee.app")) {
                        // Any exception from the bean or from navigation is caught below and shown
                        // as a toast; String.valueOf turns a null message into the text "null".
                        openUrl(bean.getAlexaAppUrl());

                    } else {
                        openAlexaWeb(bean.getLwaFallBackUrl());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(TAG, e.getMessage());
                    postShowToast(String.valueOf(e.getMessage()));

                }
            }

            @Override
            public void onError(String msg) {
                hideLoad();
                // getAlexaLink passes an empty message when the response cannot be converted, so
                // the toast may be blank.
                postShowToast(String.valueOf(msg));
            }
        });
    }

    private void openUrl(String url) {
        try {
            // A null URL makes Uri.parse throw, and the exception is caught and toasted below.
            Uri uri= Uri.parse(url);
            // 创建Intent
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // 将FLAG_ACTIVITY_NEW_TASK这个flag添加到intent的flag中
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ACTION_VIEW is resolved by whichever installed activity handles the URI; if none
            // does, the exception is caught below.
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, e.getMessage());
            postShowToast(String.valueOf(e.getMessage()));

        }

    }


    private void openAlexaWeb(String url) {
        // The intent is built with the application context, which is why FLAG_ACTIVITY_NEW_TASK is
        // set. The URL is passed under the extra key "KEY_URL", and exceptions here are caught by
        // the try block in getAlexaUrl.
        Intent intent = new Intent(ContextUtil.getApplicationContext(), AlexaWebActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("KEY_URL", url);
        startActivity(intent);
    }
}
