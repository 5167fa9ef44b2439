/*
 * Gson fills the two formats from the "gif" and "tinygif" keys; either is null when its key is
 * missing from the JSON.
 */
package com.ixdarex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The formats of one GIF: the full-size gif and the small tinygif used for previews.
 */
public class MediaData {
    @SerializedName("gif")
    @Expose
    private GifFormat gif;
    @SerializedName("tinygif")
    @Expose
    private GifFormat tinygif;

    public GifFormat getGif() {
        return gif;
    }

    public GifFormat getTinygif() {
        return tinygif;
    }
}
