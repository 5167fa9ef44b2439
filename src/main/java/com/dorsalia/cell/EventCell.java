/*
 * Binds one Event to a list row through SimpleCell. onBindViewHolder fills the date, time, name
 * and banner, then rebuilds a strip of overlapping attendee avatars. The strip is capped at
 * Config.MAX_ATTENDANCES_CIRCLE, with a "+N" counter for the remaining attendees. Finally it
 * chooses whether the strip and the joined or private label are visible. Each avatar is placed to
 * the right of the previous one by view id, so avatars must be added in order. Every update counts
 * as a full change with no payload.
 */
package com.dorsalia.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.Event;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

import java.util.List;

public class EventCell extends SimpleCell<Event, EventCell.ViewHolder> implements Updatable<Event> {

    public EventCell(Event item) {
        super(item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.event_item;
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, int position, Context context, Object payload) {
        // Generic view holder, ignore when payload contains incremental changes
        if (payload != null) {
            return;
        }


        // Date and time strings are both derived from the same start and end dates.
        String date = Utils.getEventDateStr(getItem().getStartDate(), getItem().getEndDate());
        String time = Utils.getEventTimeStr(getItem().getStartDate(), getItem().getEndDate());

        holder.txtDate.setText(date);
        holder.txtTime.setText(time);
        holder.txtEventName.setText(getItem().getName());

        Glide.with(MainApp.getInstance()).load(getItem().getBannerUrl()).into(holder.imgEvent);


        // Cleared first because the holder is reused; without it, avatars from an earlier event
        // would remain and the new ones would be added after them.
        holder.LayoutAttendances.removeAllViews();

        if (getItem().getAttendances() != null) {
            List<AttendancesData> attendances = getItem().getAttendances().getData();
            if (attendances != null) {
                // total starts at 1 and rises by one per avatar, so the ids run 99, 198, 297 and
                // so on, and are never zero.
                int total = 1;
                View lastAvatar = null;
                // limit is the smaller of the list size and the cap. With 7 attendees and a cap of
                // 4, four avatars are drawn; with 2 attendees, both are drawn.
                int limit = attendances.size() >= Config.MAX_ATTENDANCES_CIRCLE ? Config.MAX_ATTENDANCES_CIRCLE : attendances.size();
                for (int i = 0; i < limit; i++) {
                    AttendancesData participantsData = attendances.get(i);
                    // inflate attendee image view
                    @SuppressLint("InflateParams")
                    View avatarView = LayoutInflater.from(context).inflate(R.layout.user_image, null, false);
                    // The view is inflated without a parent, so it gets its layout params only
                    // when added to LayoutAttendances; the id set here is what the next avatar's
                    // RIGHT_OF rule and the counter refer to.
                    avatarView.setId(total * 99);
                    // get image view of attendee view
                    ImageView imgCircle = avatarView.findViewById(R.id.imgUser);
                    // add view inside layout
                    holder.LayoutAttendances.addView(avatarView);
                    // get layout params of circleImage
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarView.getLayoutParams();
                    // The cast above holds only while LayoutAttendances is a RelativeLayout, whose
                    // default params addView supplies. The first avatar keeps a zero margin.
                    if (i > 0) {
                        // overlap with the previous image by 13dp
                        params.setMargins(-Utils.dpToPx(context, 13), 0, 0, 0);
                    }
                    // lastAvatar is null only on the first pass, so the first avatar stays at the
                    // left edge and each later one anchors to the avatar added just before it.
                    if (lastAvatar != null) {
                        // set layout to RIGHT_OF last view added to layout
                        params.addRule(RelativeLayout.RIGHT_OF, lastAvatar.getId());
                    }
                    // set layoutparams to circleImage
                    avatarView.setLayoutParams(params);
                    // set circleImageview to last view
                    lastAvatar = avatarView;

                    // A null link in this attendee's user chain leaves the URL empty instead of
                    // failing the row; the avatar view is still added.
                    String userImage = "";
                    try {
                        userImage = participantsData.getUser().getData().getProfile().getData().getProfilePictureUrl();
                    } catch (Exception ignored) {

                    }

                    Glide.with(MainApp.getInstance()).load(userImage).into(imgCircle);

                    // Advanced after the avatar is placed, so the next avatar gets the next
                    // multiple of 99.
                    total += 1;
                }
                // Reached only with more than four attendees, so the loop ran four times and
                // lastAvatar is set for the RIGHT_OF rule.
                if (attendances.size() > Config.MAX_ATTENDANCES_CIRCLE) {
                    // get total remain records
                    int totalCount = attendances.size() - Config.MAX_ATTENDANCES_CIRCLE;
                    // The counter shows the attendees left over after the cap. For example, 7
                    // attendees with a cap of 4 give totalCount 3, and the label is "+" followed
                    // by the formatted 3.
                    @SuppressLint("InflateParams")
                    View counterView = LayoutInflater.from(context).inflate(R.layout.user_circle, null, false);
                    TextView txtUser = counterView.findViewById(R.id.txtUser);
                    txtUser.setText("+" + Utils.formatView(totalCount));
                    holder.LayoutAttendances.addView(counterView);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) counterView.getLayoutParams();
                    params.setMargins(-Utils.dpToPx(context, 13), 0, 0, 0);
                    // The counter gets the same negative margin as the avatars and sits right of
                    // the last avatar, so it continues the overlapping strip.
                    params.addRule(RelativeLayout.RIGHT_OF, lastAvatar.getId());
                    counterView.setLayoutParams(params);
                }
            }
        }

        // Only a passcode of exactly 1 marks the event private; any other value, including 0,
        // counts as public.
        boolean isPrivate = getItem().getPasscode() == 1;
        // Joined status is read from the same attendances object, which can be null here.
        boolean isJoin = Utils.isJoinEvent(getItem().getAttendances(), MainApp.getCurrentUserId());

        // Both start hidden on every bind, so a recycled row never keeps the previous event's
        // label or strip.
        holder.LayoutAttendances.setVisibility(View.GONE);
        holder.txtJoined.setVisibility(View.GONE);

        // A private event the user joined shows the star "joined" label and the avatars. A private
        // event not joined shows the private label without an icon and keeps the avatars hidden. A
        // public event always shows the avatars and adds the star label only when joined.
        if (isPrivate) {
            if (isJoin) {
                holder.txtJoined.setText(context.getString(R.string.joined));
                holder.txtJoined.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_star, 0, 0, 0);
                holder.txtJoined.setCompoundDrawablePadding(Utils.dp2px(context, 5));
                holder.txtJoined.setVisibility(View.VISIBLE);
                holder.LayoutAttendances.setVisibility(View.VISIBLE);
            } else {
                holder.txtJoined.setText(context.getString(R.string.private_label));
                // Clears any star left on a recycled label by an earlier joined event.
                holder.txtJoined.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.txtJoined.setCompoundDrawablePadding(Utils.dp2px(context, 5));
                holder.txtJoined.setVisibility(View.VISIBLE);
            }
        } else {
            holder.LayoutAttendances.setVisibility(View.VISIBLE);
            if (isJoin) {
                holder.txtJoined.setText(context.getString(R.string.joined));
                holder.txtJoined.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_star, 0, 0, 0);
                holder.txtJoined.setCompoundDrawablePadding(Utils.dp2px(context, 5));
                holder.txtJoined.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(Event newItem) {
        // Always false, so each update rebinds the whole row, including rebuilding the avatar
        // strip from scratch.
        return false;
    }

    @Override
    public Object getChangePayload(Event newItem) {
        return null;
    }

    public static class ViewHolder extends SimpleViewHolder {

        @BindView(R.id.txtDate)
        TextView txtDate;

        @BindView(R.id.txtTime)
        TextView txtTime;

        @BindView(R.id.LayoutAttendances)
        ViewGroup LayoutAttendances;

        @BindView(R.id.txtEventName)
        TextView txtEventName;

        @BindView(R.id.txtJoined)
        TextView txtJoined;

        @BindView(R.id.imgEvent)
        ImageView imgEvent;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
