/*
 * Models one gallery item as Gson parses it, plus a like flag kept on the device. Gson fills id,
 * type, url, createdAt and the three included relations. like is transient, so Gson neither reads
 * nor writes it, and it changes only through setLike. The Parcel constructor and writeToParcel
 * copy all eight fields, like included, so the flag survives being parcelled between screens even
 * though it never appears in JSON.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A photo or video in an event's gallery; likes, comments and user are filled only when the
 * request includes them.
 */
public class PhotoGallery implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    /**
     * 1 is a video; anything else is a photo.
     */
    @SerializedName("type")
    @Expose
    private long type;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("likes")
    @Expose
    private PhotoGalleryLikeData likes;
    @SerializedName("comments")
    @Expose
    private PhotoGalleryCommentData comments;
    /**
     * 1 when the signed-in user likes this item; set on the device from likes, never sent by the
     * API.
     */
    private transient long like;

    /**
     * Field order must match writeToParcel exactly. The nested objects are read with their own
     * class loaders so their CREATORs can be found.
     */
    protected PhotoGallery(Parcel in) {
        id = in.readLong();
        type = in.readLong();
        url = in.readString();
        createdAt = in.readString();
        // Yields null when user was written as null, so an item parsed without the user relation
        // stays without it after parcelling; likes and comments behave the same way.
        user = in.readParcelable(User.class.getClassLoader());
        likes = in.readParcelable(PhotoGalleryLikeData.class.getClassLoader());
        comments = in.readParcelable(PhotoGalleryCommentData.class.getClassLoader());
        like = in.readLong();
    }

    public static final Creator<PhotoGallery> CREATOR = new Creator<PhotoGallery>() {
        @Override
        public PhotoGallery createFromParcel(Parcel in) {
            return new PhotoGallery(in);
        }

        @Override
        public PhotoGallery[] newArray(int size) {
            return new PhotoGallery[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(type);
        parcel.writeString(url);
        parcel.writeString(createdAt);
        parcel.writeParcelable(user, i);
        parcel.writeParcelable(likes, i);
        parcel.writeParcelable(comments, i);
        // Written last, after the nested objects, matching the constructor's final readLong.
        parcel.writeLong(like);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public long getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public User getUser() {
        return user;
    }

    public PhotoGalleryLikeData getLikes() {
        return likes;
    }

    public PhotoGalleryCommentData getComments() {
        return comments;
    }

    public long isLike() {
        return like;
    }

    /**
     * Changes only this instance; nothing here sends the like to the server.
     */
    public void setLike(long like) {
        this.like = like;
    }
}
