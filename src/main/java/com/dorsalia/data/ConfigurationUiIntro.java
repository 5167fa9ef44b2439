/*
 * Holds the register_type setting as Gson reads it; no default is applied, so a missing key gives
 * null.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How the intro screen offers registration: "button", or anything else for the inline form.
 */
public class ConfigurationUiIntro {
    @SerializedName("register_type")
    @Expose
    private String registerType;

    public String getRegisterType() {
        return registerType;
    }
}
