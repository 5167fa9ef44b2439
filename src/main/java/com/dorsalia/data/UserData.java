/*
 * Carries a user between the JSON API and Android components. Gson fills the six fields. profile
 * and setting are nested objects that stay null when the body leaves them out. The Parcel
 * constructor and writeToParcel copy the fields in one fixed order, with the nested objects
 * passing through their own Parcelable code, so a user can be passed in an Intent or Bundle.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user. The signed-in user is kept in preferences as this record's JSON. profile and setting are
 * filled only when the request includes them.
 */
public class UserData implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("profile")
    @Expose
    private UserProfileData profile;
    @SerializedName("setting")
    @Expose
    private UserSettingData setting;

    /**
     * Reads a long, three strings, then profile and setting, mirroring writeToParcel. A field
     * added to one method must be added to the other at the same position, or later values shift.
     */
    protected UserData(Parcel in) {
        id = in.readLong();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        // Returns null when profile was written as null, so a user parsed without the profile
        // relation still has none after parcelling; setting behaves the same way.
        profile = in.readParcelable(UserProfileData.class.getClassLoader());
        setting = in.readParcelable(UserSettingData.class.getClassLoader());
    }

    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(email);
        parcel.writeParcelable(profile, i);
        parcel.writeParcelable(setting, i);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public UserProfileData getProfile() {
        return profile;
    }

    public UserSettingData getSetting() {
        return setting;
    }
}
