/*
 * A message carrying one refresh flag, fixed by the constructor and only readable afterwards
 * through getIsRefresh.
 */
package com.dorsalia.event;

/**
 * Asks the profile screen to reload the user's profile after it was edited.
 */
public class ProfileLoadEvent {

    private boolean isRefresh = false;

    public ProfileLoadEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }
}
