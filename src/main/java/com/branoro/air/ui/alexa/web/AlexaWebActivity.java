package com.branoro.air.ui.alexa.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;

/**
 * The Alexa sign-in page (extra KEY_URL) for users without the Alexa app. When the sign-in ends,
 * the page leads to the app's redirect address with the code; that address is handed to the
 * screen of this app that the manifest declares for it, and this page closes.
 */
public class AlexaWebActivity extends JBaseActivity {

    public static final String KEY_URL = "KEY_URL";

    private String mUrl;

    @Override
    public int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initBar() {
        initTitle(R.string.amazon_alexa);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void loadData() {
        mUrl = getIntent().getStringExtra(KEY_URL);
    }

    @Override
    public void initView() {
        if (TextUtils.isEmpty(mUrl)) {
            showToast("url is empty");
            finish();
            return;
        }
        WebView webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoad();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoad();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (openInApp(url)) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(mUrl);
    }

    /** The redirect address: a screen of this app takes it. */
    private boolean openInApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(getPackageName());
        if (getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        }
        hideLoad();
        startActivity(intent);
        finish();
        return true;
    }
}
