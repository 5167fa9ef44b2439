/*
 * Holds one event as parsed by Gson, with optional nested attendances and preset survey and review
 * questions, and is passed between screens as a Parcelable. The server fields are exposed only
 * through getters. The one writable value is sessionBookmarkTotal, which the app computes itself.
 * The Parcel constructor and writeToParcel must list the fields in exactly the same order, because
 * a Parcel has no keys. Reading the data back relies on position alone.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An event. Dates are ISO-8601 strings with an offset, e.g. "2017-09-21T13:30:00+07:00". The
 * relations are filled only when the request includes them.
 */
public class Event implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("bannerUrl")
    @Expose
    private String bannerUrl;
    @SerializedName("topNavigationLogoUrl")
    @Expose
    private String topNavigationLogoUrl;
    @SerializedName("sideNavigationLogoUrl")
    @Expose
    private String sideNavigationLogoUrl;
    /**
     * WebViewActivity passes this through Utils.getParseColor and then Color.parseColor. If the
     * result is rejected, that screen keeps its default toolbar colours.
     */
    @SerializedName("themeColor")
    @Expose
    private String themeColor;
    @SerializedName("ticketUrl")
    @Expose
    private String ticketUrl;
    /**
     * 1 means the event is private and joining it asks for a passcode.
     */
    @SerializedName("passcode")
    @Expose
    private int passcode;
    @SerializedName("attendances")
    @Expose
    private Attendances attendances;
    @SerializedName("surveyPresetQuestions")
    @Expose
    private SurveyPresetData surveyPresetQuestions;
    @SerializedName("reviewPresetQuestions")
    @Expose
    private ReviewPresetData reviewPresetQuestions;
    /**
     * Counted on the device from the user's session bookmarks, never sent by the API.
     */
    private transient long sessionBookmarkTotal;

    /**
     * The class has no no-arg constructor, so Gson creates parsed events without running any
     * constructor. Their fields start at 0 or null.
     */
    protected Event(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        bannerUrl = in.readString();
        topNavigationLogoUrl = in.readString();
        sideNavigationLogoUrl = in.readString();
        themeColor = in.readString();
        ticketUrl = in.readString();
        passcode = in.readInt();
        // Each nested object is read with its own class's loader. A relation that was null when
        // written reads back as null.
        attendances = in.readParcelable(Attendances.class.getClassLoader());
        surveyPresetQuestions = in.readParcelable(SurveyPresetData.class.getClassLoader());
        reviewPresetQuestions = in.readParcelable(ReviewPresetData.class.getClassLoader());
        // This is read last to match writeToParcel. transient only hides the field from Gson, so
        // the bookmark count still survives a trip through a Parcel.
        sessionBookmarkTotal = in.readLong();
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * The flags argument is passed on unchanged to the three nested parcelables.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeString(bannerUrl);
        parcel.writeString(topNavigationLogoUrl);
        parcel.writeString(sideNavigationLogoUrl);
        parcel.writeString(themeColor);
        parcel.writeString(ticketUrl);
        parcel.writeInt(passcode);
        parcel.writeParcelable(attendances, i);
        parcel.writeParcelable(surveyPresetQuestions, i);
        parcel.writeParcelable(reviewPresetQuestions, i);
        parcel.writeLong(sessionBookmarkTotal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getTopNavigationLogoUrl() {
        return topNavigationLogoUrl;
    }

    public String getSideNavigationLogoUrl() {
        return sideNavigationLogoUrl;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public int getPasscode() {
        return passcode;
    }

    public Attendances getAttendances() {
        return attendances;
    }

    public SurveyPresetData getSurveyPresetQuestions() {
        return surveyPresetQuestions;
    }

    public ReviewPresetData getReviewPresetQuestions() {
        return reviewPresetQuestions;
    }

    public long getSessionBookmarkTotal() {
        return sessionBookmarkTotal;
    }

    /**
     * Nothing here recalculates the total, so callers must set it again whenever the bookmarks
     * change.
     */
    public void setSessionBookmarkTotal(long sessionBookmarkTotal) {
        this.sessionBookmarkTotal = sessionBookmarkTotal;
    }
}
