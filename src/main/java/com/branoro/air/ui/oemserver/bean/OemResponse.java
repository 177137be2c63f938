/*
 * Carries one OEM server answer: a status code, its message, and the data payload left as raw JSON
 * text for the caller to parse into its own type.
 */
package com.branoro.air.ui.oemserver.bean;

/**
 * 橙服务响应: code 0 on success, a message, and data as JSON text.
 */
public class OemResponse {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints all three fields, so logging it writes the whole data payload.
        return "OemResponse{code=" + code + ", msg='" + msg + "', data='" + data + "'}";
    }
}
