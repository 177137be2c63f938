package com.branoro.air.ui.message.notification.helper;

/**
 * The message service of the app (notifications and guides).
 */
public class NotificationHelper {

    /** Whether this app uses the message service: this build does. */
    public static boolean isEnableMessageFunc() {
        return true;
    }
}
