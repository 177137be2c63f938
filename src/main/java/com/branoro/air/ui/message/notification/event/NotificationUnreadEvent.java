package com.branoro.air.ui.message.notification.event;

/**
 * Posted when the notification list is refreshed: whether any notification is still unread.
 */
public class NotificationUnreadEvent {

    private final boolean unread;

    public NotificationUnreadEvent(boolean unread) {
        this.unread = unread;
    }

    public boolean isUnread() {
        return unread;
    }
}
