/*
 * Shows the frequently asked questions web page, loaded from the address that WebUrlConstant
 * gives.
 */
package com.branoro.air.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.WebUrlConstant;
import com.branoro.air.ui.version4.activity.JBaseActivity;

/**
 * The frequently asked questions, a web page.
 */
public class FAQWebActivity extends JBaseActivity {

    @Override
    public int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initBar() {
        initTitle(R.string.faq);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        WebView webView = findViewById(R.id.web_view);
        // JavaScript is switched on so that the page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, links on the page open inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(WebUrlConstant.getFaqUrl());
    }
}
