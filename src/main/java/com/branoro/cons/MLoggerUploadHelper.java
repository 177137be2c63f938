/*
 * Uploads one log file over HTTP and reports the outcome through an optional UploadListener. A
 * missing or oversized file is rejected before any request is made. Otherwise the file is posted
 * as the "file" form field, and the reply, progress and errors are passed to the listener, with
 * the URL of the first returned item as the result.
 */
package com.branoro.cons;

import com.loopj.android.http.RequestParams;
import com.branoro.ac.oversea.tools.BaseRequestUtils;
import com.branoro.air.ui.R;
import com.branoro.air.ui.component.image.ImageBean;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.api.handler.ResponseFileHandler;
import com.branoro.util.ContextUtil;
import com.branoro.util.L;

import java.io.File;
import java.util.List;

public class MLoggerUploadHelper {
    public static final String TAG = MLoggerUploadHelper.class.getSimpleName();

    /**
     * Every listener call is null-checked, so passing null simply drops the callbacks.
     */
    public static void uploadFile(File file, UploadListener uploadListener) {
        try {
            if (file == null) {
                if (null != uploadListener) {
                    uploadListener.onError(ContextUtil.getApplicationContext().getString(R.string.upload_failed));
                }
                return;
            }
            // The limit is 10 × 1024 × 1024 = 10,485,760 bytes, so a file of exactly that size is
            // still sent.
            if (file.length() > 10 * 1024 * 1024) {
                L.d(TAG, "File is bigger than 10M");
                if (null != uploadListener) {
                    uploadListener.onError(ContextUtil.getApplicationContext().getString(R.string.upload_failed));
                }
                return;
            }

            RequestParams params = new RequestParams();
            params.put("file", file);
            BaseRequestUtils.request(ContextUtil.getApplicationContext(), "https://upload.example/upload/applogs", params, new ResponseFileHandler() {
                @Override
                public void onSuccess(String response) {

                    // The response is an array, and only the first element's URL is reported. An
                    // empty or unreadable array is reported as an error.
                    List<ImageBean> imageBeans = HttpResponseConvertUtil.convertArray(ImageBean.class, response);
                    if (null == imageBeans || imageBeans.isEmpty()) {
                        if (null != uploadListener) {
                            uploadListener.onError(ContextUtil.getApplicationContext().getString(R.string.upload_failed));
                        }
                        return;
                    }
                    if (null != uploadListener) {
                        uploadListener.onSuccess(imageBeans.get(0).getUrl());
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    if (null != uploadListener) {
                        uploadListener.onError(errorMsg);
                    }
                }

                @Override
                public void onProgress(long current, long total, int progress) {
                    if (null != uploadListener) {
                        // The listener gets only the raw byte counts; the handler's percentage is
                        // dropped.
                        uploadListener.onProgress(current, total);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while setting up the request reach the listener as onError with
            // the exception message, which can be null.
            if (null != uploadListener) {
                uploadListener.onError(e.getMessage());
            }
            e.printStackTrace();
            L.e(TAG, e.getMessage());

        }

    }

    /**
     * onSuccess gets the URL of the first item in the server reply. onError gets either the
     * localized upload-failed text or an error message passed through.
     */
    public interface UploadListener {
        void onSuccess(String imageUrl);

        void onError(String errorMsg);

        void onProgress(long current, long total);
    }


}
