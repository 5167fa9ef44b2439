/*
 * Adds the paging block to an attendance page read by Gson. The Parcel constructor only calls
 * super, so meta is left null.
 */
package com.dorsalia.data;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of event attendances: Attendances with its paging.
 */
public class AttendancesResponse extends Attendances {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    protected AttendancesResponse(Parcel in) {
        super(in);
    }

    public Meta getMeta() {
        return meta;
    }
}
