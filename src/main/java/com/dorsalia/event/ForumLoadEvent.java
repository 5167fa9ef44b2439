/*
 * Message object with one refresh flag, fixed by the constructor and read through getIsRefresh; it
 * has no other state.
 */
package com.dorsalia.event;

/**
 * Asks the forum overview to reload its commenters after a comment was posted.
 */
public class ForumLoadEvent {

    private boolean isRefresh = false;

    public ForumLoadEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }
}
