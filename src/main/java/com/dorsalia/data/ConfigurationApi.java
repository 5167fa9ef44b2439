/*
 * Holds the three API address strings as Gson reads them from the configuration. Any missing key
 * leaves its field null, and nothing here checks or joins the addresses.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * REST API addresses; base_url ends with "/", since paths are appended to it directly.
 */
public class ConfigurationApi {
    @SerializedName("base_url")
    @Expose
    private String baseUrl;
    @SerializedName("root_url")
    @Expose
    private String rootUrl;
    @SerializedName("gif_base_url")
    @Expose
    private String gifBaseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public String getGifBaseUrl() {
        return gifBaseUrl;
    }
}
