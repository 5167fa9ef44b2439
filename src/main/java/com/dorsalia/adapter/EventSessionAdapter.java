/*
 * Renders EventSession items as EventSessionCell rows in a SimpleRecyclerView, building each cell
 * with the adapter's membership and rsvp flags and its AdapterListener. The flags and the listener
 * reach the cells only when notifyDataSetChanged clears and rebuilds them, so setters must run
 * before that call. setMembership triggers the rebuild itself when the flag changes.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.EventSessionCell;
import com.dorsalia.data.EventSession;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class EventSessionAdapter {

    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    private ArrayList<EventSession> arrData;

    private AdapterListener listener;
    /**
     * Both flags start false; the three-argument constructor leaves them so, and rsvp can be set
     * only through the five-argument one.
     */
    private boolean membership = false;
    private boolean rsvp = false;

    public EventSessionAdapter(Context context, SimpleRecyclerView recyclerview, ArrayList<EventSession> array) {
        this.context = context;
        this.mRecyclerView = recyclerview;
        setData(array);
    }

    public EventSessionAdapter(Context context, SimpleRecyclerView recyclerview, ArrayList<EventSession> array, boolean membership, boolean rsvp) {
        this.context = context;
        this.mRecyclerView = recyclerview;
        // The list is stored before the flags, but nothing is drawn here either way; the caller
        // still triggers the first rebuild.
        setData(array);
        this.membership = membership;
        this.rsvp = rsvp;
    }

    public void setData(ArrayList<EventSession> array) {
        if (array == null) {
            this.arrData = new ArrayList<>();
        } else {
            this.arrData = array;
        }
    }

    public void setMembership(boolean value) {
        // An unchanged value skips the costly full rebuild; a real change redraws all cells at
        // once with the new flag.
        if (this.membership != value) {
            this.membership = value;
            notifyDataSetChanged();
        }
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        mRecyclerView.removeAllCells();
        for (EventSession ev : arrData) {
            // Each cell takes the flag values in effect at this moment; later changes need another
            // rebuild.
            EventSessionCell cell = new EventSessionCell(ev, membership, rsvp);
            cell.setListener(listener);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<EventSessionCell, EventSessionCell.ViewHolder, EventSession>() {
                @Override
                public void onCellClicked(EventSessionCell cell, EventSessionCell.ViewHolder viewHolder, EventSession data) {
                    // Taps read the listener field when they happen and pass the row's session.
                    if (listener != null) listener.onSelect(data);
                }
            });
            mRecyclerView.addCell(cell);
        }

    }

    public interface AdapterListener {
        void onSelect(EventSession data);

        void onJoinSession(int position, EventSession data);

        void onSelectBookmarked(int position, EventSession data);
    }
}
