/*
 * Holds a list of Comment objects that Gson fills from the JSON key "data". The list crosses a
 * Parcel as one typed list: writeToParcel writes it and the Parcel constructor rebuilds each entry
 * through Comment.CREATOR.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentData implements Parcelable {

    @SerializedName("data")
    @Expose
    private List<Comment> data;

    protected CommentData(Parcel in) {
        // A null list written by writeTypedList is read back as null, so callers still need a null
        // check after a Parcel round trip.
        data = in.createTypedArrayList(Comment.CREATOR);
    }

    public static final Creator<CommentData> CREATOR = new Creator<CommentData>() {
        @Override
        public CommentData createFromParcel(Parcel in) {
            return new CommentData(in);
        }

        @Override
        public CommentData[] newArray(int size) {
            return new CommentData[size];
        }
    };

    public List<Comment> getData() {
        return data;
    }

    public void setData(List<Comment> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(data);
    }
}
