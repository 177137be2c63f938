package com.branoro.cons.bean;

/**
 * One sign-in method and whether the server allows it: code ("facebook", "twitter"), status, and
 * the text shown when it is off.
 */
public class LoginLimit {

    private String code;
    private boolean status;
    private String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
