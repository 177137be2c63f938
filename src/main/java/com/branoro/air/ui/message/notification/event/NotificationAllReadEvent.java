package com.branoro.air.ui.message.notification.event;

/**
 * All notifications were marked read.
 */
public class NotificationAllReadEvent {
}
