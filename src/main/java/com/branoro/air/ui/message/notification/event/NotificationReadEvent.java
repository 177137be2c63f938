package com.branoro.air.ui.message.notification.event;

/**
 * A notification was opened and marked read on the server.
 */
public class NotificationReadEvent {

    private final String id;

    public NotificationReadEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
