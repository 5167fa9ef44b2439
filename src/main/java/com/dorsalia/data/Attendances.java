/*
 * Holds a list of AttendancesData that Gson fills from the JSON key "data", and moves that list
 * through an Android Parcel. writeToParcel writes the list as a typed list, and the Parcel
 * constructor rebuilds it with AttendancesData.CREATOR, so the two must keep the same shape.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Attendances implements Parcelable {

    @SerializedName("data")
    @Expose
    private List<AttendancesData> data = null;

    protected Attendances(Parcel in) {
        // A list written as null by writeTypedList comes back here as null, not as an empty list.
        data = in.createTypedArrayList(AttendancesData.CREATOR);
    }

    public static final Creator<Attendances> CREATOR = new Creator<Attendances>() {
        @Override
        public Attendances createFromParcel(Parcel in) {
            return new Attendances(in);
        }

        @Override
        public Attendances[] newArray(int size) {
            return new Attendances[size];
        }
    };

    public List<AttendancesData> getData() {
        return data;
    }

    public void setData(List<AttendancesData> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // Zero: nothing written here needs file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(data);
    }
}
