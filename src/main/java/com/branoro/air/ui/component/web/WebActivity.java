/*
 * Shows a web page in a WebView, with the address and the indicator style passed as intent extras.
 * loadData reads both extras. initView finds the views, configures the WebView through initWeb,
 * which also starts the load, and shows either the progress bar or the base activity's loading
 * indicator. The WebViewClient switches that indicator on at page start and off at finish. The
 * chrome client feeds load progress into the bar and puts the page title in the top bar.
 */
package com.branoro.air.ui.component.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.branoro.air.ui.R;
import com.branoro.air.ui.version4.activity.JBaseActivity;

public class WebActivity extends JBaseActivity {

    /**
     * Intent extra holding the page address; loadData reads it and initWeb passes it to loadUrl.
     */
    public static final String KEY_URL = "KEY_URL";
    /**
     * Boolean extra, false when absent: true shows the page's progress bar, false uses the base
     * activity's loading indicator instead.
     */
    public static final String KEY_SHOW_PROGRESSBAR = "KEY_SHOW_PROGRESSBAR";//是否显示滚动条，默认为圆

    private String mUrl;
    private boolean mIsShowProgressBar = false;

    private WebView mWebView;
    private ProgressBar mProgressBar;

    /**
     * initView uses the two values read here, so they must be set before it runs.
     */
    @Override
    public void loadData() {
        mUrl = getIntent().getStringExtra(KEY_URL);
        mIsShowProgressBar = getIntent().getBooleanExtra(KEY_SHOW_PROGRESSBAR, false);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.web_view_progressbar);

        initWeb();
        // Shows the chosen indicator for the first load; onPageStarted repeats the same choice for
        // each later page.
        if (mIsShowProgressBar) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            showLoad();
        }
    }

    @SuppressWarnings("all")
    private void initWeb() {
        if (mWebView != null) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setDatabaseEnabled(true);
            webSettings.setSavePassword(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            // 设置缩放比例
            mWebView.setInitialScale(25);

            // JS
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);

            // html中如果有viewport标签的话，就必须这个和setUseWideViewPort(true)搭配起来使用，否则没有效果,一定要写,
            // 自动缩放
            webSettings.setLoadWithOverviewMode(true);

            // 设置支持手动缩放
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            // Pinch zoom stays on through the built-in controls, while their on-screen buttons are
            // hidden.
            webSettings.setDisplayZoomControls(false);

            // 允许访问文件
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // Page callbacks drive the loading indicators and keep link navigation inside this
            // view.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (mIsShowProgressBar) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        showLoad();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Both indicators are cleared at finish, whichever one was shown at start.
                    hideLoad();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Any non-mailto link is loaded in this same view; a mailto link is consumed
                    // and nothing opens.
                    if (!url.startsWith("mailto:")) {
                        view.loadUrl(url);

                    }
                    // Returning true tells the WebView the URL was handled here, so it does not
                    // load it itself.
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Defers to WebViewClient's default handling of certificate errors.
                    super.onReceivedSslError(view, handler, error);
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Each page's title becomes the screen title.
                    initTitle(title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    mProgressBar.setProgress(newProgress);
                    // At 100 the bar hides; any lower value shows it, even when the flag chose the
                    // loading indicator instead.
                    if (newProgress >= 100) {
                        // 加载完毕进度条消失
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        // 更新进度
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        }

        // The load starts only after both clients are set, so the first page already gets these
        // callbacks.
        if (mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
    }
}
