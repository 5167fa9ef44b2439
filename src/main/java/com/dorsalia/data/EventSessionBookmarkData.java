/*
 * Holds a list of EventSessionBookmark under the JSON key "data" for Gson. The list moves through
 * a Parcel as a typed list that is rebuilt entry by entry with EventSessionBookmark.CREATOR. The
 * public no-argument constructor leaves data null until setData is called or Gson fills it.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventSessionBookmarkData implements Parcelable {

    @SerializedName("data")
    @Expose
    private List<EventSessionBookmark> data;

    protected EventSessionBookmarkData(Parcel in) {
        // If the list was written as null, it is read back as null rather than as an empty list.
        data = in.createTypedArrayList(EventSessionBookmark.CREATOR);
    }

    public static final Creator<EventSessionBookmarkData> CREATOR = new Creator<EventSessionBookmarkData>() {
        @Override
        public EventSessionBookmarkData createFromParcel(Parcel in) {
            return new EventSessionBookmarkData(in);
        }

        @Override
        public EventSessionBookmarkData[] newArray(int size) {
            return new EventSessionBookmarkData[size];
        }
    };

    public EventSessionBookmarkData() {
    }

    public List<EventSessionBookmark> getData() {
        return data;
    }

    public void setData(List<EventSessionBookmark> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each entry is written through EventSessionBookmark.writeToParcel. A null list is written
        // as a marker that reads back as null.
        parcel.writeTypedList(data);
    }
}
