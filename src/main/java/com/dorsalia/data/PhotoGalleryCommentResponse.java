/*
 * Adds the paging block to a comment list. Gson fills both the inherited fields and meta, while
 * the Parcel constructor only restores the inherited fields and leaves meta null.
 */
package com.dorsalia.data;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of gallery comments: PhotoGalleryCommentData with its paging.
 */
public class PhotoGalleryCommentResponse extends PhotoGalleryCommentData {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    protected PhotoGalleryCommentResponse(Parcel in) {
        super(in);
    }

    public Meta getMeta() {
        return meta;
    }
}
