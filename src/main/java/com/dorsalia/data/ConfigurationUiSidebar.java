/*
 * Holds the sidebar background setting as a raw string; a missing key leaves null, which counts as
 * not "image".
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Side menu background: "image", or anything else for a plain colour.
 */
public class ConfigurationUiSidebar {
    @SerializedName("background")
    @Expose
    private String background;

    public String getBackground() {
        return background;
    }
}
