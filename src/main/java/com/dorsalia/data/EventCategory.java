/*
 * Holds a category id and name parsed by Gson; if the JSON omits them, id is 0 and name is null.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category of events, shown as one tab of the event list.
 */
public class EventCategory {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
