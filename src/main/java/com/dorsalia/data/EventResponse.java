/*
 * Maps the response's "data" array to events; a missing key makes getData return null.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of events.
 */
public class EventResponse {

    @SerializedName("data")
    @Expose
    private List<Event> data;

    public List<Event> getData() {
        return data;
    }
}
