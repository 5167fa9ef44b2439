/*
 * A one-flag message object; isRefresh is set by the constructor and has no setter, so it cannot
 * change after posting.
 */
package com.dorsalia.event;

/**
 * Asks the event lists to reload, for example after the user joined an event.
 */
public class EventLoadEvent {

    private boolean isRefresh = false;

    public EventLoadEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }
}
