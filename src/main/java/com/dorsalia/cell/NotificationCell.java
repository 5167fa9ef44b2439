/*
 * Shows one notification in a SimpleCell-based list: its title, its message, the time of day taken
 * from its date, and an optional icon image loaded with Glide. The ViewHolder binds its four views
 * through ButterKnife when it is created. onBindViewHolder then copies the current item into them,
 * and the item's id serves as the row id.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.data.NotificationData;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

import java.text.SimpleDateFormat;

public class NotificationCell extends SimpleCell<NotificationData, NotificationCell.ViewHolder> implements Updatable<NotificationData> {

    public NotificationCell(NotificationData item) {
        super(item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, int position, Context context, Object payload) {
        // A non-null payload asks for a partial update; this cell has nothing to apply for one and
        // leaves the views as they are.
        if (payload != null) return;

        // Only hour and minute are shown, on a 24-hour clock, so 9:05 pm comes out as "21:05".
        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
        String time = "";
        // If formatting throws, the time label is set to an empty string instead.
        try {time = sdfTime.format(getItem().getDate());} catch (Exception e) {}

        String title = getItem().getTitle();
        String message = getItem().getMessage();
        String icon = getItem().getIcon();


        viewHolder.txtTitle.setText(title);
        viewHolder.txtMessage.setText(message);
        viewHolder.txtTime.setText(time);
        // The icon is hidden first because the holder is reused: without this, an item with no
        // icon would keep the previous item's image visible.
        viewHolder.imgIcon.setVisibility(View.GONE);
        if (icon != null && icon.length() > 0) {
            Glide.with(MainApp.getInstance()).load(getItem().getIcon()).into(viewHolder.imgIcon);
            viewHolder.imgIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(NotificationData newItem) {
        // Every replacement notification is reported as having changed content.
        return false;
    }

    @Override
    public Object getChangePayload(NotificationData newItem) {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.notification_item;
    }


    public static class ViewHolder extends SimpleViewHolder {
        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtTime)
        TextView txtTime;
        @BindView(R.id.txtMessage)
        TextView txtMessage;
        @BindView(R.id.imgIcon)
        ImageView imgIcon;

        ViewHolder(View itemView) {
            super(itemView);
            // This must run in the constructor so the fields are set before onBindViewHolder reads
            // them.
            ButterKnife.bind(this, itemView);
        }
    }
}
