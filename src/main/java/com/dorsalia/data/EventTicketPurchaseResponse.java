/*
 * Gson target for a purchase list body; getData returns the purchases in response order, or null
 * when data is absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of ticket purchases.
 */
public class EventTicketPurchaseResponse {

    @SerializedName("data")
    @Expose
    private List<EventTicketPurchase> data;

    public List<EventTicketPurchase> getData() {
        return data;
    }
}
