/*
 * Wraps the server calls that link and unlink an Alexa account: fetching the link URLs, reading
 * the enablement status, enabling with two auth codes, and disabling. Each call builds a parameter
 * map and serialises it to JSON with fastjson. It posts the JSON through RequestUtils.request,
 * converts the returned Bundle, and reports through its own small callback interface. Enabling
 * takes two steps: getAuthCode first gets an app auth code from the SDK user manager, and only
 * then does setAlexaLinkStatus send it along with the Alexa code. The calls read shared state from
 * Constant.APPID, Content.currUser and Content.SessionID, and every callback may be null, so each
 * use is guarded.
 */
package com.branoro.air.ui.alexa;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.alexa.bean.AlexaLinkBean;
import com.branoro.air.ui.alexa.bean.AlexaLinkStatusBean;
import com.branoro.air.ui.tools.Constant;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.cons.Content;
import com.branoro.cons.MSmartSDKHelper;
import com.branoro.iot.sdk.access.cloud.response.ThirdAuthcodeResult;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class AlexaAuthHelper {

    /**
     * Log tag used for every L.d and L.e call in this class.
     */
    public static final String TAG = "AlexaAuthHelper";

    /**
     * get alexa link msg
     */
    public static final String URL_GET_ALEXA_LINK = "/orac-alexa/a2a/alexaInfo";

    /**
     * enable
     */
    public static final String URL_SET_ALEXA_ENABLE_STATUS = "/orac-alexa/a2a/enable";

    /**
     * disable
     */
    public static final String URL_SET_ALEXA_DISABLE_STATUS = "/orac-alexa/a2a/disable";

    /**
     * get enable status
     */
    public static final String URL_GET_ALEXA_ENABLE_STATUS = "/orac-alexa/a2a/getEnablement";

    /**
     * call back
     */
    public interface AlexaLinkCallBack {
        /**
         * Receives the converted bean, which is never null here because a null conversion is
         * routed to onError instead.
         */
        void onSuccess(AlexaLinkBean linkBean);

        void onError(String msg);
    }

    /**
     * get Alexa url
     *
     * @param callback call back
     */
    public static void getAlexaLink(final AlexaLinkCallBack callback) {

        try {
            // The request sends only appId; the status, enable and disable calls also send the
            // current user's id.
            Map<String, String> params = new HashMap<>();
            params.put("appId", Constant.APPID);

            RequestUtils.request(URL_GET_ALEXA_LINK, JSON.toJSONString(params), new MSmartDataCallback<Bundle>() {
                @Override
                public void onComplete(Bundle data) {
                    // If the response cannot be converted, the result is null and the caller gets
                    // onError with an empty message, so the text alone cannot tell this apart from
                    // other failures.
                    AlexaLinkBean linkBean = HttpResponseConvertUtil.convertObject(AlexaLinkBean.class, data);
                    if (linkBean != null) {
                        if (callback != null) {
                            callback.onSuccess(linkBean);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("");
                        }
                    }
                }

                @Override
                public void onError(MSmartErrorMessage error) {
                    if (callback != null) {
                        // Transport or server failures reach the caller with the SDK's error
                        // message text.
                        callback.onError(error.getErrorMessage());
                    }
                }
            });

        } catch (Exception e) {
            // Any exception thrown while building or dispatching the request, for example from a
            // null currUser, is reported through onError right away on the caller's thread.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
            L.e(TAG, e.toString());
        }
    }


    /**
     * get the binding status with alexa
     *
     * @param callback call back
     */
    public static void getAlexaLinkStatus(final AlexaLinkStatusCallBack callback) {

        try {
            Map<String, String> params = new HashMap<>();
            params.put("appId", Constant.APPID);
            // Content.currUser is dereferenced here; if it is null, the NullPointerException is
            // caught below and reported as an error.
            params.put("userId", Content.currUser.getUserId());

            RequestUtils.request(URL_GET_ALEXA_ENABLE_STATUS, JSON.toJSONString(params), new MSmartDataCallback<Bundle>() {
                @Override
                public void onComplete(Bundle data) {
                    // Converts the response into a status bean; a null result goes to onError with
                    // an empty message.
                    AlexaLinkStatusBean statusBean = HttpResponseConvertUtil.convertObject(AlexaLinkStatusBean.class, data);
                    if (statusBean != null) {
                        if (callback != null) {
                            callback.onSuccess(statusBean);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("");
                        }
                    }
                }

                @Override
                public void onError(MSmartErrorMessage error) {
                    if (callback != null) {
                        callback.onError(error.getErrorMessage());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
            L.e(TAG, e.toString());
        }
    }


    /**
     * Status query callback; onSuccess only ever receives a non-null bean.
     */
    public interface AlexaLinkStatusCallBack {
        void onSuccess(AlexaLinkStatusBean linkStatusBean);

        void onError(String msg);
    }


    /**
     * set the binding status with alexa
     * Alexa code is required , after authing with alexa success ,it will send the auth code to server
     *
     * @param alexaAuthCode alexa code
     * @param callback      callback
     */
    public static void doSetAlexaLinkStatus(final String alexaAuthCode, final AlexaLinkResultCallBack callback) {

        // The app auth code must be fetched before the enable request can be sent, because
        // setAlexaLinkStatus needs both codes.
        Observable<String> authCode = getAuthCode();
        if (authCode == null) {
            return;
        }
        // Both the SDK call inside getAuthCode and the delivery of its result run on the io
        // scheduler, so setAlexaLinkStatus and an onError from this chain are called off the main
        // thread.
        authCode.observeOn(Schedulers.io()).
                subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String appAuthCode) {
                // Each emitted app code triggers one enable request; getAuthCode emits at most
                // once per SDK reply.
                setAlexaLinkStatus(alexaAuthCode, appAuthCode, callback);
            }

            @Override
            public void onError(Throwable e) {
                // The message is empty when the SDK returned a null result, because getAuthCode
                // wraps that case in a Throwable with an empty message.
                L.d(TAG, e.getMessage());
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Result callback for enabling or disabling a link; onSuccess carries no data.
     */
    public interface AlexaLinkResultCallBack {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * Sends both codes, with enableStatus and linkingStatus as boolean true; the map holds Object
     * values so they serialise as JSON booleans rather than strings.
     */
    public static void setAlexaLinkStatus(String alexaAuthCode, String appAuthCode, final AlexaLinkResultCallBack callback) {

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("appId", Constant.APPID);
            params.put("userId", Content.currUser.getUserId());
            params.put("alexaAuthCode", alexaAuthCode);
            params.put("appAuthCode", appAuthCode);
            params.put("enableStatus", true);
            params.put("linkingStatus", true);

            RequestUtils.request(URL_SET_ALEXA_ENABLE_STATUS, JSON.toJSONString(params), new MSmartDataCallback<Bundle>() {
                @Override
                public void onComplete(Bundle data) {

                    ResultModel resultModel = HttpResponseConvertUtil.convert(data);
                    if (resultModel != null) {
                        // Success requires errCode to be exactly the string "0"; writing the check
                        // as "0".equals also treats a null errCode as a failure without throwing.
                        if ("0".equals(resultModel.getErrCode())) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                // A non-zero code reports the whole ResultModel's toString,
                                // whereas disableConnection reports only the code.
                                callback.onError(resultModel.toString());
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("Unknown Error ");
                        }
                    }
                }

                @Override
                public void onError(MSmartErrorMessage error) {
                    if (callback != null) {
                        callback.onError(error.getErrorMessage());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
            L.e(TAG, e.toString());
        }

    }

    /**
     * get Auth code rxjava
     *
     * @return observable emitting the app auth code
     */
    public static Observable<String> getAuthCode() {

        // Produces a 14-digit local timestamp, made of year, month, day, hour, minute and second
        // run together; the English locale keeps the digits ASCII.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);

        // Observable.create defers the SDK call until subscription, so each subscriber triggers a
        // fresh request with a new random UUID and the current time.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {

                // The arguments go in this order: random UUID, app id, timestamp, the current
                // session id, then an empty string.
                MSmartSDKHelper.getUserManager().getThirdAuthcode(
                        UUID.randomUUID().toString(),
                        Constant.APPID,
                        simpleDateFormat.format(System.currentTimeMillis()),
                        Content.SessionID,
                        "",
                        new MSmartDataCallback<ThirdAuthcodeResult>() {
                            @Override
                            public void onComplete(ThirdAuthcodeResult authcodeResult) {
                                if (authcodeResult != null) {
                                    // Only onNext is emitted, never onComplete, so a subscriber's
                                    // onComplete is not called.
                                    emitter.onNext(authcodeResult.authcode);
                                } else {
                                    // A null SDK result becomes an error with an empty message.
                                    emitter.onError(new Throwable(""));
                                }
                            }

                            @Override
                            public void onError(MSmartErrorMessage error) {
                                L.d(TAG, error.toString());
                                emitter.onError(new Throwable(error.getErrorMessage()));
                            }
                        });
            }
        });
    }

    /**
     * Callback for unlinking; it is driven by the errCode of the server response.
     */
    public interface AlexaDisconnectCallBack {
        void onSuccess();

        void onError(String msg);
    }


    /**
     * unbundle the binding with alexa
     *
     * @param callback unbundle alexa call back
     */
    public static void disableConnection(final AlexaDisconnectCallBack callback) {
        // Same request pattern as setAlexaLinkStatus, but it goes to the disable path with only
        // appId and userId.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appId", Constant.APPID);
            params.put("userId", Content.currUser.getUserId());

            RequestUtils.request(URL_SET_ALEXA_DISABLE_STATUS, JSON.toJSONString(params), new MSmartDataCallback<Bundle>() {
                @Override
                public void onComplete(Bundle data) {
                    ResultModel resultModel = HttpResponseConvertUtil.convert(data);
                    if (resultModel != null) {
                        // errCode "0" means the unlink succeeded; any other code is reported as
                        // "ErrorCode : " followed by that code.
                        if ("0".equals(resultModel.getErrCode())) {
                            if (callback != null) {
                                callback.onSuccess();
                            } else {
                                if (callback != null) {
                                    callback.onError(resultModel.toString());
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onError("ErrorCode : " + resultModel.getErrCode());
                            }
                        }
                    } else {
                        if (callback != null) {
                            // A response that cannot be converted into a ResultModel is reported
                            // with this fixed text.
                            callback.onError("Unknown Error ");
                        }
                    }
                }

                @Override
                public void onError(MSmartErrorMessage error) {
                    if (callback != null) {
                        callback.onError(error.getErrorMessage());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
            L.e(TAG, e.toString());
        }
    }

}
