package com.branoro.api.model;

/**
 * One item of an air conditioner's self check: the parameter and its state (1 = normal, any other a reminder).
 */
public class AcCheckItemDetails {

    private String parameterName;
    private int status;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
