/*
 * Wraps the "data" array of a JSON response as a list of Performer objects and lets the whole list
 * travel in a Parcel.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PerformerData implements Parcelable {
    public static final Creator<PerformerData> CREATOR = new Creator<PerformerData>() {
        @Override
        public PerformerData createFromParcel(Parcel in) {
            return new PerformerData(in);
        }

        @Override
        public PerformerData[] newArray(int size) {
            return new PerformerData[size];
        }
    };
    @SerializedName("data")
    @Expose
    private List<Performer> data;

    /**
     * createTypedArrayList rebuilds each element with Performer.CREATOR and reads back only what
     * writeTypedList wrote. A null list written out comes back as null, not as an empty list.
     */
    protected PerformerData(Parcel in) {
        data = in.createTypedArrayList(Performer.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the element count first, then each Performer through its own writeToParcel.
        dest.writeTypedList(data);
    }

    public List<Performer> getData() {
        return data;
    }

    public void setData(List<Performer> data) {
        this.data = data;
    }
}
