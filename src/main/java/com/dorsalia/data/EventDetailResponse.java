/*
 * Adds nothing to EventData; its Parcel constructor only passes the parcel on.
 */
package com.dorsalia.data;

import android.os.Parcel;

/**
 * Body of a single-event request: {"data": {...}}, the same shape as EventData.
 */
public class EventDetailResponse extends EventData {

    protected EventDetailResponse(Parcel in) {
        super(in);
    }
}
