/*
 * Carries one attendance record, parsed by Gson from the API and passed between screens as a
 * Parcelable. The Parcel constructor reads the fields in the order writeToParcel writes them: id,
 * eventId, userId, then user. A new field has to go into both at the same position, or every later
 * value is read from the wrong place.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One user's attendance of an event; user is filled only when the request includes it.
 */
public class AttendancesData implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("eventId")
    @Expose
    private long eventId;
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("user")
    @Expose
    private User user;

    /**
     * Every field stays 0 or null until it is set.
     */
    public AttendancesData() {
    }

    /**
     * user may be null; writeParcelable and readParcelable carry a null through unchanged.
     */
    protected AttendancesData(Parcel in) {
        id = in.readLong();
        eventId = in.readLong();
        userId = in.readLong();
        user = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<AttendancesData> CREATOR = new Creator<AttendancesData>() {
        @Override
        public AttendancesData createFromParcel(Parcel in) {
            return new AttendancesData(in);
        }

        @Override
        public AttendancesData[] newArray(int size) {
            return new AttendancesData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(eventId);
        parcel.writeLong(userId);
        parcel.writeParcelable(user, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
