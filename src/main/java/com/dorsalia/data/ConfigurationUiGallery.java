/*
 * Holds the camera_position setting as a raw string; a missing key leaves it null, with no default
 * applied here.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where the gallery camera button sits: "toolbar" or "bottom".
 */
public class ConfigurationUiGallery {
    @SerializedName("camera_position")
    @Expose
    private String cameraPosition;

    public String getCameraPosition() {
        return cameraPosition;
    }
}
