/*
 * Shows a third-party service's web page in a WebView, taking the title and URL from intent extras
 * written by newInstance. It also offers a button that, after a confirmation dialog, opens the
 * matching companion app by package name. initView reads the extras before calling initWeb, so the
 * URL is known when loading starts. Page start and finish events show and hide the base class
 * loading dialog, and the cancelLoading extra decides whether that dialog closes on an outside
 * touch. An empty URL shows a toast and closes the activity.
 */
package com.branoro.air.ui.thirdpartyweb;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.branoro.air.ui.R;
import com.branoro.air.ui.tools.AppUtil;
import com.branoro.air.ui.tools.CustomDialog;
import com.branoro.air.ui.tools.JumpUtils;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;

/**
 * Google Home ,Amazon ,IFTTT web view
 */


public class ThirdPartyWebActivity extends JBaseActivity {
    private WebView mWebView;
    private Button mJumpBtn;
    /**
     * The title sets the screen heading and the button label, and it also selects which app
     * gotoThirdPartyApp opens.
     */
    private String str_title;
    private String str_url;
    /**
     * Whether touching outside the loading dialog dismisses it; false when the three-argument
     * newInstance was used.
     */
    private boolean cancelLoading;

    /**
     * Omits the cancelLoading extra, so initView reads its default of false.
     */
    public static void newInstance(Context context, String str_title, String url) {
        Intent intent = new Intent(context, ThirdPartyWebActivity.class);
        intent.putExtra("str_title", str_title);
        intent.putExtra("str_url", url);
        context.startActivity(intent);
    }

    public static void newInstance(Context context, String str_title, String url, boolean cancelLoading) {
        Intent intent = new Intent(context, ThirdPartyWebActivity.class);
        intent.putExtra("str_title", str_title);
        intent.putExtra("str_url", url);
        intent.putExtra("cancelLoading", cancelLoading);
        context.startActivity(intent);
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {
        // The extras must be read here, before initWeb, because initWeb loads str_url immediately.
        str_url = getIntent().getStringExtra("str_url");
        str_title = getIntent().getStringExtra("str_title");
        cancelLoading = getIntent().getBooleanExtra("cancelLoading", false);
        if (!TextUtils.isEmpty(str_title)) {
            initTitle(str_title);
        }
        // mMyLoadingDialog belongs to the base activity and may not exist yet, hence the null
        // check.
        if (mMyLoadingDialog != null) {
            mMyLoadingDialog.setCanceledOnTouchOutside(cancelLoading);
        }
        mWebView = findViewById(R.id.web_view);
        mJumpBtn = findViewById(R.id.btn);
        initWeb();
        // The title fills the format string; when it equals the amazon_alexa string, the label
        // uses "Alexa" instead of the full title.
        String go_to_str = String.format(getString(R.string.go_to_third_app), str_title);
        if (getString(R.string.amazon_alexa).equals(str_title)) {
            go_to_str = String.format(getString(R.string.go_to_third_app), "Alexa");
        }
        mJumpBtn.setText(go_to_str);
        mJumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //For Alexa, Google Home, IFTTT
                showJumpDialog();

            }
        });
    }

    private void initWeb() {
        if (mWebView != null) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setDatabaseEnabled(true);
            webSettings.setSavePassword(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            mWebView.setInitialScale(25);//初始缩放为25%
            webSettings.setJavaScriptEnabled(true);//设置JS
            webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
            webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
            webSettings.setSupportZoom(true);//支持缩放
            webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件
            webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
            webSettings.setAllowFileAccess(true);//设置可以访问文件
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
            webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
            webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
            webSettings.setDomStorageEnabled(true);//开启h5本地存储
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，总是从网络加载


            // Every page start, redirects included, shows the loading dialog, and the matching
            // finish hides it again.
            mWebView.setWebViewClient(new WebViewClient() {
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
                    // mailto: links are swallowed, everything else stays in this WebView
                    if (url.startsWith("mailto:")) {

                    } else {
                        view.loadUrl(url);
                    }
                    // Returning true cancels the WebView's own navigation, so the explicit loadUrl
                    // above is what keeps links inside this view.
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView webView, final SslErrorHandler handler, SslError sslError) {
                    // Delegates to the default WebViewClient handling, which cancels the load on
                    // an SSL error.
                    super.onReceivedSslError(webView, handler, sslError);
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }
            });
            // With no URL there is nothing to show, so the user gets a toast and the activity
            // closes.
            if (!TextUtils.isEmpty(str_url)) {
                mWebView.loadUrl(str_url);
            } else {
                showToast("url is empty");
                finish();
            }
        }
    }

    private void showJumpDialog() {
        // The message is filled with this app's name from AppUtil.
        String tip = String.format(getString(R.string.go_to_third_app_tip), AppUtil.getAppName(this));
        new CustomDialog.Builder(this).setMessage(tip)
                .setNegativeButton(ResourseUtils.getString(this, R.string.cancel_2), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(ResourseUtils.getString(this, R.string.continue_watch), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button launches the other app; the dialog is dismissed after
                // the launch call.
                gotoThirdPartyApp();
                dialog.dismiss();
            }
        }).create().show();
    }

    private void gotoThirdPartyApp() {
        // Without a title there is no way to choose a target app, so the tap does nothing.
        if (TextUtils.isEmpty(str_title)) return;

        String amazon_alexa = getString(R.string.amazon_alexa);
        String google_home = getString(R.string.google_home);
        String ifttt = getString(R.string.ifttt);
        // The title is compared with localized string resources, so a title matching none of the
        // three opens nothing.
        if (amazon_alexa.equals(str_title)) {
//            Alexa
            JumpUtils.gotoThirdApp(this, "com.amazon.dee.app");
        } else if (google_home.equals(str_title)) {
//            Google Home
            JumpUtils.gotoThirdApp(this, "com.google.android.apps.chromecast.app");
        } else if (ifttt.equals(str_title)) {
            //              IFTTT
            JumpUtils.gotoThirdApp(this, "com.ifttt.ifttt");
        }
    }

    @Override
    public int setLayout() {
        // This layout must provide the web_view and btn ids that initView looks up.
        return R.layout.activity_thirdparty_webview_layout;
    }
}
