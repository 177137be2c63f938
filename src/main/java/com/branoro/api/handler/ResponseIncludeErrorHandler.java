package com.branoro.api.handler;

/**
 * A ResponseHandler that is also told of a failed request: the error body or the failure's
 * message, which can be null.
 */
public interface ResponseIncludeErrorHandler extends ResponseHandler {
    void onError(String error);
}
