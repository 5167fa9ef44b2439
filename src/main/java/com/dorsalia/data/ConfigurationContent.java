/*
 * Holds one content entry from the configuration: an id to look it up by, a label to display, and
 * inline html, a url, or both. This class does not choose between html and url.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A settings page, identified by id ("about" or "term_condition"), shown from html or url.
 */
public class ConfigurationContent {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("html")
    @Expose
    private String html;
    @SerializedName("url")
    @Expose
    private String url;

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getHtml() {
        return html;
    }

    public String getUrl() {
        return url;
    }
}
