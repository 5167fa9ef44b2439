/*
 * Groups sessions under one named, positioned tab. Callers set position and name, then add
 * sessions to the list that getSessions returns, because there is no list setter.
 */
package com.dorsalia.data;

import java.util.ArrayList;

/**
 * One tab of sessions grouped by the "[position:Tag]" prefix of their names.
 */
public class EventSessionListTag {

    private int position;
    private String name;
    /**
     * Initialised here so getSessions never returns null for a tag built in code.
     */
    private ArrayList<EventSession> sessions = new ArrayList<>();

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<EventSession> getSessions() {
        return sessions;
    }
}
