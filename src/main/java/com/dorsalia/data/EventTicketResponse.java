/*
 * Gson target for a ticket list body; getData returns the tickets in response order, or null when
 * data is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of event tickets.
 */
public class EventTicketResponse {

    @SerializedName("data")
    @Expose
    private List<EventTicket> data;

    public List<EventTicket> getData() {
        return data;
    }
}
