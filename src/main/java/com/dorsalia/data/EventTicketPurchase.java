/*
 * Carries one ticket-purchase record that links a ticket id to a user id, with a numeric status
 * and two timestamp strings. Gson fills it from JSON, and Android passes it between components as
 * a Parcelable. CREATOR rebuilds it through the protected parcel constructor. That constructor
 * reads four longs and then two strings, in exactly the order writeToParcel writes them.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventTicketPurchase implements Parcelable {
    public static final Creator<EventTicketPurchase> CREATOR = new Creator<EventTicketPurchase>() {
        @Override
        public EventTicketPurchase createFromParcel(Parcel in) {
            return new EventTicketPurchase(in);
        }

        @Override
        public EventTicketPurchase[] newArray(int size) {
            return new EventTicketPurchase[size];
        }
    };
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("eventTicketId")
    @Expose
    private long eventTicketId;
    @SerializedName("userId")
    @Expose
    private long userId;
    /**
     * Status is a long here and is parcelled with writeLong, so changing its type means changing
     * the read in the constructor and the write together.
     */
    @SerializedName("status")
    @Expose
    private long status;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    /**
     * All four longs share one type, so reading them out of order fails silently. For example,
     * reading userId before eventTicketId would give each field the other's value.
     */
    protected EventTicketPurchase(Parcel in) {
        id = in.readLong();
        eventTicketId = in.readLong();
        userId = in.readLong();
        status = in.readLong();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(eventTicketId);
        dest.writeLong(userId);
        dest.writeLong(status);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    public long getId() {
        return id;
    }

    public long getEventTicketId() {
        return eventTicketId;
    }

    public long getUserId() {
        return userId;
    }

    public long getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
