/*
 * Both strings come only from the constructor, whose arguments replace the field initialisers, so
 * a null argument reaches getAct or getData as null.
 */
package com.dorsalia.event;

/**
 * Posted by the action button of PopupDialog. act names the action (Config.ACTION_*) and data is
 * its argument as text, such as an event-session id.
 */
public class PopupEvent {

    private String act = "";
    private String data = "";

    public PopupEvent(String act, String data) {
        this.act = act;
        this.data = data;
    }

    public String getAct() {
        return act;
    }

    public String getData() {
        return data;
    }
}
