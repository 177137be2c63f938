package com.branoro.event;

/**
 * A failure to report to the log server: the request path and what went wrong.
 */
public class ReportEvent {

    private final String pathAction;
    private final String msg;

    public ReportEvent(String pathAction, String msg) {
        this.pathAction = pathAction;
        this.msg = msg;
    }

    public String getPathAction() {
        return pathAction;
    }

    public String getMsg() {
        return msg;
    }
}
