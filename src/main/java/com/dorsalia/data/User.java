/*
 * Puts one user record under a data key, whether it is nested in another model or returned alone.
 * Gson fills data, and the Parcel methods copy it whole through UserData's own Parcelable code.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps a single "data" user, as an included relation ({"user": {"data": {...}}}) or as the body
 * of a user request.
 */
public class User implements Parcelable {

    @SerializedName("data")
    @Expose
    private UserData data;

    /**
     * Used by Gson and by code that builds a wrapper and then calls setData.
     */
    public User() {
    }

    protected User(Parcel in) {
        // data comes back null if it was null when written.
        data = in.readParcelable(UserData.class.getClassLoader());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The only field is written, so this matches the single read in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(data, i);
    }
}
