package com.branoro.api.handler;

/**
 * Receives the body of a successful HTTP answer, on the main thread.
 */
public interface ResponseHandler {
    void DataReceive(String response);
}
