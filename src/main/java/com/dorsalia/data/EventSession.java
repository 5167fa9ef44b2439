/*
 * Holds one session as parsed by Gson, with an optional venue room, bookmarks, reservations,
 * performers and comments, and is passed between screens as a Parcelable. Most fields are
 * read-only; name, bookmarks and attendancesComments can be replaced, and the last is built on the
 * device. The Parcel constructor and writeToParcel read and write the same fifteen values in the
 * same order. A field added to one must be added to the other at the same place, or every value
 * after it is read wrongly.
 */
package com.dorsalia.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A session of an event. Dates are ISO-8601 strings with an offset; the relations are filled only
 * when the request includes them.
 */
public class EventSession implements Parcelable {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    /**
     * Seats that can be reserved; a negative value means the session takes no reservations.
     */
    @SerializedName("reservationLimit")
    @Expose
    private int reservationLimit;
    @SerializedName("reservationStartDate")
    @Expose
    private String reservationStartDate;
    @SerializedName("reservationEndDate")
    @Expose
    private String reservationEndDate;
    /**
     * All three reservation dates stay as the server's strings; comparing them with the current
     * time is left to callers.
     */
    @SerializedName("reservationMaximumCancellationDate")
    @Expose
    private String reservationMaximumCancellationDate;
    @SerializedName("venueRoom")
    @Expose
    private VenueRoomData venueRoom;
    @SerializedName("bookmarks")
    @Expose
    private EventSessionBookmarkData bookmarks;
    @SerializedName("reservations")
    @Expose
    private EventSessionReservationData reservations;
    @SerializedName("performers")
    @Expose
    private PerformerData performers;
    @SerializedName("comments")
    @Expose
    private CommentData comments;
    /**
     * One entry per user who commented, gathered on the device for the forum list.
     */
    private transient List<AttendancesData> attendancesComments;

    /**
     * Gson builds parsed sessions without running this constructor, so attendancesComments stays
     * null in them until it is set.
     */
    protected EventSession(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        reservationLimit = in.readInt();
        reservationStartDate = in.readString();
        reservationEndDate = in.readString();
        reservationMaximumCancellationDate = in.readString();
        venueRoom = in.readParcelable(VenueRoomData.class.getClassLoader());
        bookmarks = in.readParcelable(EventSessionBookmarkData.class.getClassLoader());
        reservations = in.readParcelable(EventSessionReservationData.class.getClassLoader());
        performers = in.readParcelable(PerformerData.class.getClassLoader());
        comments = in.readParcelable(CommentData.class.getClassLoader());
        // transient keeps this list out of Gson but not out of the Parcel. A list written as null
        // comes back null here, not empty.
        attendancesComments = in.createTypedArrayList(AttendancesData.CREATOR);
    }

    public static final Creator<EventSession> CREATOR = new Creator<EventSession>() {
        @Override
        public EventSession createFromParcel(Parcel in) {
            return new EventSession(in);
        }

        @Override
        public EventSession[] newArray(int size) {
            return new EventSession[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeInt(reservationLimit);
        parcel.writeString(reservationStartDate);
        parcel.writeString(reservationEndDate);
        parcel.writeString(reservationMaximumCancellationDate);
        parcel.writeParcelable(venueRoom, i);
        parcel.writeParcelable(bookmarks, i);
        parcel.writeParcelable(reservations, i);
        parcel.writeParcelable(performers, i);
        parcel.writeParcelable(comments, i);
        // A null list is written as a marker that createTypedArrayList turns back into null.
        parcel.writeTypedList(attendancesComments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes only this object in memory.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getReservationLimit() {
        return reservationLimit;
    }

    public String getReservationStartDate() {
        return reservationStartDate;
    }

    public String getReservationEndDate() {
        return reservationEndDate;
    }

    public String getReservationMaximumCancellationDate() {
        return reservationMaximumCancellationDate;
    }

    public VenueRoomData getVenueRoom() {
        return venueRoom;
    }

    public EventSessionBookmarkData getBookmarks() {
        return bookmarks;
    }

    /**
     * Replaces the whole bookmark relation object; nothing is merged with the old one.
     */
    public void setBookmarks(EventSessionBookmarkData bookmarks) {
        this.bookmarks = bookmarks;
    }

    public EventSessionReservationData getReservations() {
        return reservations;
    }

    public PerformerData getPerformers() {
        return performers;
    }

    public CommentData getComments() {
        return comments;
    }

    public List<AttendancesData> getAttendancesComments() {
        return attendancesComments;
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show up
     * here.
     */
    public void setAttendancesComments(List<AttendancesData> attendancesComments) {
        this.attendancesComments = attendancesComments;
    }
}
