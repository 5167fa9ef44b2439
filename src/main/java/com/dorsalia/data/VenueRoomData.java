/*
 * Wraps a single VenueRoom object from the JSON "data" key and carries it through a Parcel
 * together with its class name.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VenueRoomData implements Parcelable {
    public static final Creator<VenueRoomData> CREATOR = new Creator<VenueRoomData>() {
        @Override
        public VenueRoomData createFromParcel(Parcel in) {
            return new VenueRoomData(in);
        }

        @Override
        public VenueRoomData[] newArray(int size) {
            return new VenueRoomData[size];
        }
    };
    @SerializedName("data")
    @Expose
    private VenueRoom data;

    protected VenueRoomData(Parcel in) {
        // The class name stored in the parcel selects the type, and VenueRoom's class loader loads
        // it. A null room written out reads back as null.
        data = in.readParcelable(VenueRoom.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the room's class name and then its own fields, passing the caller's flags through
        // unchanged.
        dest.writeParcelable(data, flags);
    }

    public VenueRoom getData() {
        return data;
    }

    public void setData(VenueRoom data) {
        this.data = data;
    }
}
