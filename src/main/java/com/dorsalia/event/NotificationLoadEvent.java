/*
 * A message with only a refresh flag, set in the constructor, which always overwrites the false
 * initialiser.
 */
package com.dorsalia.event;

/**
 * Asks the notification inbox to reload from the local store.
 */
public class NotificationLoadEvent {

    private boolean isRefresh = false;

    public NotificationLoadEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }
}
