/*
 * Holds the session display settings that Gson reads from the configuration's "event_session"
 * object: a time-format pair, a divider, a grouping value and three flags. None of these values
 * are checked or parsed here. The booleans stay false and the strings stay null when their keys
 * are missing, so code that reads them must handle null.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationEventSession {

    /**
     * False when the key is absent. No field here depends on it, so any link to the format strings
     * is made by the code that reads them.
     */
    @SerializedName("custom_time")
    @Expose
    private boolean customTime;
    /**
     * Passed on as given. Nothing here checks that it is a valid format pattern.
     */
    @SerializedName("time_format_1")
    @Expose
    private String timeFormat1;
    @SerializedName("time_format_2")
    @Expose
    private String timeFormat2;
    @SerializedName("time_divider")
    @Expose
    private String timeDivider;
    /**
     * Free-form string, not limited here to any set of values. Null when the key is absent.
     */
    @SerializedName("grouping")
    @Expose
    private String grouping;
    @SerializedName("empty_room_divider")
    @Expose
    private boolean emptyRoomDivider;
    /**
     * Defaults to false, so time-zone handling is off unless the JSON turns it on.
     */
    @SerializedName("use_time_zone")
    @Expose
    private boolean useTimeZone;

    public boolean isUseTimeZone() {
        return useTimeZone;
    }

    public void setUseTimeZone(boolean useTimeZone) {
        this.useTimeZone = useTimeZone;
    }

    public boolean isCustomTime() {
        return customTime;
    }

    public void setCustomTime(boolean customTime) {
        this.customTime = customTime;
    }

    public String getTimeFormat1() {
        return timeFormat1;
    }

    public void setTimeFormat1(String timeFormat1) {
        this.timeFormat1 = timeFormat1;
    }

    public String getTimeFormat2() {
        return timeFormat2;
    }

    public void setTimeFormat2(String timeFormat2) {
        this.timeFormat2 = timeFormat2;
    }

    public String getTimeDivider() {
        return timeDivider;
    }

    public void setTimeDivider(String timeDivider) {
        this.timeDivider = timeDivider;
    }

    public String getGrouping() {
        return grouping;
    }

    public void setGrouping(String grouping) {
        this.grouping = grouping;
    }

    public boolean isEmptyRoomDivider() {
        return emptyRoomDivider;
    }

    public void setEmptyRoomDivider(boolean emptyRoomDivider) {
        this.emptyRoomDivider = emptyRoomDivider;
    }
}
