/*
 * Wraps the banner section of the configuration; getHome returns null when the "home" key is
 * absent.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Banner texts; only the home banner exists.
 */
public class ConfigurationBanner {
    @SerializedName("home")
    @Expose
    private ConfigurationBannerHome home;

    public ConfigurationBannerHome getHome() {
        return home;
    }
}
