/*
 * Adds an Event field for screens about one event, read through getEvent.
 */
package com.dorsalia.activity;

import com.dorsalia.data.Event;

public abstract class BaseEventActivity extends BaseActivity {

    protected Event event;

    public Event getEvent() {
        return event;
    }

    private void setEvent(Event event) {
        this.event = event;
    }
}
