package com.branoro.air.ui.message.notification.bean;

import java.io.Serializable;

/**
 * One notification as the cloud sends it and the list caches it. status 0 is unread, 1 read;
 * realPublishTimeUTC is the publish time in epoch milliseconds, kept as a string.
 */
public class NotificationBean implements Serializable {

    private String id;
    private String title;
    private String content;
    private int status;
    private String urlViewDetail;
    private String realPublishTimeUTC;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrlViewDetail() {
        return urlViewDetail;
    }

    public String getRealPublishTimeUTC() {
        return realPublishTimeUTC;
    }
}
