/*
 * Wraps the "data" array of a JSON response as a list of ReviewAnswer objects, so the parsed list
 * can cross components inside a Parcel.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewAnswerData implements Parcelable {
    public static final Creator<ReviewAnswerData> CREATOR = new Creator<ReviewAnswerData>() {
        @Override
        public ReviewAnswerData createFromParcel(Parcel in) {
            return new ReviewAnswerData(in);
        }

        @Override
        public ReviewAnswerData[] newArray(int size) {
            return new ReviewAnswerData[size];
        }
    };
    @SerializedName("data")
    @Expose
    private List<ReviewAnswer> data;

    protected ReviewAnswerData(Parcel in) {
        // Each element is rebuilt with ReviewAnswer.CREATOR. A null list written out reads back as
        // null, so callers of getData should expect null.
        data = in.createTypedArrayList(ReviewAnswer.CREATOR);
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

    public List<ReviewAnswer> getData() {
        return data;
    }

    public void setData(List<ReviewAnswer> data) {
        this.data = data;
    }
}
