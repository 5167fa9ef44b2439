/*
 * Wraps the "data" array of a JSON response as a list of PhotoGalleryLike objects, so the list can
 * be parcelled as one object.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhotoGalleryLikeData implements Parcelable {
    public static final Creator<PhotoGalleryLikeData> CREATOR = new Creator<PhotoGalleryLikeData>() {
        @Override
        public PhotoGalleryLikeData createFromParcel(Parcel in) {
            return new PhotoGalleryLikeData(in);
        }

        @Override
        public PhotoGalleryLikeData[] newArray(int size) {
            return new PhotoGalleryLikeData[size];
        }
    };
    @SerializedName("data")
    @Expose
    private List<PhotoGalleryLike> data;

    protected PhotoGalleryLikeData(Parcel in) {
        // PhotoGalleryLike.CREATOR rebuilds each element from its four longs and two strings. A
        // list written as null comes back as null.
        data = in.createTypedArrayList(PhotoGalleryLike.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the count and then each like, in the format createTypedArrayList reads.
        dest.writeTypedList(data);
    }

    public List<PhotoGalleryLike> getData() {
        return data;
    }

    public void setData(List<PhotoGalleryLike> data) {
        this.data = data;
    }
}
