/*
 * Shows one photo-gallery comment: the commenter's full name and avatar, a formatted creation
 * time, and a body. The body may be text, an image from the item's Giphy URL, both, or neither.
 * Name and avatar come from a nested chain of user data, and any failure along that chain leaves
 * the value empty instead of stopping the bind. The item's id is used as the row id.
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

import com.dorsalia.data.PhotoGalleryComment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

public class PhotoCommentCell extends SimpleCell<PhotoGalleryComment, PhotoCommentCell.ViewHolder> implements Updatable<PhotoGalleryComment> {

    public PhotoCommentCell(PhotoGalleryComment item) {
        super(item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, int position, Context context, Object payload) {
        if (payload != null) return;

        String date = Utils.getFormattedEventDate(getItem().getCreatedAt(), "dd/MM/yyyy HH:mm");
        String name = "";
        String avatar = "";
        // First and last name are joined with one space, so "A" and "B" give "A B"; if any step of
        // the chain throws, the name stays "" and the label is blank.
        try {name = getItem().getUser().getData().getFirstName() + " " + getItem().getUser().getData().getLastName();} catch (Exception e) {}
        // The avatar has the same guard; on failure, the empty string is still handed to Glide
        // below.
        try {avatar = getItem().getUser().getData().getProfile().getData().getProfilePictureUrl();} catch (Exception e) {}

        // Both optional parts start hidden on every bind, so a reused holder does not keep the
        // previous comment's text or image.
        viewHolder.txtComment.setVisibility(View.GONE);
        viewHolder.imgComment.setVisibility(View.GONE);
        viewHolder.txtDate.setText(date);
        viewHolder.txtName.setText(name);
        // TextUtils.isEmpty treats null and "" alike, so either one keeps the text hidden.
        if (!TextUtils.isEmpty(getItem().getComment())) {
            viewHolder.txtComment.setText(getItem().getComment());
            viewHolder.txtComment.setVisibility(View.VISIBLE);
        }
        Glide.with(MainApp.getInstance()).load(avatar).into(viewHolder.imgUser);

        // The image is loaded and shown only when the item has a non-empty Giphy URL.
        if (!TextUtils.isEmpty(getItem().getGiphyUrl())) {
            Glide.with(MainApp.getInstance()).load(getItem().getGiphyUrl()).into(viewHolder.imgComment);
            viewHolder.imgComment.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(PhotoGalleryComment newItem) {
        // Every replacement comment is reported as having changed content.
        return false;
    }

    @Override
    public Object getChangePayload(PhotoGalleryComment newItem) {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.photo_comment_item;
    }


    public static class ViewHolder extends SimpleViewHolder {
        @BindView(R.id.imgUser)
        ImageView imgUser;
        @BindView(R.id.imgComment)
        ImageView imgComment;
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtDate)
        TextView txtDate;
        @BindView(R.id.txtComment)
        TextView txtComment;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
