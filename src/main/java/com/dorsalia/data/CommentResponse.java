package com.dorsalia.data;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of session comments: CommentData with its paging.
 */
public class CommentResponse extends CommentData {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    protected CommentResponse(Parcel in) {
        super(in);
    }

    public Meta getMeta() {
        return meta;
    }
}
