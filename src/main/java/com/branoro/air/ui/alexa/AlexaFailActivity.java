/*
 * Shows the screen for a failed Alexa link attempt. The tip text from the layout is underlined in
 * full and made clickable, and a tap opens the Alexa web page in the in-app browser. The button
 * sends the user back to the wizard and closes this screen.
 */
package com.branoro.air.ui.alexa;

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
import com.branoro.air.ui.thirdpartyweb.ThirdPartyWebActivity;
import com.branoro.air.ui.tools.WebUrlConstant;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.basic.utils.ActivityStackHelper;
import com.branoro.util.ContextUtil;

public class AlexaFailActivity extends JBaseActivity {

    private TextView mTipTxt;
    private Button mBtn;

    @Override
    public int setLayout() {
        return R.layout.activity_alexa_fail_layout;
    }

    @Override
    public void initBar() {
        initTitle(R.string.amazon_alexa);
        initTopLeft(true,R.drawable.icon_back);
    }

    @Override
    public void initView() {
        mBtn = findViewById(R.id.btn);
        mTipTxt = findViewById(R.id.tipLink);
        // The spans run from 0 to the text length, so the whole tip acts as one link; the text
        // comes from the layout, not from code.
        String str = mTipTxt.getText().toString();
        SpannableString spannableString = new SpannableString(str);
        //设置下划线
        spannableString.setSpan(new UnderlineSpan(), 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        //SPAN_EXCLUSIVE_EXCLUSIVE spans cannot have a zero length
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The top activity from the stack is used as the launching context for the in-app
                // browser.
                ThirdPartyWebActivity.newInstance(ActivityStackHelper.getTopActivity(), getString(R.string.amazon_alexa), WebUrlConstant.getAmazonAlexaBaseUrl(), true);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link colour with the theme colour after the base class sets
                // underline and colour.
                ds.setColor(ContextUtil.getApplicationContext().getResources().getColor(R.color.theme_color));
            }
        }, 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The spanned copy replaces the plain layout text; without LinkMovementMethod below, the
        // ClickableSpan would not receive taps.
        mTipTxt.setText(spannableString);
        //网址点击时需要添加
        mTipTxt.setMovementMethod(LinkMovementMethod.getInstance());

        // Button taps go to this activity's onClick.
        mBtn.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {

        // Base class click handling runs before the button case is checked.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn:
                // Opens the wizard and finishes this screen, so Back from the wizard does not
                // return to the failure page.
                navigate(AlexaWizardActivity.class);
                finish();
                break;
            default:
        }


    }
}
