/*
 * Displays Event items as EventCell rows in a SimpleRecyclerView and forwards a tapped row's Event
 * to an EventListener. setData only swaps the held list, so notifyDataSetChanged must follow to
 * clear and rebuild the cells.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.EventCell;
import com.dorsalia.data.Event;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class EventAdapter {
    
    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    /**
     * Points at the caller's list; changes made to it show up at the next rebuild, not before.
     */
    private ArrayList<Event> arrData;
    
    private EventListener listener;

    
    public EventAdapter(Context context, SimpleRecyclerView recyclerview, ArrayList<Event> array){
        this.context = context;
        this.mRecyclerView = recyclerview;
        setData(array);
    }
    
    public void setData(ArrayList<Event> array){
        // Null is treated as no events, so the rebuild yields zero cells.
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
        // Every call drops all cells and rebuilds them, one per event in list order.
        mRecyclerView.removeAllCells();
        for (Event ev : arrData) {
            EventCell cell = new EventCell(ev);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<EventCell, EventCell.ViewHolder, Event>() {
                @Override
                public void onCellClicked(EventCell cell, EventCell.ViewHolder viewHolder, Event data) {
                    // Looked up at tap time, so setListener may come before or after the rebuild.
                    if(listener != null)    listener.onSelect(data);
                }
            });
            mRecyclerView.addCell(cell);
        }

    }
    
    public interface EventListener{
        void onSelect(Event ev);
    }
}
