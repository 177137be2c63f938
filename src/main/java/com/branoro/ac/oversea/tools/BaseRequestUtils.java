/*
 * Runs each request on a shared thread pool and hands every callback to the main thread through a
 * Handler on the main Looper. The two JSON overloads differ only in whether headers are passed.
 * The multipart overload also forwards upload progress. The methods return at once and give the
 * caller no handle to the running request.
 */
package com.branoro.ac.oversea.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branoro.api.handler.ResponseFileHandler;
import com.branoro.api.handler.ResponseIncludeErrorHandler;
import com.branoro.util.IHandler;
import com.branoro.util.NetUtils;
import com.branoro.util.ResponseCallback;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Direct HTTPS requests to the app's servers (not through the SDK), by POST with a JSON body.
 * NetUtils blocks, so each request runs on a worker thread, which has a Looper as the HTTP
 * library's handlers require; the handler is called on the main thread.
 */
public class BaseRequestUtils {

    /**
     * A cached pool starts a thread when none is idle and reuses idle ones, so a worker may
     * already have a Looper from an earlier request.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void request(Context context, String url, Header[] headers, String body, ResponseIncludeErrorHandler handler) {
        final IHandler net = NetUtils.getInstance(context);
        // NetUtils is looked up on the calling thread; only the post itself runs on the worker.
        execute(() -> net.post(url, headers, body, toMainThread(handler)));
    }

    public static void request(Context context, String url, String body, ResponseIncludeErrorHandler handler) {
        final IHandler net = NetUtils.getInstance(context);
        execute(() -> net.post(url, body, toMainThread(handler)));
    }

    /**
     * Uploads the files of params as multipart form data.
     */
    public static void request(Context context, String url, RequestParams params, ResponseFileHandler handler) {
        final IHandler net = NetUtils.getInstance(context);
        final Handler main = new Handler(Looper.getMainLooper());
        // Each of the three callbacks is reposted to the main thread in the order the library
        // calls them, progress included.
        execute(() -> net.post(url, params, new ResponseFileHandler() {
            @Override
            public void onSuccess(String response) {
                main.post(() -> handler.onSuccess(response));
            }

            @Override
            public void onError(String errorMsg) {
                main.post(() -> handler.onError(errorMsg));
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize, int percent) {
                main.post(() -> handler.onProgress(bytesWritten, totalSize, percent));
            }
        }));
    }

    private static void execute(Runnable request) {
        EXECUTOR.execute(() -> {
            // Looper.prepare throws if the thread already has a Looper, so reused pool threads
            // skip it.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            request.run();
        });
    }

    private static ResponseCallback toMainThread(final ResponseIncludeErrorHandler handler) {
        // A new main-thread Handler is made for each request; the wrapper routes receiveMessage to
        // the handler's DataReceive and errors to its onError.
        final Handler main = new Handler(Looper.getMainLooper());
        return new ResponseCallback() {
            @Override
            public void receiveMessage(String message) {
                main.post(() -> handler.DataReceive(message));
            }

            @Override
            public void onError(String error) {
                main.post(() -> handler.onError(error));
            }
        };
    }
}
