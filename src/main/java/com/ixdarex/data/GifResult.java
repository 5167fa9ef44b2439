/*
 * Holds the media list Gson reads from a result's "media" field; each entry is a MediaData of
 * several formats.
 */
package com.ixdarex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One GIF; each media entry holds the same GIF in several formats.
 */
public class GifResult {
    @SerializedName("media")
    @Expose
    private List<MediaData> media;

    public List<MediaData> getMedia() {
        return media;
    }
}
