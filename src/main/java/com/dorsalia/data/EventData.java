/*
 * Wraps one Event under the JSON key "data" and passes it through a Parcel as a nested Parcelable.
 * writeParcelable records the object's class as well as its fields. That is why the reading side
 * must supply a class loader that can load Event.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventData implements Parcelable {

    @SerializedName("data")
    @Expose
    private Event data;

    protected EventData(Parcel in) {
        // Uses Event's own class loader so the class name written by writeParcelable can be
        // resolved. It returns null if the event was written as null.
        data = in.readParcelable(Event.class.getClassLoader());
    }

    public static final Creator<EventData> CREATOR = new Creator<EventData>() {
        @Override
        public EventData createFromParcel(Parcel in) {
            return new EventData(in);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }
    };

    public Event getData() {
        return data;
    }

    public void setData(Event data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Passes the caller's flags on to the nested Event unchanged.
        parcel.writeParcelable(data, i);
    }
}
