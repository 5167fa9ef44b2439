/*
 * Wraps the "data" array of a JSON response as a list of ReviewPreset objects, so the parsed list
 * can cross components inside a Parcel.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewPresetData implements Parcelable {
    public static final Creator<ReviewPresetData> CREATOR = new Creator<ReviewPresetData>() {
        @Override
        public ReviewPresetData createFromParcel(Parcel in) {
            return new ReviewPresetData(in);
        }

        @Override
        public ReviewPresetData[] newArray(int size) {
            return new ReviewPresetData[size];
        }
    };
    @SerializedName("data")
    @Expose
    private List<ReviewPreset> data;

    protected ReviewPresetData(Parcel in) {
        // Each element is rebuilt with ReviewPreset.CREATOR. A null list written out reads back as
        // null, so callers of getData should expect null.
        data = in.createTypedArrayList(ReviewPreset.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list size and then every element in order, matching what createTypedArrayList
        // reads.
        dest.writeTypedList(data);
    }

    public List<ReviewPreset> getData() {
        return data;
    }

    public void setData(List<ReviewPreset> data) {
        this.data = data;
    }
}
