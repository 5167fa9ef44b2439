/*
 * Holds the home banner's strings exactly as Gson reads them. None are checked, and any key
 * missing from the JSON leaves its field null.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The ticket banner: text on a "#RRGGBB" background, with an action label that opens url.
 */
public class ConfigurationBannerHome {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("action")
    @Expose
    private String action;
    /**
     * Kept as text; Color.parseColor throws on an empty or malformed value, so callers must handle
     * that.
     */
    @SerializedName("background")
    @Expose
    private String background;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    public String getBackground() {
        return background;
    }
}
