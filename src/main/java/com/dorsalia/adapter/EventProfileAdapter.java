/*
 * Builds EventProfileCell rows in a SimpleRecyclerView from a list of Event items and gives an
 * EventListener both to each cell and to each row's tap handler. The cell gets the listener when
 * it is built, so setListener should come before notifyDataSetChanged, which clears and rebuilds
 * every cell.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.EventProfileCell;
import com.dorsalia.data.Event;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class EventProfileAdapter {
    
    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    /**
     * Caller's list reference, empty rather than null after setData.
     */
    private ArrayList<Event> arrData;
    
    private EventListener listener;

    
    public EventProfileAdapter(Context context, SimpleRecyclerView recyclerview, ArrayList<Event> array){
        this.context = context;
        this.mRecyclerView = recyclerview;
        setData(array);
    }
    
    public void setData(ArrayList<Event> array){
        if(array == null){
            this.arrData = new ArrayList<>();
        } else {
            this.arrData = array;
        }
    }
    
    public void setListener(EventListener listener){
        this.listener = listener;
    }
    
    public void notifyDataSetChanged() {
        mRecyclerView.removeAllCells();
        for (Event ev : arrData) {
            EventProfileCell cell = new EventProfileCell(ev);
            // Passes the listener held at rebuild time; a listener set later reaches the cell only
            // after another rebuild.
            cell.setListener(listener);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<EventProfileCell, EventProfileCell.ViewHolder, Event>() {
                @Override
                public void onCellClicked(EventProfileCell cell, EventProfileCell.ViewHolder viewHolder, Event data) {
                    // Row taps read the field at tap time and send the event to onSelect; with no
                    // listener they are ignored.
                    if(listener != null)    listener.onSelect(data);
                }
            });
            mRecyclerView.addCell(cell);
        }

    }
    
    public interface EventListener{
        void onSelect(Event ev);
        void onSelectBookmarked(int position, Event eventData);
    }
}
