/*
 * Gson model whose one "data" field holds a UserProfile, parcelled by nesting that profile's own
 * parcel form.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps the single "data" profile of a user.
 */
public class UserProfileData implements Parcelable {

    @SerializedName("data")
    @Expose
    private UserProfile data;

    protected UserProfileData(Parcel in) {
        // Uses UserProfile's class loader so the nested Parcelable can be found when the parcel is
        // read. A null data written by writeParcelable reads back as null.
        data = in.readParcelable(UserProfile.class.getClassLoader());
    }

    public static final Creator<UserProfileData> CREATOR = new Creator<UserProfileData>() {
        @Override
        public UserProfileData createFromParcel(Parcel in) {
            return new UserProfileData(in);
        }

        @Override
        public UserProfileData[] newArray(int size) {
            return new UserProfileData[size];
        }
    };

    public UserProfile getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Passes the parcel flags on to the nested profile.
        parcel.writeParcelable(data, i);
    }
}
