package com.branoro.air.ui.carrier.bean;

/**
 * One item of a Carrier air conditioner's self check as the cloud lists it: its error code as
 * shown, what it means, and its state ("0" normal).
 */
public class CarrierCheckItemDetail {

    private String showEcode;
    private String description;
    private String status;

    public String getShowEcode() {
        return showEcode;
    }

    public void setShowEcode(String showEcode) {
        this.showEcode = showEcode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
