package com.branoro.util;

/**
 * The answer of one IHandler request: the body on success, the error text otherwise.
 */
public interface ResponseCallback {
    void receiveMessage(String message);

    void onError(String error);
}
