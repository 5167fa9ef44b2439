/*
 * Renders one event session as a list row with a title, a venue line and a time range. It shows
 * overlapping avatars for up to Config.MAX_SESSION_CIRCLE performers plus a "+N" bubble, the first
 * performer's name and title, a bookmark icon and, when enabled, an RSVP panel with a seat count
 * and a join button. onBindViewHolder reads the wrapped EventSession through getItem and global
 * state on MainApp (configuration, current user id, bought sessions). It stores the position and
 * session on the holder, whose click handlers pass them to the listener given to setListener; taps
 * do nothing until that listener is set.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.EventSessionAdapter;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionBookmark;
import com.dorsalia.data.EventSessionReservation;
import com.dorsalia.data.Performer;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

import java.util.Date;
import java.util.List;

public class EventSessionCell extends SimpleCell<EventSession, EventSessionCell.ViewHolder> implements Updatable<EventSession> {

    /**
     * Shows the bookmark icon only when true; the one-argument constructor leaves it false.
     */
    private boolean membership = false;

    /**
     * Enables the RSVP panel, which also needs the session to be bought and a non-negative
     * reservation limit.
     */
    private boolean rsvp = false;

    /**
     * Receives bookmark and join taps from the holder; null means taps are ignored.
     */
    EventSessionAdapter.AdapterListener listener;

    public void setListener(EventSessionAdapter.AdapterListener listener) {
        this.listener = listener;
    }

    public EventSessionCell(EventSession item) {
        super(item);
    }

    public EventSessionCell(EventSession item, boolean members, boolean rsvps) {
        super(item);
        membership = members;
        rsvp = rsvps;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.event_session_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final int position, final Context context, Object payload) {
        // A non-null payload skips the whole bind, so a partial update leaves the row unchanged;
        // getChangePayload below always returns null.
        if (payload != null) {
            return;
        }

        // Stored so the click handlers can report which row and session were tapped.
        holder.position = position;
        holder.eventSession = getItem();

        holder.txtTitle.setText(getItem().getName());

        String venueName = "";
        String venueRoom = "";

        // Any exception in either chain keeps the defaults. If only the venue lookup fails, the
        // room stays set and the venue stays empty.
        try {
            venueRoom = getItem().getVenueRoom().getData().getName();
            venueName = getItem().getVenueRoom().getData().getVenue().getData().getName();
        }catch (Exception e) {}

        // Defaults used when no configuration or no event-session configuration is loaded.
        boolean isEmptyRoomDivider = true;
        boolean customTime = false;
        if (MainApp.getConfiguration() != null) {
            if (MainApp.getConfiguration().getEventSession() != null) {
                isEmptyRoomDivider = MainApp.getConfiguration().getEventSession().isEmptyRoomDivider();
                customTime = MainApp.getConfiguration().getEventSession().isCustomTime();
            }
        }

        // Appends the room when it differs from the venue name; an empty room is appended only
        // when isEmptyRoomDivider is true. Example: venue "Hall A" with room "" gives "Hall A - "
        // when the flag is set and "Hall A" when it is not.
        if (!venueRoom.equals(venueName) && (isEmptyRoomDivider || !TextUtils.isEmpty(venueRoom)))
            venueName += " - " + venueRoom;
        holder.txtVenue.setText(venueName);

        if (customTime) {
            // Turns off all-caps so the custom time string keeps its own casing.
            holder.txtTime.setAllCaps(false);
            holder.txtTime.setText(Utils.getCustomEventTimeStr(getItem().getStartDate(), getItem().getEndDate()));
        } else {
            holder.txtTime.setText(Utils.getEventTimeStr(getItem().getStartDate(), getItem().getEndDate()));
        }

        // Cleared first because the holder is reused across rows, so avatars from an earlier bind
        // would otherwise remain.
        holder.LayoutUsers.removeAllViews();

        if (getItem().getPerformers() != null) {
            List<Performer> performersList = getItem().getPerformers().getData();
            if (performersList != null) {
                // total is the smaller of the list size and the cap; the loop draws that many
                // avatars, and the block after it adds the overflow bubble.
                int total = performersList.size() >= Config.MAX_SESSION_CIRCLE ? Config.MAX_SESSION_CIRCLE : performersList.size(); // show at most 3 users
                View topItem = null; // to hold last shown item

                for (int i = 0; i < total; i++) {
                    final Performer performer = performersList.get(i);
                    final View v = LayoutInflater.from(context).inflate(R.layout.user_image, null, false);
                    v.setId((i + 1) * 99); // unique id so the next item can be placed to its right

                    final ImageView imgUser = (ImageView) v.findViewById(R.id.imgUser);

                    // Added before its params are read, because a view inflated with no root has
                    // none until addView supplies the parent's defaults; the cast below needs
                    // LayoutUsers to be a RelativeLayout.
                    holder.LayoutUsers.addView(v);

                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    if (i > 0) {
                        layoutParams.setMargins(-Utils.dpToPx(context, 14), 0, 0, 0); // negative left margin to overlap the previous image
                    }

                    // Each avatar after the first is placed to the right of the previous one, and
                    // the negative margin then pulls it back over it to form the overlapping
                    // stack.
                    if (topItem != null) {
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, topItem.getId());
                    }
                    v.setLayoutParams(layoutParams);

                    String url = "";
                    // A failing getter leaves url empty, and the image load below still runs with
                    // it.
                    try {
                        url = performer.getProfilePictureUrl();
                    }catch (Exception e) {}

                    // Glide is given the application instance rather than the row's context, so
                    // the request follows the application's lifetime.
                    Glide.with(MainApp.getInstance())
                            .load(url)
                            .into(imgUser);

                    topItem = v;
                }

                // Example: if the cap were 3, seven performers would give three avatars and a
                // bubble reading +4, placed to the right of the last avatar held in topItem.
                if (performersList.size() > Config.MAX_SESSION_CIRCLE) {
                    int Count = performersList.size() - Config.MAX_SESSION_CIRCLE;
                    final View v = LayoutInflater.from(context).inflate(R.layout.user_circle, null, false);

                    final TextView txtUser = (TextView) v.findViewById(R.id.txtUser);
                    txtUser.setText("+" + Utils.formatView(Count));

                    holder.LayoutUsers.addView(v);

                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

                    layoutParams.setMargins(-Utils.dpToPx(context, 14), 0, 0, 0); // negative left margin to overlap the previous image
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, topItem.getId());
                    v.setLayoutParams(layoutParams);
                }
            }
        }

        String url = "";
        String name = "";
        String title = "";
        // Name and title come from the first performer only; a missing or empty list leaves them
        // empty.
        try {
            url = getItem().getPerformers().getData().get(0).getProfilePictureUrl();
            name = getItem().getPerformers().getData().get(0).getName();
            title = getItem().getPerformers().getData().get(0).getTitle();
        }catch (Exception e) {}

        holder.txtUserName.setText(name);
        holder.txtjob.setText(title);

        long status = 0;

        // status stays 0 unless a bookmark belongs to both the current user and this session, and
        // the first match wins. Status 1 shows the yellow icon; any other value shows the grey
        // one.
        if (getItem().getBookmarks() != null) {
            for (EventSessionBookmark bookmark : getItem().getBookmarks().getData()) {
                if (bookmark.getUserId() == MainApp.getCurrentUserId() && bookmark.getEventSessionId() == getItem().getId()) {
                    status = bookmark.getStatus();
                    break;
                }
            }
        }

        holder.imgBookmark.setImageResource(status == 1 ? R.mipmap.ic_bookmark_yellow : R.mipmap.ic_bookmark_grey);
        if (membership)
            holder.imgBookmark.setVisibility(View.VISIBLE);
        else
            holder.imgBookmark.setVisibility(View.GONE);

        // The panel appears only when RSVP is on, this session's id is in the application's bought
        // sessions and the reservation limit is zero or more; otherwise it is hidden.
        if (rsvp && ((MainApp)context.getApplicationContext()).getBoughtSession().contains(getItem().getId()) && getItem().getReservationLimit() >= 0) {
            holder.layoutRsvp.setVisibility(View.VISIBLE);

            int limit = getItem().getReservationLimit();
            // status is reused here for the current user's reservation. This loop does not stop at
            // a match, so the last matching reservation wins, and it runs to the end to count
            // confirmed seats.
            status = 0;

            int reservationCount = 0;
            if (getItem().getReservations() != null) {
                for (EventSessionReservation reservation : getItem().getReservations().getData()) {
                    if (reservation.getUserId() == MainApp.getCurrentUserId() && reservation.getEventSessionId() == getItem().getId()) {
                        status = reservation.getStatus();
                    }

                    // Counts reservations with status 1 from every user, not just the current one.
                    if (reservation.getStatus() == 1) {
                        reservationCount ++;
                    }

                }
            }

            // Example: a limit of 20 with 5 confirmed reservations reads as 15 of 20 seats
            // available.
            holder.txtSeats.setText(context.getString(R.string.x_of_y_seats_available, limit - reservationCount, limit));

            // The states are checked in order: confirmed by this user, full, not yet open, closed,
            // otherwise joinable. Only the last state enables the button.
            if (status == 1) {
                holder.btnJoin.setText(R.string.confirmed);
                holder.layoutRsvp.setBackgroundResource(R.mipmap.join_session_selected);
                holder.btnJoin.setEnabled(false);

            }else {
                // A limit of 0 always counts as full, since reservationCount is never below 0.
                if (reservationCount >= limit) {
                    holder.btnJoin.setText(R.string.rsvp_full);
                    holder.layoutRsvp.setBackgroundResource(R.mipmap.join_session_selected);
                    holder.btnJoin.setEnabled(false);
                }else {
                    long now = System.currentTimeMillis();

                    Date startDate = Utils.getEventDate(getItem().getReservationStartDate());
                    // A missing or unparsable start date becomes 0, so the reservation window
                    // counts as already open.
                    long startRsvp = startDate != null ? startDate.getTime() : 0;

                    if (now > startRsvp) {
                        Date endDate = Utils.getEventDate(getItem().getReservationEndDate());
                        // A missing end date likewise becomes 0, which puts now past it and shows
                        // the closed state.
                        long endRsvp = endDate != null ? endDate.getTime() : 0;

                        Utils.getEventDate(getItem().getStartDate());

                        if (now > endRsvp) {
                            holder.btnJoin.setText(R.string.rsvp_closed);
                            holder.layoutRsvp.setBackgroundResource(R.mipmap.join_session_selected);
                            holder.btnJoin.setEnabled(false);
                        }else {
                            holder.btnJoin.setText(R.string.join_session);
                            holder.layoutRsvp.setBackgroundResource(R.mipmap.join_session);
                            holder.btnJoin.setEnabled(true);
                        }
                    }else {
                        holder.btnJoin.setText(R.string.rsvp_not_open);
                        holder.layoutRsvp.setBackgroundResource(R.mipmap.join_session_selected);
                        holder.btnJoin.setEnabled(false);
                    }
                }
            }
        }else {
            holder.layoutRsvp.setVisibility(View.GONE);
        }
    }

    @Override
    protected long getItemId() {
        // The session id serves as the row id.
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(EventSession newItem) {
        // Always false, so every comparison reports the contents as different.
        return false;
    }

    @Override
    public Object getChangePayload(EventSession newItem) {
        return null;
    }

    /**
     * Non-static so its click handlers can read the enclosing cell's listener.
     */
    public class ViewHolder extends SimpleViewHolder {

        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtTime)
        TextView txtTime;
        @BindView(R.id.txtVenue)
        TextView txtVenue;
        @BindView(R.id.txtUserName)
        TextView txtUserName;
        @BindView(R.id.txtjob)
        TextView txtjob;
        @BindView(R.id.LayoutUsers)
        ViewGroup LayoutUsers;
        @BindView(R.id.imgBookmark)
        ImageView imgBookmark;
        @BindView(R.id.layoutRsvp)
        ViewGroup layoutRsvp;
        @BindView(R.id.txtSeats)
        TextView txtSeats;
        @BindView(R.id.btnJoin)
        TextView btnJoin;

        /**
         * Refreshed on every bind and read back by the click handlers.
         */
        int position;
        EventSession eventSession;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.imgBookmark)
        public void onBookmark() {
            // The null check makes taps do nothing before setListener has been called.
            if (listener != null) {
                listener.onSelectBookmarked(position, eventSession);
            }
        }

        @OnClick(R.id.btnJoin)
        public void onJoinSession() {
            if (listener != null) {
                listener.onJoinSession(position, eventSession);
            }
        }
    }
}
