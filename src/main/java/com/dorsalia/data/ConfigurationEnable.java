/*
 * Holds the on/off switches for the app's features, filled by Gson from the configuration JSON.
 * Every boolean starts as true, and Gson keeps that value when the class's no-argument constructor
 * runs and the key is missing. So a feature turns off only when the JSON sets it to false. The
 * keys attendees_list, floor_plan, speakers_list, feedback and external_link also name text fields
 * in ConfigurationLabel.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationEnable {

    /**
     * Defaults to true. A JSON null or a missing key leaves it on.
     */
    @SerializedName("attendees_list")
    @Expose
    private boolean attendeesList = true;
    @SerializedName("floor_plan")
    @Expose
    private boolean floorPlan = true;
    @SerializedName("speakers_list")
    @Expose
    private boolean speakersList = true;
    @SerializedName("feedback")
    @Expose
    private boolean feedback = true;
    /**
     * Unlike the flags, this holds a string and defaults to null. It stays null when the key is
     * absent or set to JSON null.
     */
    @SerializedName("external_link")
    @Expose
    private String externalLink = null;
    // social
    @SerializedName("fb")
    @Expose
    private boolean fb = true;
    @SerializedName("fb_connect")
    @Expose
    private boolean fbConnect = true;
    /**
     * Defaults to true like the other switches. It follows the same rule: only an explicit false
     * turns it off.
     */
    @SerializedName("webview_back_exit")
    @Expose
    private boolean webviewBackExit = true;
    @SerializedName("rsvp")
    @Expose
    private boolean rsvp = true;
    /**
     * The last switch. Any switch added later should also default to true if a missing key is
     * meant to leave the feature on.
     */
    @SerializedName("survey")
    @Expose
    private boolean survey = true;

    public boolean isAttendeesList() {
        return attendeesList;
    }

    public void setAttendeesList(boolean attendeesList) {
        this.attendeesList = attendeesList;
    }

    public boolean isFloorPlan() {
        return floorPlan;
    }

    public void setFloorPlan(boolean floorPlan) {
        this.floorPlan = floorPlan;
    }

    public boolean isSpeakersList() {
        return speakersList;
    }

    public void setSpeakersList(boolean speakersList) {
        this.speakersList = speakersList;
    }

    public boolean isFeedback() {
        return feedback;
    }

    public void setFeedback(boolean feedback) {
        this.feedback = feedback;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public void setFb(boolean fb) {
        this.fb = fb;
    }

    public boolean isFb() {
        return fb;
    }

    public boolean isFbConnect() {
        return fbConnect;
    }

    public void setFbConnect(boolean fbConnect) {
        this.fbConnect = fbConnect;
    }

    public boolean isWebviewBackExit() {
        return webviewBackExit;
    }

    public void setWebviewBackExit(boolean webviewBackExit) {
        this.webviewBackExit = webviewBackExit;
    }

    public boolean isRsvp() {
        return rsvp;
    }

    public void setRsvp(boolean rsvp) {
        this.rsvp = rsvp;
    }

    public boolean isSurvey() {
        return survey;
    }

    public void setSurvey(boolean survey) {
        this.survey = survey;
    }
}
