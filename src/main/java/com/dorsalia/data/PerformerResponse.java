/*
 * Adds Gson's "meta" paging object to a performer page; the Parcel constructor restores only
 * superclass fields, so meta stays null there.
 */
package com.dorsalia.data;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of performers: PerformerData with its paging.
 */
public class PerformerResponse extends PerformerData {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    protected PerformerResponse(Parcel in) {
        super(in);
    }

    public Meta getMeta() {
        return meta;
    }
}
