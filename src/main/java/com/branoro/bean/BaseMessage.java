package com.branoro.bean;

/**
 * The outcome of a device or cloud call: code 0 is success, else an error code and its message.
 */
public class BaseMessage {

    private int code;
    private String message;

    public BaseMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseMessage{code=" + code + ", message=" + message + "}";
    }
}
