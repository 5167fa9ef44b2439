/*
 * Wraps a single Venue object from the JSON "data" key. Gson fills data, but writeToParcel writes
 * nothing and the parcel constructor reads nothing. An instance rebuilt from a Parcel therefore
 * returns null from getData until setData is called.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VenueData implements Parcelable {
    public static final Creator<VenueData> CREATOR = new Creator<VenueData>() {
        @Override
        public VenueData createFromParcel(Parcel in) {
            return new VenueData(in);
        }

        @Override
        public VenueData[] newArray(int size) {
            return new VenueData[size];
        }
    };
    @SerializedName("data")
    @Expose
    private Venue data;

    // The venue itself is not carried through the parcel.
    protected VenueData(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes zero bytes, and the constructor reads zero bytes to match. Adding a write here needs
     * the same read there, or later data in a shared parcel would shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public Venue getData() {
        return data;
    }

    public void setData(Venue data) {
        this.data = data;
    }
}
