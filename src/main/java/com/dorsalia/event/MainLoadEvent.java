/*
 * Holds one refresh flag, given to the constructor and never changed afterwards, since no setter
 * exists.
 */
package com.dorsalia.event;

/**
 * Asks the home screen to reload the user's events.
 */
public class MainLoadEvent {

    private boolean isRefresh = false;

    public MainLoadEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }
}
