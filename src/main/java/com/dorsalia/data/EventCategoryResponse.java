/*
 * Maps the response's "data" array; getData returns null, not an empty list, when the key is
 * absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of event categories.
 */
public class EventCategoryResponse {

    @SerializedName("data")
    @Expose
    private List<EventCategory> data;

    public List<EventCategory> getData() {
        return data;
    }
}
