/*
 * Gson target for a session list body; getData returns the sessions in response order, or null
 * when data is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of event sessions.
 */
public class EventSessionResponse {

    @SerializedName("data")
    @Expose
    private List<EventSession> data;

    public List<EventSession> getData() {
        return data;
    }
}
