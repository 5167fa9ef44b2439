/*
 * Holds the profile strings that Gson reads from JSON, and carries them between Android components
 * as a Parcelable. The Parcel constructor and writeToParcel move the same five strings in the same
 * order. CREATOR is how the platform rebuilds an instance from a parcel.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's public profile: picture, phone number and social links; an empty link means none.
 */
public class UserProfile implements Parcelable {

    @SerializedName("profilePictureUrl")
    @Expose
    private String profilePictureUrl;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("facebookUrl")
    @Expose
    private String facebookUrl;
    @SerializedName("instagramUsername")
    @Expose
    private String instagramUsername;
    @SerializedName("linkedinUrl")
    @Expose
    private String linkedinUrl;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel values carry no
     * names, so reordering one side alone would put each string into the wrong field.
     */
    protected UserProfile(Parcel in) {
        profilePictureUrl = in.readString();
        phoneNumber = in.readString();
        facebookUrl = in.readString();
        instagramUsername = in.readString();
        linkedinUrl = in.readString();
    }

    /**
     * Required by Parcelable: the platform calls createFromParcel to rebuild a profile and
     * newArray to size arrays of them.
     */
    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(profilePictureUrl);
        parcel.writeString(phoneNumber);
        parcel.writeString(facebookUrl);
        parcel.writeString(instagramUsername);
        parcel.writeString(linkedinUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getInstagramUsername() {
        return instagramUsername;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }
}
