package com.branoro.air.ui.security.event;

/**
 * 导出档案结果: the server's code (0 when the profile was sent, -1 when no token could be had) and
 * its message.
 */
public class ExportProfileEvent {

    private final int code;
    private final String msg;

    public ExportProfileEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
