/*
 * Holds one like on a gallery item: its own id, the gallery id, the user id, a numeric status and
 * two timestamp strings. Gson fills it from JSON, and Android passes it between components as a
 * Parcelable. Unlike the read-only records, it has a public constructor and setters, so code can
 * also build or change one in memory. Parceling writes four longs and then two strings, and the
 * parcel constructor reads them back in that order.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoGalleryLike implements Parcelable {
    public static final Creator<PhotoGalleryLike> CREATOR = new Creator<PhotoGalleryLike>() {
        @Override
        public PhotoGalleryLike createFromParcel(Parcel in) {
            return new PhotoGalleryLike(in);
        }

        @Override
        public PhotoGalleryLike[] newArray(int size) {
            return new PhotoGalleryLike[size];
        }
    };
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("eventGalleryId")
    @Expose
    private long eventGalleryId;
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("status")
    @Expose
    private long status;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    /**
     * Reads the fields in the same order writeToParcel writes them. All four leading values are
     * longs, so a swapped read would fail silently and mix up ids.
     */
    protected PhotoGalleryLike(Parcel in) {
        id = in.readLong();
        eventGalleryId = in.readLong();
        userId = in.readLong();
        status = in.readLong();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    /**
     * Lets code create a like without JSON or a parcel. Until the setters run, the long fields
     * stay 0 and the timestamps stay null.
     */
    public PhotoGalleryLike() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two null timestamps are written as null strings and read back as null, so a like built
        // with the empty constructor survives a round trip unchanged.
        dest.writeLong(id);
        dest.writeLong(eventGalleryId);
        dest.writeLong(userId);
        dest.writeLong(status);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEventGalleryId() {
        return eventGalleryId;
    }

    public void setEventGalleryId(long eventGalleryId) {
        this.eventGalleryId = eventGalleryId;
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
