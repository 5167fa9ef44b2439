/*
 * A message holding a type code, a refresh flag and a list of sessions, all fixed at construction.
 */
package com.dorsalia.event;

import com.dorsalia.data.EventSession;

import java.util.ArrayList;

/**
 * Carries event sessions to the screens that hold a copy of them. ADD_TYPE hands over the whole
 * loaded list; CHANGE_TYPE carries sessions that replace the entries with the same id.
 */
public class EventSessionLoadEvent {

    /**
     * Compare getType against these two codes. The constructor does not check type, so any other
     * int passes through unchanged.
     */
    public static final int ADD_TYPE = 1;
    public static final int CHANGE_TYPE = 2;

    private int type = ADD_TYPE;
    private boolean isRefresh = false;
    /**
     * The list is stored and returned as given, so receivers share the sender's list object, not a
     * copy.
     */
    private ArrayList<EventSession> eventSessions;

    public EventSessionLoadEvent(int type, boolean isRefresh, ArrayList<EventSession> eventSessions) {
        this.type = type;
        this.isRefresh = isRefresh;
        this.eventSessions = eventSessions;
    }

    public int getType() {
        return type;
    }

    public boolean getIsRefresh() {
        return isRefresh;
    }

    public ArrayList<EventSession> getEventSessions() {
        return eventSessions;
    }
}
