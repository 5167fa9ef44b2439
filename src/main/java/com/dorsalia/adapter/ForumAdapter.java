/*
 * Shows EventSession items as ForumCell rows in a SimpleRecyclerView and forwards a tap on a row
 * to AdapterListener.onSelect with that row's session. setData only swaps the held list, so the
 * caller follows it with notifyDataSetChanged to rebuild all cells.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.ForumCell;
import com.dorsalia.data.EventSession;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class ForumAdapter {

    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    /**
     * Never null after setData; holds the caller's list itself.
     */
    private ArrayList<EventSession> arrData;

    private AdapterListener listener;

    public ForumAdapter(Context context, SimpleRecyclerView recyclerview, ArrayList<EventSession> array) {
        this.context = context;
        this.mRecyclerView = recyclerview;
        setData(array);
    }

    public void setData(ArrayList<EventSession> array) {
        // A null argument leaves an empty list, so a rebuild simply shows nothing.
        if (array == null) {
            this.arrData = new ArrayList<>();
        } else {
            this.arrData = array;
        }
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        // Each rebuild starts from an empty view, so rows are never duplicated.
        mRecyclerView.removeAllCells();
        for (EventSession ev : arrData) {
            ForumCell cell = new ForumCell(ev);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<ForumCell, ForumCell.ViewHolder, EventSession>() {
                @Override
                public void onCellClicked(ForumCell cell, ForumCell.ViewHolder viewHolder, EventSession data) {
                    // Checked at tap time, so the listener may be attached after the rows exist.
                    if (listener != null) listener.onSelect(data);
                }
            });
            mRecyclerView.addCell(cell);
        }
    }

    public interface AdapterListener {
        void onSelect(EventSession data);
    }
}
