package com.branoro.air.ui.message.notification.bean;

import java.util.List;

/**
 * One page of messages as the message service answers it: the items and the total count.
 */
public class NotificationPageData<T> {
    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
