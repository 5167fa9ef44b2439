/*
 * Wraps the "data" array of a JSON response as a list of SurveyPreset objects, so the parsed list
 * can cross components inside a Parcel.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyPresetData implements Parcelable {
    public static final Creator<SurveyPresetData> CREATOR = new Creator<SurveyPresetData>() {
        @Override
        public SurveyPresetData createFromParcel(Parcel in) {
            return new SurveyPresetData(in);
        }

        @Override
        public SurveyPresetData[] newArray(int size) {
            return new SurveyPresetData[size];
        }
    };
    @SerializedName("data")
    @Expose
    private List<SurveyPreset> data;

    protected SurveyPresetData(Parcel in) {
        // Each element is rebuilt with SurveyPreset.CREATOR. A null list written out reads back as
        // null, so callers of getData should expect null.
        data = in.createTypedArrayList(SurveyPreset.CREATOR);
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

    public List<SurveyPreset> getData() {
        return data;
    }

    public void setData(List<SurveyPreset> data) {
        this.data = data;
    }
}
