/*
 * Holds a list of EventSessionReservation under the JSON key "data" for Gson. The list moves
 * through a Parcel as a typed list: writeToParcel writes each entry, and the Parcel constructor
 * rebuilds it with EventSessionReservation.CREATOR. An instance made with the public constructor
 * keeps data null until setData is called.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventSessionReservationData implements Parcelable {

    @SerializedName("data")
    @Expose
    private List<EventSessionReservation> data;

    /**
     * Leaves data null, so getData can return null on an instance built this way.
     */
    public EventSessionReservationData() {
    }

    protected EventSessionReservationData(Parcel in) {
        // Reads back what writeTypedList wrote. A list written as null comes back null.
        data = in.createTypedArrayList(EventSessionReservation.CREATOR);
    }

    public static final Creator<EventSessionReservationData> CREATOR = new Creator<EventSessionReservationData>() {
        @Override
        public EventSessionReservationData createFromParcel(Parcel in) {
            return new EventSessionReservationData(in);
        }

        @Override
        public EventSessionReservationData[] newArray(int size) {
            return new EventSessionReservationData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the list length, then each entry. A null list is written as a marker that the
        // constructor turns back into null.
        parcel.writeTypedList(data);
    }

    public List<EventSessionReservation> getData() {
        return data;
    }

    public void setData(List<EventSessionReservation> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
