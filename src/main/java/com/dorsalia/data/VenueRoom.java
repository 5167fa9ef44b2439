/*
 * Gson model of a room's name and its venue, also parcelled so it can be passed between Android
 * components. The venue is nested through VenueData's own parcel form.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A room of a venue; venue is filled only when the request includes it.
 */
public class VenueRoom implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("venue")
    @Expose
    private VenueData venue;

    /**
     * Reads the name, then the venue, matching writeToParcel's order. The VenueData class loader
     * lets the nested object be rebuilt, and a venue written as null reads back as null.
     */
    protected VenueRoom(Parcel in) {
        name = in.readString();
        venue = in.readParcelable(VenueData.class.getClassLoader());
    }

    public static final Creator<VenueRoom> CREATOR = new Creator<VenueRoom>() {
        @Override
        public VenueRoom createFromParcel(Parcel in) {
            return new VenueRoom(in);
        }

        @Override
        public VenueRoom[] newArray(int size) {
            return new VenueRoom[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeParcelable(venue, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public VenueData getVenue() {
        return venue;
    }
}
