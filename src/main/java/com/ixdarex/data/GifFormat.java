/*
 * Holds the URL of one GIF format, filled by Gson from the "url" field and read through getUrl.
 */
package com.ixdarex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One format of a GIF, reached through MediaData.
 */
public class GifFormat {
    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
