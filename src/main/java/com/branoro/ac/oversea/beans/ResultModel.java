package com.branoro.ac.oversea.beans;

import java.io.Serializable;

/**
 * The envelope of a cloud answer: an error code ("0" when it went well), its message, and the
 * result as JSON text.
 */
public class ResultModel implements Serializable {

    private String errCode;
    private String errMsg;
    private String result;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ResultModel{errCode='" + errCode + "', errMsg='" + errMsg + "', result='" + result + "'}";
    }
}
