/*
 * Holds a gallery comment that comes from one of two sources: Gson fills it from the API, or the
 * app builds one with the no-argument constructor and the setters. The Parcel constructor and
 * writeToParcel copy all eight fields in one fixed order, so a comment can move between screens. A
 * comment built in code keeps id 0, because id has no setter.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A comment on a gallery photo, with an optional GIF. A public no-arg constructor and setters let
 * the app show its own comment before the server has it.
 */
public class PhotoGalleryComment implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("eventGalleryId")
    @Expose
    private long eventGalleryId;
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("giphyUrl")
    @Expose
    private String giphyUrl;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("user")
    @Expose
    private User user;

    /**
     * Creates a comment on the device. Any field not set afterwards stays null, or 0 for the
     * longs; for example, id stays 0.
     */
    public PhotoGalleryComment() {
    }

    /**
     * Reads three longs, four strings and then the user, in the order writeToParcel writes them.
     * Both methods must change together, or values land in the wrong fields.
     */
    protected PhotoGalleryComment(Parcel in) {
        id = in.readLong();
        eventGalleryId = in.readLong();
        userId = in.readLong();
        comment = in.readString();
        giphyUrl = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        // Returns null when user was written as null, as for a comment whose user was never set.
        user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<PhotoGalleryComment> CREATOR = new Creator<PhotoGalleryComment>() {
        @Override
        public PhotoGalleryComment createFromParcel(Parcel in) {
            return new PhotoGalleryComment(in);
        }

        @Override
        public PhotoGalleryComment[] newArray(int size) {
            return new PhotoGalleryComment[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(eventGalleryId);
        parcel.writeLong(userId);
        parcel.writeString(comment);
        parcel.writeString(giphyUrl);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        // The user goes last through its own Parcelable code, matching the constructor's final
        // read.
        parcel.writeParcelable(user, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setEventGalleryId(long eventGalleryId) {
        this.eventGalleryId = eventGalleryId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getGiphyUrl() {
        return giphyUrl;
    }

    public void setGiphyUrl(String giphyUrl) {
        this.giphyUrl = giphyUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
