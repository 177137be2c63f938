package com.branoro.util;

import com.loopj.android.http.RequestParams;
import com.branoro.api.handler.ResponseFileHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The HTTP requests the app makes outside the SDK: JSON bodies by GET or POST, and file uploads.
 */
public interface IHandler {
    void get(String url, String json, ResponseCallback callback);

    void get(String url, Header[] headers, RequestParams requestParams, ResponseCallback callback);

    void post(String url, String json, ResponseCallback callback);

    void post(String url, Header[] headers, String params, ResponseCallback callback);

    void post(String url, RequestParams params, ResponseFileHandler responseFileHandler);
}
