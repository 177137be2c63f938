/*
 * Displays one guide message as a web page. It is opened either through startAct with a detail
 * bean under KEY_DATA2, whose URL initView loads at once, or with a list bean under "data". In the
 * second case loadData uses the bean's id to fetch the detail and then loads its URL through
 * handleMsg. initWeb turns on zoom, JavaScript and DOM storage, turns caching off and keeps every
 * link inside the WebView. Its load progress drives progress_bar, a finished page hides the load
 * dialog, and onDestroy releases the WebView.
 */
package com.branoro.air.ui.message.guides;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.branoro.air.ui.R;
import com.branoro.air.ui.message.NotificationInterfaceCallBack;
import com.branoro.air.ui.message.guides.bean.GuidesMessageDetailsBean;
import com.branoro.air.ui.message.guides.bean.GuidesSonMessageListBean;
import com.branoro.air.ui.message.guides.helper.GuidesHelper;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.ContextUtil;

public class GuidesMessageDetailsActivity extends JBaseActivity {
    private WebView webview;
    private GuidesSonMessageListBean guidesSonMessageListBean;
    private ProgressBar progress_bar;
    private static final String KEY_DATA2 = "keyData2";


    /**
     * A null context falls back to the application context; any failure to start is printed and
     * swallowed, so the caller gets no signal.
     */
    public static void startAct(Context context, GuidesMessageDetailsBean item2) {
        try {
            if (context == null) {
                context = ContextUtil.getApplicationContext();
            }
            Intent intent = new Intent(context, GuidesMessageDetailsActivity.class);
            Bundle groupInfoBundle = new Bundle();
            groupInfoBundle.putSerializable(KEY_DATA2, item2);
            intent.putExtras(groupInfoBundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // A what of 0 carries the fetched detail bean from getData's callback.
        if (msg.what == 0) {
            GuidesMessageDetailsBean data = (GuidesMessageDetailsBean) msg.obj;
            onSucceed(data);
        }
    }

    @Override
    public void loadData() {
        // Reads the "data" key, not KEY_DATA2, so a start through startAct skips this fetch; with
        // no bean the method returns without loading anything.
        guidesSonMessageListBean =   ApiCompat.getSerializableExtraCompat(getIntent(),
                "data", GuidesSonMessageListBean.class);

        if (guidesSonMessageListBean == null) {
            return;
        }
        initTitle(guidesSonMessageListBean.mainTitle);
        getData();
    }

    private void getData() {
        showLoad();
        // Raw callback: the detail arrives as an Object and is cast in handleMsg, and it is handed
        // over through UIHandler so the WebView is touched on the handler's thread.
        GuidesHelper.fetchMessageDetail(guidesSonMessageListBean.id, 1, new NotificationInterfaceCallBack() {
            @Override
            public void onSuccess(Object object) {
                hideLoad();
                Message msg = new Message();
                msg.obj = object;
                msg.what = 0;
                UIHandler.sendMessageDelayed(msg, 0);
            }

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                hideLoad();
                postShowToast(mSmartErrorMessage.getErrorMessage());
            }
        });
    }


    @Override
    public void initBar() {
        // progress_bar is found here because the progress callback set up in initWeb reads it.
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        initTopLeft(true, R.drawable.icon_back);
    }

    @Override
    public void initView() {
        webview = (WebView) findViewById(R.id.webview);
        initWeb();

        GuidesMessageDetailsBean info = ApiCompat.getSerializableExtraCompat(getIntent(),
                KEY_DATA2, GuidesMessageDetailsBean.class);
        if (info != null) {
            initTitle(info.mainTitle);
            // The bean passed through startAct is loaded right away, without a network fetch.
            onSucceed(info);
        }
    }

    public void onSucceed(GuidesMessageDetailsBean object) {

        if (object == null) {
            return;
        }
        // Both entry paths end here, loading urlViewDetail into the WebView.
        webview.loadUrl(object.urlViewDetail);
    }

    private void initWeb() {

        if (null != webview) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // These two settings are applied only on API 21 and later.
                webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                webview.getSettings().setMediaPlaybackRequiresUserGesture(true);
            }

            WebSettings webSettings = webview.getSettings();
            webSettings.setDatabaseEnabled(true);
            webSettings.setSavePassword(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // The scale is given as a percentage, so 25 starts the page at a quarter size;
            // overview mode with a wide viewport then zooms the page out to fit the screen width.
            webview.setInitialScale(25);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);//支持双击缩放
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true); //显示放大缩小 controler
            webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

            webSettings.setAllowFileAccess(false); // 禁止访问文件
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
            webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
            webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
            webSettings.setDomStorageEnabled(true);//启用DOM存储
            // LOAD_NO_CACHE fetches every resource from the network, so the page always shows the
            // server copy.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) { //web单页面加载结束
                    super.onPageFinished(view, url);
                    // Closes the load dialog once a page has loaded, including pages reached
                    // through links.
                    hideLoad();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation is loaded in this same WebView; returning true stops the
                    // system from handing the URL to another app.
                    view.loadUrl(url);
                    return true; //表示接管URL控制
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Defers to the default handling, which cancels loads that hit an SSL error.
                    super.onReceivedSslError(view, handler, error);
                }
            });

            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public Bitmap getDefaultVideoPoster() {    //加载视频中buffer
                    // A 1x1 bitmap is returned as the video poster instead of leaving the default.
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The bar is then hidden at 100 and otherwise shown with the current
                    // percentage.
                    super.onProgressChanged(view, newProgress);
                    //通过WebChromeClient的onProgressChanged(...)方法，判断页面的加载进度
                    if (newProgress == 100) {
                        // 进度条消失
                        progress_bar.setVisibility(View.GONE);
                    } else {
                        // 显示进度条并且设置新的进度
                        progress_bar.setVisibility(View.VISIBLE);
                        progress_bar.setProgress(newProgress);
                    }
                }
            });


        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_guide_details_layout;
    }

    @Override
    protected void onDestroy() {

        // Releases the WebView; the null check covers an activity that closes before initView has
        // run.
        if (null != webview) {
            webview.destroy();
        }
        super.onDestroy();
    }


}
