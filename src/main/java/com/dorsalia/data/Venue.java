/*
 * Gson model carrying only a venue name; the field is null if the JSON has no "name" key.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A venue, reached through VenueRoom.
 */
public class Venue {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
