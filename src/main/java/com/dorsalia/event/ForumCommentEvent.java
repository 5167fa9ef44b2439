/*
 * Carries a session id plus refresh and outside-origin flags, set only in the constructors; the
 * three-argument form delegates to the two-argument one, then sets the origin flag, which stays
 * false otherwise.
 */
package com.dorsalia.event;

public class ForumCommentEvent {

    private boolean isRefresh = false;
    private long eventSessionId = -1;
    private boolean fromOutside = false;

    public ForumCommentEvent(long eventSessionId, boolean isRefresh) {
        this.isRefresh = isRefresh;
        this.eventSessionId = eventSessionId;
    }

    public ForumCommentEvent(long eventSessionId, boolean isRefresh, boolean fromOutside) {
        this(eventSessionId, isRefresh);
        this.fromOutside = fromOutside;
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }

    public long getEventSessionId() {
        return eventSessionId;
    }

    public boolean getFromOutside() {
        return fromOutside;
    }
}
