package com.branoro.air.ui.message.notification.bean;

import java.util.List;

/**
 * One page of a paged list from the cloud: its rows and the number of pages there are (and, with
 * the notifications, the ids the server has revoked).
 */
public class NotificationPageData<T> {

    private int total;
    private List<T> list;
    private List<Integer> revokeIds;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public List<Integer> getRevokeIds() {
        return revokeIds;
    }
}
