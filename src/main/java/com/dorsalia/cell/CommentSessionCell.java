/*
 * Binds one Comment to a list row through SimpleCell. The cell supplies the row layout and a
 * ViewHolder whose views ButterKnife fills on creation, and onBindViewHolder writes the date,
 * author name, avatar, text and GIF into those views. Text and GIF are each optional and start
 * hidden on every bind. The Updatable methods report every item as changed and return no payload,
 * so updates from this cell always take the full rebind path.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.data.Comment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

public class CommentSessionCell extends SimpleCell<Comment, CommentSessionCell.ViewHolder> implements Updatable<Comment> {

    public CommentSessionCell(Comment item) {
        super(item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.comment_session_item;
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, int position, Context context, Object payload) {
        // Generic view holder, ignore when payload contains incremental changes
        if (payload != null) {
            // Any non-null payload skips the whole bind; getChangePayload below always returns
            // null, so updates from this cell never stop here.
            return;
        }

        String date = Utils.getFormattedEventDate(getItem().getCreatedAt(), "dd/MM/yyyy HH:mm");
        String name = "";
        String userImage = "";

        // A null anywhere in the user and data chain throws and is caught, which leaves name
        // empty; a present user with a null first or last name still concatenates, so a null last
        // name shows as the word "null" after the space.
        try {
            name = getItem().getUser().getData().getFirstName() + " " + getItem().getUser().getData().getLastName();
        } catch (Exception ignored) {

        }

        // Same pattern for the avatar: any missing link leaves userImage empty, and that empty
        // string is still passed to Glide below.
        try {
            userImage = getItem().getUser().getData().getProfile().getData().getProfilePictureUrl();
        } catch (Exception ignored) {

        }

        // Hidden first on every bind because the holder is reused across rows; without this, a
        // comment with no text or GIF would keep the previous comment's views visible.
        holder.txtComment.setVisibility(View.GONE);
        holder.imgComment.setVisibility(View.GONE);
        holder.txtDate.setText(date);
        holder.txtName.setText(name);

        if (!TextUtils.isEmpty(getItem().getComment())) {
            holder.txtComment.setText(getItem().getComment());
            holder.txtComment.setVisibility(View.VISIBLE);

        }

        Glide.with(MainApp.getInstance()).load(userImage).into(holder.imgUser);

        // The GIF is checked independently of the text, so a row can show text, a GIF, both or
        // neither.
        if (!TextUtils.isEmpty(getItem().getGiphyUrl())) {
            Glide.with(MainApp.getInstance()).load(getItem().getGiphyUrl()).into(holder.imgComment);
            holder.imgComment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(Comment newItem) {
        // Always false, so every update counts as a change and the row is bound again in full.
        return false;
    }

    @Override
    public Object getChangePayload(Comment newItem) {
        return null;
    }

    public static class ViewHolder extends SimpleViewHolder {

        @BindView(R.id.txtDate)
        TextView txtDate;

        @BindView(R.id.txtName)
        TextView txtName;

        @BindView(R.id.txtComment)
        TextView txtComment;

        @BindView(R.id.imgUser)
        ImageView imgUser;

        @BindView(R.id.imgComment)
        ImageView imgComment;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
