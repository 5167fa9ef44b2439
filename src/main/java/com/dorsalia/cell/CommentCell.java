/*
 * Shows one Comment as a row of the comment_item layout: the author's name and picture, the
 * creation time, and a text comment, an image loaded from the comment's giphy url, or both. Nested
 * author data is read inside try blocks, so a comment without a user still renders with a blank
 * name and picture.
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

public class CommentCell extends SimpleCell<Comment, CommentCell.ViewHolder>
        implements Updatable<Comment> {

    public CommentCell(Comment comment) {
        super(comment);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.comment_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {
        if (payload != null) return;

        // The creation time is shown as day/month/year and then 24-hour time.
        String date = Utils.getFormattedEventDate(getItem().getCreatedAt(), "dd/MM/yyyy HH:mm");
        String name = "";
        String url = "";

        try {
            name = getItem().getUser().getData().getFirstName() + " " + getItem().getUser().getData().getLastName();
        } catch (Exception e) {
        }

        try {
            url = getItem().getUser().getData().getProfile().getData().getProfilePictureUrl();
        } catch (Exception e) {
        }

        // Both optional parts are hidden first because rows are reused; without this, a comment
        // with no text or image could show another comment's.
        holder.txtComment.setVisibility(View.GONE);
        holder.imgComment.setVisibility(View.GONE);

        holder.txtDate.setText(date);
        holder.txtName.setText(name);

        // The text shows only when the comment is non-empty; TextUtils.isEmpty treats null like an
        // empty string.
        if (!TextUtils.isEmpty(getItem().getComment())) {
            holder.txtComment.setText(getItem().getComment());
            holder.txtComment.setVisibility(View.VISIBLE);
        }

        Glide.with(MainApp.getInstance())
                .load(url)
                .into(holder.imgUser);

        // The image loads and appears only when a giphy url is present; a comment with both text
        // and a url shows both.
        if (!TextUtils.isEmpty(getItem().getGiphyUrl())) {
            Glide.with(MainApp.getInstance())
                    .load(getItem().getGiphyUrl())
                    .into(holder.imgComment);
            holder.imgComment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    // DiffUtil
    @Override
    public boolean areContentsTheSame(Comment newItem) {
        // Always false, so any update binds the row again in full; with the null payload from
        // getChangePayload, onBindViewHolder never takes its early return.
        return false;
    }

    @Override
    public Object getChangePayload(Comment newItem) {
        return null;
    }

    /**
     * Static, since it needs nothing from the enclosing cell: this row has no click handling.
     */
    public static class ViewHolder extends SimpleViewHolder {
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtDate)
        TextView txtDate;
        @BindView(R.id.txtComment)
        TextView txtComment;
        @BindView(R.id.imgUser)
        ImageView imgUser;
        @BindView(R.id.imgComment)
        ImageView imgComment;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
