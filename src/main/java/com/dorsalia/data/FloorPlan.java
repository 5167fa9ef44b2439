/*
 * Read-only Gson model of one floor plan, with no setters, so its fields come from parsing.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A floor plan image of an event.
 */
public class FloorPlan {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Gson leaves imageUrl null when the key is missing from the body.
     */
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
