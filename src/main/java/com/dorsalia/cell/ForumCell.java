/*
 * Renders one event session as a forum row. The row shows the session name, a read-comments text
 * that gives the count of new comments when there are any, and a posted-comment count. It also
 * shows a stack of overlapping attendee avatars capped at Config.MAX_ATTENDANCES_CIRCLE_FORUM,
 * with a "+N" bubble for the rest. The new-comment count comes from MainApp.loadSessionNewComment
 * keyed by session id. The avatars and posted count come from the session's comment attendances,
 * and the posted count stays 0 when there is no list.
 */
package com.dorsalia.cell;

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
import com.dorsalia.data.EventSession;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

import java.util.List;

public class ForumCell extends SimpleCell<EventSession, ForumCell.ViewHolder> implements Updatable<EventSession> {

    public ForumCell(EventSession item) {
        super(item);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.forum_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {
        // A non-null payload skips the bind; getChangePayload returns null, so binds are always
        // full.
        if (payload != null) {
            return;
        }

        holder.txtName.setText(getItem().getName());

        // Example: a stored count of 4 selects read_new_comment filled with 4, while 0 or less
        // selects read_all_comment.
        long newCommentCount = MainApp.loadSessionNewComment(getItem().getId());
        if (newCommentCount > 0) {
            holder.txtReadComment.setText(context.getString(R.string.read_new_comment, newCommentCount));
        }else {
            holder.txtReadComment.setText(context.getString(R.string.read_all_comment));
        }

        // Reset on every bind because the holder is reused: avatars are removed, the container is
        // hidden and the count is set to 0, and the blocks below restore them only when
        // attendances exist.
        holder.LayoutAttendances.setVisibility(View.GONE);
        holder.LayoutAttendances.removeAllViews();

        // String.format fills 0 into the resource text; this is replaced by the list size when a
        // list exists.
        holder.txtPostedComment.setText(String.format(context.getString(R.string.posted_comment_session), 0));

        if (getItem().getAttendancesComments() != null) {
            List<AttendancesData> attendancesList  = getItem().getAttendancesComments();
            if (attendancesList != null) {
                // total is the smaller of the list size and the cap; the loop draws that many
                // avatars, and the block after it adds the overflow bubble.
                int total = attendancesList.size() >= Config.MAX_ATTENDANCES_CIRCLE_FORUM ? Config.MAX_ATTENDANCES_CIRCLE_FORUM : attendancesList.size(); // show at most 3 users
                View topItem = null; // to hold last shown item

                for (int i = 0; i < total; i++) {
                    final AttendancesData attendance = attendancesList.get(i);
                    final View v = LayoutInflater.from(context).inflate(R.layout.user_image, null, false);
                    v.setId((i + 1) * 99); // unique id so the next item can be placed to its right

                    final ImageView imgUser = (ImageView) v.findViewById(R.id.imgUser);

                    // Added before its params are read, because a view inflated with no root has
                    // none until addView supplies the parent's defaults; the cast needs
                    // LayoutAttendances to be a RelativeLayout.
                    holder.LayoutAttendances.addView(v);

                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    if (i > 0) {
                        layoutParams.setMargins(-Utils.dpToPx(context, 13), 0, 0, 0); // negative left margin to overlap the previous image
                    }

                    // Each avatar after the first is placed to the right of the previous one, and
                    // with the negative margin this forms the overlapping row.
                    if (topItem != null) {
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, topItem.getId());
                    }
                    v.setLayoutParams(layoutParams);

                    String url = "";
                    try {
                        // A missing link anywhere in the user-to-profile chain leaves url empty,
                        // and the load still runs.
                        url = attendance.getUser().getData().getProfile().getData().getProfilePictureUrl();
                    }catch (Exception e) {}

                    Glide.with(MainApp.getInstance())
                            .load(url)
                            .into(imgUser);

                    topItem = v;
                }

                // Example: if the cap were 3, ten attendances would give three avatars and a
                // bubble reading +7, placed to the right of the third.
                if (attendancesList.size() > Config.MAX_ATTENDANCES_CIRCLE_FORUM) {
                    int Count = attendancesList.size() - Config.MAX_ATTENDANCES_CIRCLE_FORUM;
                    final View v = LayoutInflater.from(context).inflate(R.layout.user_circle, null, false);

                    final TextView txtUser = (TextView) v.findViewById(R.id.txtUser);
                    txtUser.setText("+" + Utils.formatView(Count));

                    holder.LayoutAttendances.addView(v);

                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();

                    layoutParams.setMargins(-Utils.dpToPx(context, 13), 0, 0, 0); // negative left margin to overlap the previous image
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, topItem.getId());
                    v.setLayoutParams(layoutParams);
                }

                // An empty list keeps the container hidden but still shows the posted-comment text
                // with 0.
                if (attendancesList.size() > 0) {
                    holder.LayoutAttendances.setVisibility(View.VISIBLE);
                }

                // The posted count is the full list size, including attendances beyond the cap.
                holder.txtPostedComment.setText(String.format(context.getString(R.string.posted_comment_session), attendancesList.size()));
                holder.txtPostedComment.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected long getItemId() {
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

    public static class ViewHolder extends SimpleViewHolder {

        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtPostedComment)
        TextView txtPostedComment;
        @BindView(R.id.txtReadComment)
        TextView txtReadComment;
        @BindView(R.id.LayoutAttendances)
        ViewGroup LayoutAttendances;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
