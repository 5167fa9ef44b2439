/*
 * Wraps the "data" array of a JSON response as a list of SurveyAnswer objects, so the parsed list
 * can cross components inside a Parcel.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyAnswerData implements Parcelable {
    public static final Creator<SurveyAnswerData> CREATOR = new Creator<SurveyAnswerData>() {
        @Override
        public SurveyAnswerData createFromParcel(Parcel in) {
            return new SurveyAnswerData(in);
        }

        @Override
        public SurveyAnswerData[] newArray(int size) {
            return new SurveyAnswerData[size];
        }
    };
    @SerializedName("data")
    @Expose
    private List<SurveyAnswer> data;

    protected SurveyAnswerData(Parcel in) {
        // Each element is rebuilt with SurveyAnswer.CREATOR. A null list written out reads back as
        // null, so callers of getData should expect null.
        data = in.createTypedArrayList(SurveyAnswer.CREATOR);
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

    public List<SurveyAnswer> getData() {
        return data;
    }

    public void setData(List<SurveyAnswer> data) {
        this.data = data;
    }
}
