/*
 * Describes one bookmark linking a user to an event session, read by Gson from camelCase keys and
 * sent through a Parcel field by field. The Parcel constructor reads the values in exactly the
 * order writeToParcel writes them: four longs, then two strings. Adding, removing or reordering a
 * field on one side without the other moves every later value into the wrong field.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventSessionBookmark implements Parcelable {


    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("eventSessionId")
    @Expose
    private long eventSessionId;
    @SerializedName("userId")
    @Expose
    private long userId;
    /**
     * Stored as a raw number. No values are checked or defined in this class.
     */
    @SerializedName("status")
    @Expose
    private long status;
    /**
     * Kept as the server's string, not parsed into a date. The same holds for updatedAt.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    /**
     * Reads the same order that writeToParcel writes: id, eventSessionId, userId, status,
     * createdAt, updatedAt.
     */
    protected EventSessionBookmark(Parcel in) {
        id = in.readLong();
        eventSessionId = in.readLong();
        userId = in.readLong();
        status = in.readLong();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    public static final Creator<EventSessionBookmark> CREATOR = new Creator<EventSessionBookmark>() {
        @Override
        public EventSessionBookmark createFromParcel(Parcel in) {
            return new EventSessionBookmark(in);
        }

        @Override
        public EventSessionBookmark[] newArray(int size) {
            return new EventSessionBookmark[size];
        }
    };

    /**
     * Lets code and Gson build a bookmark with ids 0 and null timestamps, then fill it through the
     * setters.
     */
    public EventSessionBookmark() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(eventSessionId);
        parcel.writeLong(userId);
        parcel.writeLong(status);
        // readString and writeString carry null, so a missing timestamp stays null across the
        // Parcel.
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEventSessionId() {
        return eventSessionId;
    }

    public void setEventSessionId(long eventSessionId) {
        this.eventSessionId = eventSessionId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
