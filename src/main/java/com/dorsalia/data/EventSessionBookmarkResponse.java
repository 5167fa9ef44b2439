/*
 * Adds the paging block to a bookmark list, so Gson fills the inherited bookmark fields and meta
 * from one response body.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of session bookmarks: EventSessionBookmarkData with its paging.
 */
public class EventSessionBookmarkResponse extends EventSessionBookmarkData {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    public Meta getMeta() {
        return meta;
    }
}
