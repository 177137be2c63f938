/*
 * Shows one notification in a WebView. loadData reads the NotificationBean from the intent and
 * requests its details. On success it marks the message read on the server, posts a
 * NotificationReadEvent, and routes the result through UIHandler to handleMsg. handleMsg then
 * loads the bean's detail URL into the WebView. onSucceed uses webview without a null check, so
 * initView must have run before that message is handled.
 */
package com.branoro.air.ui.message.notification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branoro.air.ui.R;
import com.branoro.air.ui.message.NotificationInterfaceCallBack;
import com.branoro.air.ui.message.notification.bean.NotificationBean;
import com.branoro.air.ui.message.notification.event.NotificationReadEvent;
import com.branoro.air.ui.message.notification.helper.NotificationHelper;
import com.branoro.air.ui.version4.activity.JBaseActivity;
import com.branoro.basic.utils.ApiCompat;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotificationDetailActivity extends JBaseActivity {

    /**
     * Callers must put a Serializable NotificationBean under this key.
     */
    public static final String MESSAGE_KEY = "Message";

    private NotificationBean mMessage;
    private WebView webview;

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // what 0 is the only code handled here; its obj is the detail bean from getDeatils.
        if (msg.what == 0) {
            NotificationBean items = (NotificationBean) msg.obj;
            onSucceed(items);
        }
    }

    @Override
    public void loadData() {
        // getDeatils calls mMessage.getId() without a null check, so the extra is required for
        // this screen to work.
        mMessage = ApiCompat.getSerializableExtraCompat(getIntent(), MESSAGE_KEY, NotificationBean.class);
        getDeatils();
    }

    @Override
    public void initBar() {
        initTopLeft(true, R.drawable.icon_back);
        initTitle(R.string.notifications);
        initTopRight(false, 0, 0);
    }

    @Override
    public void initView() {
        webview = findViewById(R.id.webview);
        initWeb();
    }


    private void getDeatils() {
        showLoad();
        // Passes the message id and 1 as the second argument; the loading indicator shown here is
        // hidden in both callbacks.
        NotificationHelper.fetchNotificationDetails(mMessage.getId(), 1, new NotificationInterfaceCallBack() {
            @Override
            public void onSuccess(Object obj) {
                hideLoad();
                // The read request is sent before the event is posted, but its result is not
                // awaited, so listeners see the event even if marking read later fails.
                readMessage();
                // The event carries the message id, so subscribers can mark that message read.
                EventBus.getDefault().post(new NotificationReadEvent(mMessage.getId()));
                Message msg = new Message();
                msg.obj = obj;
                msg.what = 0;
                // The bean is sent through UIHandler with zero delay, so the WebView is loaded
                // from handleMsg rather than directly inside the network callback.
                UIHandler.sendMessageDelayed(msg, 0);
            }

            @Override
            public void onError(MSmartErrorMessage msErrMsg) {
                hideLoad();
                // On failure only a toast is shown, and the WebView stays empty.
                postShowToast(msErrMsg.getErrorMessage());
            }
        });
    }

    private void readMessage() {
        // A missing bean or an empty id skips the read request.
        if (null == mMessage || TextUtils.isEmpty(mMessage.getId())) {
            return;
        }
        List<String> ids = new ArrayList<>();
        ids.add(mMessage.getId());
        NotificationHelper.setupNotificationRead(ids, new NotificationInterfaceCallBack() {
            @Override
            public void onError(MSmartErrorMessage msErrMsg) {
                postShowToast(msErrMsg.getErrorMessage());
            }

            @Override
            public void onSuccess(Object obj) {

            }
        });
    }

    private void initWeb() {
        if (null == webview) return;
        WebSettings webSettings = webview.getSettings();
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The 25 percent initial scale works together with the wide viewport and overview mode set
        // below to fit the page to the screen.
        webview.setInitialScale(25);
        // 如果页面中链接，如果希望点击链接继续在当前browser中响应，而不是新开Android的系统browser中响应该链接，必须覆盖 webview 的 WebViewClient
        webSettings.setJavaScriptEnabled(true); // 支持js
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setBuiltInZoomControls(true);  // 设置出现缩放工具 是否使用 WebSettings.setBuiltInZoomControls(true) 方法去触发缩放控制
        webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        webSettings.setAllowFileAccess(false); // 不允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8"); // 设置编码格式
        /**
         * 缓存相关
         */
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every page load fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        /**
         * 监听 WebViewClient
         */
        WebViewClient webViewClient = new WebViewClient() {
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
                try {
                    // http and https links stay in this WebView; any other scheme, for example
                    // "tel:123", is handed to an ACTION_VIEW intent instead.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                        return true;
                    }
                    // 其他的URL则会开始一个Intent去启动Activity
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With component and selector cleared, the target activity is resolved only
                    // from the action, the BROWSABLE category and the URI.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // Returning false lets the WebView try to load the URL itself when no activity
                    // can handle it.
                    return false;
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        };
        webview.setWebViewClient(webViewClient);

        /**
         * 监听网页标题
         */
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webview.setWebChromeClient(webChromeClient);
    }


    /**
     * 服务器的返回
     *
     * @param items
     */
    public void onSucceed(NotificationBean items) {
        // A null result is ignored, so the page stays blank without any message.
        if (null == items) {
            return;
        }
        // Loading the URL fires onPageStarted and onPageFinished, which show and hide the loading
        // indicator again.
        webview.loadUrl(items.getUrlViewDetail());
    }

    @Override
    public int setLayout() {
        return R.layout.activity_message_detail_layout;
    }
}
