/*
 * Binds one Event to a profile list row and reports taps on its bookmark label. onBindViewHolder
 * stores the position and event on the holder and fills the date, time, name, banner and a
 * bookmark-count label. A later tap on txtBookmarked calls onBookmarked, which passes those stored
 * values to the EventListener given through setListener.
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
import butterknife.OnClick;

import com.dorsalia.adapter.EventProfileAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

public class EventProfileCell extends SimpleCell<Event, EventProfileCell.ViewHolder> implements Updatable<Event> {

    /**
     * Optional; while no listener is set, bookmark taps do nothing.
     */
    EventProfileAdapter.EventListener listener;


    public EventProfileCell(Event item) {
        super(item);
    }

    public void setListener(EventProfileAdapter.EventListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.profile_event_item;
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final int position, Context context, Object payload) {
        // Generic view holder, ignore when payload contains incremental changes
        if (payload != null) {
            return;
        }

        // Stored because the click handler runs later without bind arguments; it reports the row
        // and event of the latest bind.
        holder.position = position;

        holder.event = getItem();

        String date = Utils.getEventDateStr(getItem().getStartDate(), getItem().getEndDate());
        String time = Utils.getEventTimeStr(getItem().getStartDate(), getItem().getEndDate());

        holder.txtDate.setText(date);
        holder.txtTime.setText(time);
        holder.txtEventName.setText(getItem().getName());

        Glide.with(MainApp.getInstance()).load(getItem().getBannerUrl()).into(holder.imgEvent);

        // A total above zero is formatted into the string, so 3 gives the see-bookmarked text with
        // 3; zero or below shows the no-more text instead.
        if (getItem().getSessionBookmarkTotal() > 0) {
            holder.txtBookmarked.setText(context.getString(R.string.see_bookmarked_sessions, getItem().getSessionBookmarkTotal()));
        } else {
            holder.txtBookmarked.setText(context.getString(R.string.no_more_bookmarked_sessions));
        }
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(Event newItem) {
        // Always false, so each update forces a full rebind, which also refreshes the stored
        // position and event.
        return false;
    }

    @Override
    public Object getChangePayload(Event newItem) {
        return null;
    }

    /**
     * Not static: onBookmarked reads listener from the enclosing cell instance that created this
     * holder.
     */
    public class ViewHolder extends SimpleViewHolder {

        int position;

        Event event;

        @BindView(R.id.txtDate)
        TextView txtDate;

        @BindView(R.id.txtTime)
        TextView txtTime;

        @BindView(R.id.txtEventName)
        TextView txtEventName;

        @BindView(R.id.txtBookmarked)
        TextView txtBookmarked;

        @BindView(R.id.imgEvent)
        ImageView imgEvent;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.txtBookmarked)
        public void onBookmarked() {
            // position and event are the ones set by the last onBindViewHolder; before any bind
            // they are 0 and null.
            if (listener != null)
                listener.onSelectBookmarked(position, event);
        }
    }
}
