/*
 * Carries a speaker between the JSON API and Android components. Gson fills the eight fields from
 * a response. The Parcel constructor and writeToParcel copy them in one fixed order, so a
 * performer can be passed in an Intent or Bundle. With getters only, nothing in this class changes
 * an instance after it is built.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A speaker of an event or session; an empty social link means none.
 */
public class Performer implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("profilePictureUrl")
    @Expose
    private String profilePictureUrl;
    @SerializedName("facebookUrl")
    @Expose
    private String facebookUrl;
    @SerializedName("twitterUsername")
    @Expose
    private String twitterUsername;
    @SerializedName("linkedinUrl")
    @Expose
    private String linkedinUrl;
    @SerializedName("instagramUsername")
    @Expose
    private String instagramUsername;

    /**
     * Reads the id, then seven strings, in the order writeToParcel writes them. A Parcel carries
     * no field names, so the two methods must change together; a mismatch shifts every later value
     * into the wrong field.
     */
    protected Performer(Parcel in) {
        id = in.readLong();
        name = in.readString();
        title = in.readString();
        profilePictureUrl = in.readString();
        facebookUrl = in.readString();
        twitterUsername = in.readString();
        linkedinUrl = in.readString();
        instagramUsername = in.readString();
    }

    /**
     * Lets Android rebuild performers, and arrays of them, when a Parcel is unpacked.
     */
    public static final Creator<Performer> CREATOR = new Creator<Performer>() {
        @Override
        public Performer createFromParcel(Parcel in) {
            return new Performer(in);
        }

        @Override
        public Performer[] newArray(int size) {
            return new Performer[size];
        }
    };

    /**
     * Any of the strings may be null. Parcel.writeString records null and readString gives it
     * back, so missing social links stay missing after the round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(title);
        parcel.writeString(profilePictureUrl);
        parcel.writeString(facebookUrl);
        parcel.writeString(twitterUsername);
        parcel.writeString(linkedinUrl);
        parcel.writeString(instagramUsername);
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

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getTwitterUsername() {
        return twitterUsername;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public String getInstagramUsername() {
        return instagramUsername;
    }
}
