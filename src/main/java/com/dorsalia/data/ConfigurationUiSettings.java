/*
 * Groups the UI settings under the configuration's "ui_settings" object: five nested setting
 * objects that Gson builds from their own JSON objects, plus a text colour string. Any nested
 * object whose key is absent stays null, so callers need a null check before going deeper. The
 * getters appear in a different order from the fields, which has no effect on Gson mapping.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationUiSettings {

    @SerializedName("gallery")
    @Expose
    private ConfigurationUiGallery gallery;
    @SerializedName("intro")
    @Expose
    private ConfigurationUiIntro intro;
    @SerializedName("event_session_detail")
    @Expose
    private ConfigurationUiEventSessionDetail eventSessionDetail;
    @SerializedName("attendance_list")
    @Expose
    private ConfigurationUiAttendanceList attendanceList;
    /**
     * Kept as the raw JSON string. Parsing it into a colour, and handling a bad or null value, is
     * left to the caller.
     */
    @SerializedName("text_color")
    @Expose
    private String textColor;
    /**
     * Null when "sidebar" is absent, like every nested object here.
     */
    @SerializedName("sidebar")
    @Expose
    private ConfigurationUiSidebar sidebar;

    public ConfigurationUiIntro getIntro() {
        return intro;
    }

    public void setIntro(ConfigurationUiIntro intro) {
        this.intro = intro;
    }

    public ConfigurationUiGallery getGallery() {
        return gallery;
    }

    public void setGallery(ConfigurationUiGallery gallery) {
        this.gallery = gallery;
    }

    public ConfigurationUiEventSessionDetail getEventSessionDetail() {
        return eventSessionDetail;
    }

    public void setEventSessionDetail(ConfigurationUiEventSessionDetail eventSessionDetail) {
        this.eventSessionDetail = eventSessionDetail;
    }

    public ConfigurationUiAttendanceList getAttendanceList() {
        return attendanceList;
    }

    public void setAttendanceList(ConfigurationUiAttendanceList attendanceList) {
        this.attendanceList = attendanceList;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public ConfigurationUiSidebar getSidebar() {
        return sidebar;
    }

    public void setSidebar(ConfigurationUiSidebar sidebar) {
        this.sidebar = sidebar;
    }
}
