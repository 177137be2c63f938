/*
 * Calls the OEM service in two stages: it first fetches an access token for the current user, then
 * sends the signed export-profile, bind or unbind request with that token. Each request body is a
 * key-sorted JSON map. The body is signed by SignatureUtil with the client secret, and the
 * signature is sent with the common headers through BaseRequestUtils. The public do-methods chain
 * the stages with RxJava on the io scheduler. Only the export flow reports its outcome, by posting
 * an ExportProfileEvent on EventBus. The other flows only log.
 */
package com.branoro.air.ui.oemserver;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.branoro.ac.oversea.tools.BaseRequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.oemserver.bean.AccessTokenResponse;
import com.branoro.air.ui.oemserver.bean.OemResponse;
import com.branoro.air.ui.security.event.ExportProfileEvent;
import com.branoro.air.ui.tools.AppUtil;
import com.branoro.air.ui.version4.view.utils.ResourseUtils;
import com.branoro.api.handler.ResponseIncludeErrorHandler;
import com.branoro.cons.Content;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.acra.sender.HttpSender;
import org.greenrobot.eventbus.EventBus;

/**
 * 橙服务接口
 */
public class OemServerApiHelper {
    /**
     * Log tag shared by every request in this class.
     */
    public static final String TAG = OemServerApiHelper.class.getSimpleName();
    private static final String UAT_DOMAIN = "https://us.oem-cloud.example";//UAT测试域名
    private static final String SIT_DOMAIN = "https://dev-us.oem-cloud.example";//SIT测试域名

    //Url
    private static final String URL_EXPORT_PROFILE = "/midea/open/v1/user/profile/export";//导出档案
    /**
     * Each path is used twice per request: appended to getBaseUrl() as the request URL, and passed
     * to SignatureUtil as the signed interface address.
     */
    private static final String URL_GET_TOKEN = "/midea/open/business/v1/token";//获取访问凭证
    private static final String URL_SEND_BIND_CMD = "/midea/open/business/v1/appliance/sendBindCmd";//绑定设备
    private static final String URL_SEND_UNBIND_CMD = "/midea/open/business/v1/appliance/sendUnBindCmd";//解绑设备

