/*
 * Orders notifications newest first: each real publish time is turned into a long by
 * NotificationUtil.formatTimeToLong, and the two values are compared in reverse.
 */
package com.branoro.air.ui.message.notification.util;

import com.branoro.air.ui.message.notification.bean.NotificationBean;

import java.util.Comparator;

/**
 * Sorts notifications by publish time, newest first.
 */
public class NotificationSortComparator implements Comparator<NotificationBean> {
    @Override
    public int compare(NotificationBean o1, NotificationBean o2) {
        long t1 = NotificationUtil.formatTimeToLong(o1.getRealPublishTimeUTC());
        long t2 = NotificationUtil.formatTimeToLong(o2.getRealPublishTimeUTC());
        // A later time returns -1 so it comes first. For example, 200 against 100 gives -1.
        // Explicit comparisons are used instead of subtraction, so the long difference is never
        // cast to an int.
        if (t1 > t2) {
            return -1;
        } else if (t1 < t2) {
            return 1;
        } else {
            return 0;
        }
    }
}
