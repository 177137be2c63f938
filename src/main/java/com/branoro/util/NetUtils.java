/*
 * Sends blocking HTTP requests through one shared loopj SyncHttpClient and turns each outcome into
 * a string handed to a caller-supplied callback. One instance is created lazily by getInstance and
 * keeps the first Context it was given, and later calls with another Context reuse that first one.
 * The four JSON-style methods build or forward a body, give the client a JsonHttpResponseHandler,
 * and route every success variant to ResponseCallback.receiveMessage and every failure variant or
 * thrown exception to ResponseCallback.onError. The RequestParams post uses a raw byte handler
 * instead and reports body text, errors and upload progress to a ResponseFileHandler.
 */
package com.branoro.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.branoro.api.handler.ResponseFileHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetUtils implements IHandler {
    public static final String TAG = "NetUtils";

    /**
     * Set lazily by getInstance and never reset, so the Context from the first call is the one
     * every later request uses.
     */
    private static NetUtils instance = null;
    private Context context;
    /**
     * Shared by every request method. SyncHttpClient runs the request on the calling thread, so
     * each method returns only after its handler callbacks have run.
     */
    SyncHttpClient syncClient;

    /**
     * Returns the existing instance whenever there is one, so the context argument matters only on
     * the first call.
     */
    public static NetUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetUtils(context);
        }

        return instance;
    }

    private NetUtils(Context context) {
        this.context = context;
        syncClient = new SyncHttpClient();
        initClient();
    }

    /**
     * Gives true only when a ConnectivityManager exists, it reports an active network, and that
     * network says it is available. A missing service, no active network or any exception gives
     * false.
     */
    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = null;
            if (cm != null) {
                activeNetwork = cm.getActiveNetworkInfo();
            }
            if (activeNetwork != null) {
                return activeNetwork.isAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the JSON string as a UTF-8 body labelled application/json on a GET request. A null
     * json throws NullPointerException at getBytes, and the catch turns it into onError, so
     * nothing is sent.
     */
    @Override
    public void get(String url, String json, final ResponseCallback callback) {
        try {
            // getBytes with a charset name declares UnsupportedEncodingException, which is one
            // reason the whole body sits inside the try.
            ByteArrayEntity entity = new ByteArrayEntity(json.getBytes("UTF-8"));
            L.i(TAG, "url = " + url + " json = " + json);
            // JsonHttpResponseHandler parses the response body and chooses the override below by
            // what it parses as: a JSON object, a JSON array, or otherwise plain text.
            syncClient.get(context, url, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i(TAG, "onSuccess" + response.toString());
                    super.onSuccess(statusCode, headers, response);
                    callback.receiveMessage(response.toString());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    L.i(TAG, "onSuccess" + response.toString());
                    callback.receiveMessage(response.toString());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    L.i(TAG, "onSuccess" + responseString);
                    callback.receiveMessage(responseString);
                }

                // Used when the error body parses as a JSON object. Only the throwable's message
                // is passed on, and the parsed body is dropped.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    L.i(TAG, "onFailure" + statusCode + "   " + throwable);
                    callback.onError(throwable.getMessage());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    L.i(TAG, "onFailure" + statusCode + "   " + throwable);
                    callback.onError(throwable.getMessage());
                }

                // Used when the error body is not JSON. Here the raw body text, not the
                // throwable's message, becomes the error string.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    L.i(TAG, "onFailure" + statusCode + "   " + throwable);
                    super.onFailure(statusCode, headers, responseString, throwable);
                    callback.onError(responseString);
                }
            });
        } catch (Exception e) {
            // Any exception thrown inside the try, from encoding or a null json for example,
            // reaches the caller only as onError with its message, which may itself be null.
            e.printStackTrace();
            L.i(TAG, "Exception = " + e.getMessage());
            callback.onError(e.getMessage());
        }
    }

    /**
     * Sends a GET with the caller's headers and query parameters and no body. A null requestParams
     * only skips the log line and is passed to the client as it is.
     */
    @Override
    public void get(String url, Header[] headers, RequestParams requestParams, final ResponseCallback callback) {
        try {
            if (requestParams != null) {
                L.i(TAG, "url = " + url + " requestParams = " + requestParams.toString());
            }
            // Result mapping matches the JSON get: object, array and text successes all become
            // receiveMessage strings, and every failure becomes onError.
            syncClient.get(context, url, headers, requestParams, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i(TAG, "onSuccess" + response.toString());
                    super.onSuccess(statusCode, headers, response);
                    callback.receiveMessage(response.toString());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    L.i(TAG, "onSuccess" + response.toString());
                    callback.receiveMessage(response.toString());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    L.i(TAG, "onSuccess" + responseString);
                    callback.receiveMessage(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    L.i(TAG, "onFailure" + statusCode + "   " + throwable);
                    callback.onError(throwable.getMessage());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    L.i(TAG, "onFailure" + statusCode + "   " + throwable);
                    callback.onError(throwable.getMessage());
                }

                // For a non-JSON error body the callback gets the body text rather than the
                // throwable's message, as in every JSON-style method here.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    L.i(TAG, "onFailure" + statusCode + "   " + throwable);
                    super.onFailure(statusCode, headers, responseString, throwable);
                    callback.onError(responseString);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "Exception = " + e.getMessage());
            callback.onError(e.getMessage());
        }
    }

    /**
     * Same flow as the JSON get but as a POST with no extra headers, so the JSON string travels as
     * the request body.
     */
    @Override
    public void post(String url, String json, final ResponseCallback callback) {
        try {
            ByteArrayEntity entity = new ByteArrayEntity(json.getBytes("UTF-8"));
            L.i(TAG, "url = " + url + " json = " + json);
            // Each success override converts its parsed value back to a string with toString, so
            // callers always receive text and must parse it again themselves.
            syncClient.post(context, url, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i(TAG, "onSuccess" + response.toString());
                    super.onSuccess(statusCode, headers, response);
                    callback.receiveMessage(response.toString());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    L.i(TAG, "onSuccess" + response.toString());
                    callback.receiveMessage(response.toString());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    L.i(TAG, "onSuccess" + responseString);
                    callback.receiveMessage(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    L.i(TAG, "onFailure" + statusCode + "   " + throwable);
                    callback.onError(throwable.getMessage());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    L.i(TAG, "onFailure" + statusCode + "   " + throwable);
                    callback.onError(throwable.getMessage());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    L.i(TAG, "onFailure" + statusCode + "   " + throwable);
                    super.onFailure(statusCode, headers, responseString, throwable);
                    callback.onError(responseString);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "Exception = " + e.getMessage());
            callback.onError(e.getMessage());
        }
    }

    /**
     * Adds the caller's headers to the JSON POST. params is sent as the body exactly as given and
     * labelled application/json whatever it holds; it is logged under the name json.
     */
    @Override
    public void post(String url, Header[] headers, String params, final ResponseCallback callback) {
        try {
            ByteArrayEntity entity = new ByteArrayEntity(params.getBytes("UTF-8"));
            L.i(TAG, "url = " + url + " json = " + params);
            // Failure mapping matches the other JSON methods: for JSON error bodies the
            // throwable's message is passed on, and for text error bodies the raw body is passed
            // on.
            syncClient.post(context, url, headers, entity, "application/json", new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    L.i(TAG, "onSuccess" + response.toString());
                    super.onSuccess(statusCode, headers, response);
                    callback.receiveMessage(response.toString());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    L.i(TAG, "onSuccess" + response.toString());
                    callback.receiveMessage(response.toString());
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    L.i(TAG, "onSuccess" + responseString);
                    callback.receiveMessage(responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    L.i(TAG, "onFailure" + statusCode + "   " + throwable);
                    callback.onError(throwable.getMessage());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    L.i(TAG, "onFailure" + statusCode + "   " + throwable);
                    callback.onError(throwable.getMessage());
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    L.i(TAG, "onFailure" + statusCode + "   " + throwable);
                    super.onFailure(statusCode, headers, responseString, throwable);
                    callback.onError(responseString);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "Exception = " + e.getMessage());
            callback.onError(e.getMessage());
        }
    }

    /**
     * Posts RequestParams, which loopj encodes as a form or multipart body, and reports through
     * ResponseFileHandler instead of ResponseCallback. The response is not parsed as JSON: the raw
     * bytes are decoded into a String with the platform default charset.
     */
    @Override
    public void post(String url, RequestParams params, final ResponseFileHandler responseFileHandler) {
        try {
            syncClient.post(context, url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // A 2xx response with a missing or empty body still goes to onError with a
                    // fixed message, so onSuccess never receives an empty string.
                    if (responseBody != null && responseBody.length > 0) {
                        responseFileHandler.onSuccess(new String(responseBody));
                    } else {
                        responseFileHandler.onError("ResponseBody is null");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Uses the server's error body as the message when there is one, and falls
                    // back to the throwable's message only when that body is empty or null.
                    if (responseBody != null && responseBody.length > 0) {
                        responseFileHandler.onError(new String(responseBody));
                    } else {
                        responseFileHandler.onError(error.getMessage());
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    // Percentage of bytes sent: 512 of 2048 gives 0.25 * 100 = 25. Multiplying by
                    // 1.0 forces floating-point division, so partial uploads don't truncate to 0.
                    // With totalSize 0 the quotient is NaN or Infinity, and the int cast gives 0
                    // or Integer.MAX_VALUE.
                    responseFileHandler.onProgress(bytesWritten, totalSize, (int) ((bytesWritten * 1.0 / totalSize) * 100));
                }
            });
        } catch (Exception e) {
            // Exceptions raised while setting up this request arrive as onError with their
            // message. They are logged at error level here, where the other methods log at info
            // level.
            e.printStackTrace();
            L.e(TAG, "Exception = " + e.getMessage());
            responseFileHandler.onError(e.getMessage());
        }
    }

    private void initClient() {
    }
}
