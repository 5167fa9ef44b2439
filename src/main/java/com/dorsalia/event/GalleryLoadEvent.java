/*
 * Carries a single refresh flag, set once in the constructor and exposed read-only through
 * getIsRefresh.
 */
package com.dorsalia.event;

/**
 * Asks the photo gallery to reload after a photo was uploaded.
 */
public class GalleryLoadEvent {

    private boolean isRefresh = false;

    public GalleryLoadEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }
}
