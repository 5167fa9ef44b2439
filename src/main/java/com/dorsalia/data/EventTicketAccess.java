/*
 * Holds one ticket-access record that Gson fills from the JSON keys id, eventSessionId,
 * eventTicketId, status, createdAt and updatedAt. It is Parcelable, so Android can pass it between
 * components. A Parcel stores bare values with no field names. The parcel constructor and
 * writeToParcel must therefore read and write the six fields in the same order: three longs, then
 * one int, then two strings.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventTicketAccess implements Parcelable {
    public static final Creator<EventTicketAccess> CREATOR = new Creator<EventTicketAccess>() {
        @Override
        public EventTicketAccess createFromParcel(Parcel in) {
            return new EventTicketAccess(in);
        }

        @Override
        public EventTicketAccess[] newArray(int size) {
            return new EventTicketAccess[size];
        }
    };
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("eventSessionId")
    @Expose
    private long eventSessionId;
    @SerializedName("eventTicketId")
    @Expose
    private long eventTicketId;
    /**
     * The JSON key "status" is stored in the field name, so getName returns that status integer;
     * it goes through the parcel as an int.
     */
    @SerializedName("status")
    @Expose
    private int name;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;


    /**
     * Called only through CREATOR. Each read must sit in the same position as its write in
     * writeToParcel; reading the int before the third long, for example, would shift bytes into
     * the wrong fields.
     */
    protected EventTicketAccess(Parcel in) {
        id = in.readLong();
        eventSessionId = in.readLong();
        eventTicketId = in.readLong();
        name = in.readInt();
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
        dest.writeLong(eventSessionId);
        dest.writeLong(eventTicketId);
        dest.writeInt(name);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    public long getId() {
        return id;
    }

    public long getEventSessionId() {
        return eventSessionId;
    }

    public long getEventTicketId() {
        return eventTicketId;
    }

    public int getName() {
        return name;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