    /**
     * Reads the secret from a string resource. When the value is empty, every request method here
     * returns without sending anything.
     */
    public static String getClientSecret(){
        return ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.uat_oem_server_client_secret);
    }

    private static String getClientId() {
        return ResourseUtils.getString(ContextUtil.getApplicationContext(), R.string.uat_oem_server_client_id);
    }

    /**
     * 获取基本请求头集合
     */
    public static Header[] generateCommonHeaders(String accessToken,String signature) {
        // The token request passes an empty Authorization value because it runs before a token
        // exists. The Signature value comes from SignatureUtil and can be null if signing failed.
        Header[] headers = new Header[]{
                new BasicHeader("Content-Type", "application/json"),
                new BasicHeader("clientType", "1"),
                new BasicHeader("appVersion", AppUtil.getVersionName(ContextUtil.getApplicationContext())),
                new BasicHeader("clientId", getClientId()),
                new BasicHeader("Authorization", accessToken),
                new BasicHeader("userSrc", "2"),
                new BasicHeader("SignatureVersion", "2.0"),
                new BasicHeader("Signature", signature),
                new BasicHeader("language", AppUtil.getLocalLanguage()),
        };
        return headers;
    }

    /**
     * 获取访问凭证
     *
     * @param openUserId
     */
    public static Observable<String> getAccessToken(String openUserId) {
        // Returns null when the secret or openUserId is empty, so every caller must check for null
        // before subscribing.
        String sClientSecret = getClientSecret();
        if (!TextUtils.isEmpty(sClientSecret) && !TextUtils.isEmpty(openUserId)) {
            //请求内容
            Map<String, Object> contentMap = new HashMap<>();
            // The random reqId and the millisecond stamp make each token request body, and so its
            // signature, different from the last.
            contentMap.put("reqId", UUID.randomUUID());
            contentMap.put("stamp", System.currentTimeMillis());
            contentMap.put("openUserId", openUserId);
            // MapSortField sorts the keys, so the JSON text is fixed for given values. This exact
            // string is both signed and sent, so they must stay the same.
            String requestContent = JSON.toJSONString(contentMap, SerializerFeature.MapSortField);
            byte[] requestData = null;
            try {
                // If encoding fails, requestData stays null and the signature covers only the
                // method and path.
                requestData = requestContent.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Signs POST plus the token path plus the body bytes. No URL parameters are included.
            Header[] headers = generateCommonHeaders("", SignatureUtil.getSignature(sClientSecret, HttpSender.Method.POST.toString(),
                    URL_GET_TOKEN, null, requestData));
            final String requestUrl = getBaseUrl() + URL_GET_TOKEN;
            final String finalRequestContent = requestContent;
            // The request starts on subscription. This Observable emits at most one token and
            // never calls onComplete; a failed token request is reported through onError so
            // that each subscribing flow handles it.
            return Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(final ObservableEmitter<String> emitter) {
                    // Runs only when a subscriber attaches, so each subscription sends a fresh
                    // token request.
                    BaseRequestUtils.request(ContextUtil.getApplicationContext(), requestUrl, headers, finalRequestContent, new ResponseIncludeErrorHandler() {
                        @Override
                        public void onError(String msg) {
                            L.e(TAG,msg);
                            emitter.onError(new Exception(msg));
                        }

                        @Override
                        public void DataReceive(String dataStr) {
                            L.d(TAG,dataStr);
                            //成功获取Token时，才继续后续业务
                            AccessTokenResponse response = HttpResponseConvertUtil.convertObject(AccessTokenResponse.class, dataStr);
                            if (response != null) {
                                emitter.onNext(response.getAccess_token());
                            } else {
                                emitter.onError(new Exception(dataStr));
                            }
                        }
                    });
                }
            });
        } else {
            return null;
        }

    }

    /**
     * 导出档案
     */
    private static void exportProfile(String accessToken, String receiveEmail) {
        // Called only from the onNext of doExportProfileBusiness. If any input is empty, nothing
        // is sent and no ExportProfileEvent is posted.
        String sClientSecret = getClientSecret();
        if (!TextUtils.isEmpty(sClientSecret) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(receiveEmail)) {
            //请求内容
            Map<String, Object> contentMap = new HashMap<>();
            contentMap.put("receiverEmail", receiveEmail);
            // Content.SessionID is read at call time and sent as is.
            contentMap.put("sessionId", Content.SessionID);
            contentMap.put("appVNum", AppUtil.getVersionName(ContextUtil.getApplicationContext()));
            contentMap.put("appName", AppUtil.getAppName(ContextUtil.getApplicationContext()));
            String requestContent = JSON.toJSONString(contentMap, SerializerFeature.MapSortField);
            byte[] requestData = null;
            try {
                requestData = requestContent.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Header[] headers = generateCommonHeaders(accessToken, SignatureUtil.getSignature(sClientSecret, HttpSender.Method.POST.toString(),
                    URL_EXPORT_PROFILE, null, requestData));
            // The same requestContent string that was signed is sent as the body.
            BaseRequestUtils.request(ContextUtil.getApplicationContext(), getBaseUrl() + URL_EXPORT_PROFILE, headers,
                    requestContent, new ResponseIncludeErrorHandler() {
                        @Override
                        public void onError(String msg) {
                            L.e(TAG,msg);
                            //发送事件（导出档案失败）
                            EventBus.getDefault().post(new ExportProfileEvent(-1, ""));
                        }

                        @Override
                        public void DataReceive(String dataStr) {
                            L.d(TAG,dataStr);
                            OemResponse oemResponse = HttpResponseConvertUtil.convert(dataStr);
                            // A response that cannot be parsed posts a failure event.
                            if (oemResponse != null) {
                                //发送事件（导出档案结果）
                                EventBus.getDefault().post(new ExportProfileEvent(oemResponse.getCode(), oemResponse.getMsg()));
                            } else {
                                EventBus.getDefault().post(new ExportProfileEvent(-1, ""));
                            }
                        }
                    });
        }
    }

    /**
     * 绑定设备
     */
    private static void sendBindCmd(String accessToken, String applianceCode) {
        // Uses the same signing and header steps as exportProfile, with applianceCode as the only
        // body field.
        String sClientSecret = getClientSecret();
        if (!TextUtils.isEmpty(sClientSecret) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(applianceCode)) {
            //请求内容
            Map<String, Object> contentMap = new HashMap<>();
            contentMap.put("applianceCode", applianceCode);
            String requestContent = JSON.toJSONString(contentMap, SerializerFeature.MapSortField);
            byte[] requestData = null;
            try {
                requestData = requestContent.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Header[] headers = generateCommonHeaders(accessToken, SignatureUtil.getSignature(sClientSecret, HttpSender.Method.POST.toString(),
                    URL_SEND_BIND_CMD, null, requestData));
            BaseRequestUtils.request(ContextUtil.getApplicationContext(), getBaseUrl() + URL_SEND_BIND_CMD, headers,
                    requestContent, new ResponseIncludeErrorHandler() {
                        @Override
                        public void onError(String msg) {
                            L.e(TAG,msg);
                        }

                        @Override
                        public void DataReceive(String dataStr) {
                            L.d(TAG,dataStr);
                            // convert only logs the parsed response, and its return value is not
                            // used, so no result reaches any caller.
                            HttpResponseConvertUtil.convert(dataStr);
                        }
                    });
        }
    }

    /**
     * 解绑设备
     */
    private static void sendUnBindCmd(String accessToken, String applianceCode) {
        // Mirrors sendBindCmd except for the unbind path, which is both signed and requested.
        String sClientSecret = getClientSecret();
        if (!TextUtils.isEmpty(sClientSecret) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(applianceCode)) {
            //请求内容
            Map<String, Object> contentMap = new HashMap<>();
            contentMap.put("applianceCode", applianceCode);
            String requestContent = JSON.toJSONString(contentMap, SerializerFeature.MapSortField);
            byte[] requestData = null;
            try {
                requestData = requestContent.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Header[] headers = generateCommonHeaders(accessToken, SignatureUtil.getSignature(sClientSecret, HttpSender.Method.POST.toString(),
                    URL_SEND_UNBIND_CMD, null, requestData));
            BaseRequestUtils.request(ContextUtil.getApplicationContext(), getBaseUrl() + URL_SEND_UNBIND_CMD, headers,
                    requestContent, new ResponseIncludeErrorHandler() {
                        @Override
                        public void onError(String msg) {
                            L.e(TAG,msg);
                        }

                        @Override
                        public void DataReceive(String dataStr) {
                            L.d(TAG,dataStr);
                            HttpResponseConvertUtil.convert(dataStr);
                        }
                    });
        }
    }

    /**
     * 橙服务导出档案业务流程
     */
    public static void doExportProfileBusiness(final String receiveEmail) {
        // Content.userInfo must be non-null here, and its id becomes the openUserId for the token
        // request.
        Observable<String> exportObservable = getAccessToken(Content.userInfo.getId());
        if (exportObservable == null) {
            return;
        }
        // subscribeOn starts the token request on an io thread. observeOn delivers onNext and
        // onError on an io thread too, so exportProfile never runs on the main thread.
        exportObservable.observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String accessToken) {
                        // The second request starts only after a token has arrived, and it uses
                        // that token as the Authorization header.
                        exportProfile(accessToken, receiveEmail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the token request fails or the subscribe body throws.
                        L.d(TAG,e.getMessage());
                        //发送事件（导出档案，获取Token失败）
                        EventBus.getDefault().post(new ExportProfileEvent(-1, ""));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 橙服务绑定设备业务流程
     */
    public static void doSendBindCmd(final String applianceId) {
        // Same flow as doExportProfileBusiness. A token failure here is only logged.
        Observable<String> exportObservable = getAccessToken(Content.userInfo.getId());
        // No token observable means the secret or user id was empty, and the bind is skipped
        // without any log.
        if (exportObservable == null) {
            return;
        }
        // Uses the same threading as the export flow.
        exportObservable.observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String accessToken) {
                        // Sends the bind command with the token just received.
                        sendBindCmd(accessToken, applianceId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 橙服务解绑设备业务流程
     */
    public static void doSendUnBindCmd(final String applianceId) {
        // Same token-first flow as doSendBindCmd. Failures are only logged.
        Observable<String> exportObservable = getAccessToken(Content.userInfo.getId());
        if (exportObservable == null) {
            return;
        }
        exportObservable.observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String accessToken) {
                        // Sends the unbind command with the token just received.
                        sendUnBindCmd(accessToken, applianceId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.d(TAG,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取URL基础头
     */
    public static String getBaseUrl() {
        // Every request in this class goes to the UAT domain constant.
        return UAT_DOMAIN;
    }
}
