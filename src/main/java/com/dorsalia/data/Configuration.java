/*
 * Top of the configuration tree that Gson builds from JSON. Each SerializedName key fills one
 * field: plain flags and the event id directly, and grouped settings (api, labels, banner, UI
 * settings, feature switches, session display) as nested Configuration objects. Callers reach a
 * setting by a chain of getters, such as getEnable() then isRsvp().
 */
package com.dorsalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Configuration {

    /**
     * The class has only the implicit no-argument constructor, so a key missing from the JSON
     * leaves its field at its default. Here that means false.
     */
    @SerializedName("standalone")
    @Expose
    private boolean standalone;
    /**
     * Stays 0 when "event_id" is absent, so 0 cannot be told apart from a missing id.
     */
    @SerializedName("event_id")
    @Expose
    private long eventId;
    /**
     * Nested objects such as this one stay null when their key is absent, so every getter chain
     * through them needs a null check.
     */
    @SerializedName("api")
    @Expose
    private ConfigurationApi api;
    @SerializedName("label")
    @Expose
    private ConfigurationLabel label;
    @SerializedName("banner")
    @Expose
    private ConfigurationBanner banner;
    @SerializedName("ui_settings")
    @Expose
    private ConfigurationUiSettings uiSettings;
    @SerializedName("enable")
    @Expose
    private ConfigurationEnable enable;
    /**
     * Each list field starts as null and stays null unless its key is present. An empty JSON array
     * gives an empty list instead.
     */
    @SerializedName("promo_app")
    @Expose
    private List<ConfigurationPromoApp> promoApp = null;
    @SerializedName("content")
    @Expose
    private List<ConfigurationContent> content = null;
    @SerializedName("event_tab_label")
    @Expose
    private List<String> eventTabLabel = null;
    @SerializedName("event_session")
    @Expose
    private ConfigurationEventSession eventSession = null;
    /**
     * This field starts with a capital letter, but Gson matches it by the SerializedName key, so
     * JSON reading is not affected.
     */
    @SerializedName("fb_permissions")
    @Expose
    private List<String> FbPermissions = null;

    public boolean isStandalone() {
        return standalone;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public ConfigurationApi getApi() {
        return api;
    }

    public void setApi(ConfigurationApi api) {
        this.api = api;
    }

    public ConfigurationLabel getLabel() {
        return label;
    }

    public void setLabel(ConfigurationLabel label) {
        this.label = label;
    }

    public ConfigurationBanner getBanner() {
        return banner;
    }

    public void setBanner(ConfigurationBanner banner) {
        this.banner = banner;
    }

    public ConfigurationUiSettings getUiSettings() {
        return uiSettings;
    }

    public void setUiSettings(ConfigurationUiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }

    public ConfigurationEnable getEnable() {
        return enable;
    }

    public void setEnable(ConfigurationEnable enable) {
        this.enable = enable;
    }

    public List<ConfigurationPromoApp> getPromoApp() {
        return promoApp;
    }

    public void setPromoApp(List<ConfigurationPromoApp> promoApp) {
        this.promoApp = promoApp;
    }

    public List<ConfigurationContent> getContent() {
        return content;
    }

    public void setContent(List<ConfigurationContent> content) {
        this.content = content;
    }

    public List<String> getEventTabLabel() {
        return eventTabLabel;
    }

    public void setEventTabLabel(List<String> eventTabLabel) {
        this.eventTabLabel = eventTabLabel;
    }

    public ConfigurationEventSession getEventSession() {
        return eventSession;
    }

    public void setEventSession(ConfigurationEventSession eventSession) {
        this.eventSession = eventSession;
    }

    public List<String> getFbPermissions() {
        return FbPermissions;
    }

    /**
     * The parameter name differs in case from the field, so the plain assignment sets the field
     * without needing "this".
     */
    public void setFbPermissions(List<String> fbPermissions) {
        FbPermissions = fbPermissions;
    }
}
