/*
 * A value object posted between screens: both flags are fixed in the constructor and only read
 * afterwards.
 */
package com.dorsalia.event;

/**
 * Tells the event screens that the user joined, or is to join, the event; isFromLogin marks a join
 * that a login started.
 */
public class EventJoinEvent {

    /**
     * The false initialisers never show, since the only constructor sets both fields.
     */
    private boolean isJoin = false;
    private boolean isFromLogin = false;

    public EventJoinEvent(boolean isJoin, boolean isFromLogin) {
        this.isJoin = isJoin;
        this.isFromLogin = isFromLogin;
    }

    public boolean getIsJoin() {
        return isJoin;
    }

    public boolean getIsFromLogin() {
        return isFromLogin;
    }
}
