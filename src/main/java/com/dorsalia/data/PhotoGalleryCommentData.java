/*
 * Wraps the "data" array of a JSON response as a list of PhotoGalleryComment objects, so the
 * parsed list can be passed whole through a Parcel.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoGalleryCommentData implements Parcelable {
    public static final Creator<PhotoGalleryCommentData> CREATOR = new Creator<PhotoGalleryCommentData>() {
        @Override
        public PhotoGalleryCommentData createFromParcel(Parcel in) {
            return new PhotoGalleryCommentData(in);
        }

        @Override
        public PhotoGalleryCommentData[] newArray(int size) {
            return new PhotoGalleryCommentData[size];
        }
    };
    @SerializedName("data")
    @Expose
    private List<PhotoGalleryComment> data;


    protected PhotoGalleryCommentData(Parcel in) {
        // Each element is rebuilt with PhotoGalleryComment.CREATOR, which must read fields in the
        // same order the comment class writes them. A null list written out reads back as null.
        data = in.createTypedArrayList(PhotoGalleryComment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the list size first and then every element, which is the layout
        // createTypedArrayList expects.
        dest.writeTypedList(data);
    }

    public List<PhotoGalleryComment> getData() {
        return data;
    }

    public void setData(List<PhotoGalleryComment> data) {
        this.data = data;
    }
}
