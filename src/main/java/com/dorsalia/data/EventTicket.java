/*
 * Describes a ticket type of an event: its name, text, the outside vendor's name and ids, and
 * timestamps. It is filled by Gson from camelCase keys or rebuilt from a Parcel. The class has
 * getters but no setters and no public constructor, so its values come only from those two
 * sources. The Parcel constructor must read the values in the same order writeToParcel writes
 * them: two longs, then seven strings.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventTicket implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("eventId")
    @Expose
    private long eventId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("vendorName")
    @Expose
    private String vendorName;
    /**
     * The vendor ids are kept as strings, unlike the numeric id and eventId, and are never parsed
     * here.
     */
    @SerializedName("vendorEventId")
    @Expose
    private String vendorEventId;
    @SerializedName("vendorTicketId")
    @Expose
    private String vendorTicketId;
    /**
     * Timestamp string taken as received. It is not converted to a date.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    /**
     * Reads in the write order: id, eventId, name, description, vendorName, vendorEventId,
     * vendorTicketId, createdAt, updatedAt.
     */
    protected EventTicket(Parcel in) {
        id = in.readLong();
        eventId = in.readLong();
        name = in.readString();
        description = in.readString();
        vendorName = in.readString();
        vendorEventId = in.readString();
        vendorTicketId = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    public static final Creator<EventTicket> CREATOR = new Creator<EventTicket>() {
        @Override
        public EventTicket createFromParcel(Parcel in) {
            return new EventTicket(in);
        }

        @Override
        public EventTicket[] newArray(int size) {
            return new EventTicket[size];
        }
    };

    /**
     * Any field added to this class must be written here and read in the constructor at the same
     * position. Otherwise every later value shifts into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeLong(eventId);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(vendorName);
        parcel.writeString(vendorEventId);
        parcel.writeString(vendorTicketId);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
    }

    public long getId() {
        return id;
    }

    public long getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getVendorEventId() {
        return vendorEventId;
    }

    public String getVendorTicketId() {
        return vendorTicketId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public int describeContents() {
        // Zero, because only longs and strings are written.
        return 0;
    }
}
