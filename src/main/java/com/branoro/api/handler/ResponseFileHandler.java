package com.branoro.api.handler;

/**
 * Receives the answer of a file upload, and its progress in bytes and percent.
 */
public interface ResponseFileHandler {
    void onSuccess(String response);

    void onError(String errorMsg);

    void onProgress(long bytesWritten, long totalSize, int percent);
}
