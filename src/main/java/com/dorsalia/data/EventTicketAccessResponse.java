/*
 * Gson target for a ticket access list body; getData returns the parsed entries in response order,
 * or null when data is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of the sessions that event tickets give access to.
 */
public class EventTicketAccessResponse {

    @SerializedName("data")
    @Expose
    private List<EventTicketAccess> data;

    public List<EventTicketAccess> getData() {
        return data;
    }
}
