/*
 * Gson fills results with the page's GIFs and next with the value to send back when asking for the
 * following page.
 */
package com.ixdarex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of GIF search or trending results; next is the position to ask for the following page.
 */
public class GifResponse {
    @SerializedName("results")
    @Expose
    private List<GifResult> results;
    @SerializedName("next")
    @Expose
    private String next;

    public List<GifResult> getResults() {
        return results;
    }

    public String getNext() {
        return next;
    }
}
