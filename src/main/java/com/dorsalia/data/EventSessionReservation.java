/*
 * Carries a session reservation between the JSON API and Android components. Gson fills its six
 * fields from a response body. The Parcel constructor and writeToParcel copy the same six fields,
 * so an instance can travel in an Intent or Bundle. There are getters only, so nothing in this
 * class changes a reservation after it is built.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's seat reservation for a session; status 1 means confirmed. code and codeImageUrl are
 * the ticket code and its barcode image.
 */
public class EventSessionReservation implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("eventSessionId")
    @Expose
    private long eventSessionId;
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("status")
    @Expose
    private long status;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("codeImageUrl")
    @Expose
    private String codeImageUrl;

    /**
     * Reads fields in exactly the order writeToParcel writes them: four longs, then two strings. A
     * Parcel carries no field names, so adding or reordering a field means changing both methods
     * together, or later values land in the wrong fields.
     */
    protected EventSessionReservation(Parcel in) {
        id = in.readLong();
        eventSessionId = in.readLong();
        userId = in.readLong();
        status = in.readLong();
        code = in.readString();
        codeImageUrl = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild reservations, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<EventSessionReservation> CREATOR = new Creator<EventSessionReservation>() {
        @Override
        public EventSessionReservation createFromParcel(Parcel in) {
            return new EventSessionReservation(in);
        }

        @Override
        public EventSessionReservation[] newArray(int size) {
            return new EventSessionReservation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument does not change the output, since every field is a long or a string.
        parcel.writeLong(id);
        parcel.writeLong(eventSessionId);
        parcel.writeLong(userId);
        parcel.writeLong(status);
        parcel.writeString(code);
        parcel.writeString(codeImageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public long getEventSessionId() {
        return eventSessionId;
    }

    public long getUserId() {
        return userId;
    }

    public long getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getCodeImageUrl() {
        return codeImageUrl;
    }
}
