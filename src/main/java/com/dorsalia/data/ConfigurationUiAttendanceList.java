/*
 * Holds the ui_type setting as Gson reads it; a missing key gives null and no default is applied.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Which attendee list opens: "session" or "facebook".
 */
public class ConfigurationUiAttendanceList {
    @SerializedName("ui_type")
    @Expose
    private String uiType;

    public String getUiType() {
        return uiType;
    }
}
