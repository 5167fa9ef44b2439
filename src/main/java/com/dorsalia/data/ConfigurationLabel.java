/*
 * Holds display texts that Gson reads from the configuration's "label" object. Several keys
 * (speakers_list, attendees_list, floor_plan, feedback, external_link) match the switch keys in
 * ConfigurationEnable, so each switch has a text with the same key. Every field is a plain string
 * and stays null when its key is missing. Code that shows a label has to supply its own fallback
 * text.
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationLabel {

    /**
     * Null when absent. Nothing here supplies a default text.
     */
    @SerializedName("start_discovering")
    @Expose
    private String startDiscovering;
    @SerializedName("general_info")
    @Expose
    private String generalInfo;
    @SerializedName("speakers_list")
    @Expose
    private String speakersList;
    @SerializedName("attendees_list")
    @Expose
    private String attendeesList;
    @SerializedName("floor_plan")
    @Expose
    private String floorPlan;
    @SerializedName("photo_gallery")
    @Expose
    private String photoGallery;
    @SerializedName("feedback")
    @Expose
    private String feedback;
    /**
     * Holds the caption for the external link. The link target itself is
     * ConfigurationEnable.getExternalLink().
     */
    @SerializedName("external_link")
    @Expose
    private String externalLink;
    /**
     * Has no matching switch in ConfigurationEnable. It is read on its own.
     */
    @SerializedName("member_refresh")
    @Expose
    private String memberRefresh;

    public String getStartDiscovering() {
        return startDiscovering;
    }

    public void setStartDiscovering(String startDiscovering) {
        this.startDiscovering = startDiscovering;
    }

    public String getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(String generalInfo) {
        this.generalInfo = generalInfo;
    }

    public String getSpeakersList() {
        return speakersList;
    }

    public void setSpeakersList(String speakersList) {
        this.speakersList = speakersList;
    }

    public String getAttendeesList() {
        return attendeesList;
    }

    public void setAttendeesList(String attendeesList) {
        this.attendeesList = attendeesList;
    }

    public String getFloorPlan() {
        return floorPlan;
    }

    public void setFloorPlan(String floorPlan) {
        this.floorPlan = floorPlan;
    }

    public String getPhotoGallery() {
        return photoGallery;
    }

    public void setPhotoGallery(String photoGallery) {
        this.photoGallery = photoGallery;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public void setExternalLink(String externalLink) {
        this.externalLink = externalLink;
    }

    public String getMemberRefresh() {
        return memberRefresh;
    }

    public void setMemberRefresh(String memberRefresh) {
        this.memberRefresh = memberRefresh;
    }
}
