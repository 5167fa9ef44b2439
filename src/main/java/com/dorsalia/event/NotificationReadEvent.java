/*
 * Holds a single read flag that the constructor sets and getIsRead returns; nothing else is
 * carried with it.
 */
package com.dorsalia.event;

/**
 * Tells screens with a notification bell whether the stored notifications are read; false means
 * an unread one exists.
 */
public class NotificationReadEvent {

    private boolean isRead = false;

    public NotificationReadEvent(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsRead() {
        return isRead;
    }
}
