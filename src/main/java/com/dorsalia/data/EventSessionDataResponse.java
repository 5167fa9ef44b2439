/*
 * Gson target for a single-session body; getData returns the parsed session, or null when the body
 * has no data key.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a single-session request: {"data": {...}}.
 */
public class EventSessionDataResponse {

    @SerializedName("data")
    @Expose
    private EventSession data;

    public EventSession getData() {
        return data;
    }
}
