/*
 * Shows NotificationData items as NotificationCell rows in a SimpleRecyclerView and hands a tapped
 * row's data to AdapterListener.onSelect. The caller sets the list, then calls
 * notifyDataSetChanged, which discards all cells and builds one per notification in list order.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.NotificationCell;
import com.dorsalia.data.NotificationData;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class NotificationAdapter {

    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    /**
     * Caller's list reference, never null after setData; edits to it appear only after a rebuild.
     */
    private ArrayList<NotificationData> arrData;

    private AdapterListener listener;

    public NotificationAdapter(Context context, SimpleRecyclerView recyclerview, ArrayList<NotificationData> array) {
        this.context = context;
        this.mRecyclerView = recyclerview;
        setData(array);
    }

    public void setData(ArrayList<NotificationData> array) {
        // A null list is kept as empty, so the rebuild loop runs zero times instead of throwing.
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
        // Without this removal, each rebuild would append a second copy of every row.
        mRecyclerView.removeAllCells();
        for (NotificationData ev : arrData) {
            NotificationCell cell = new NotificationCell(ev);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<NotificationCell, NotificationCell.ViewHolder, NotificationData>() {
                @Override
                public void onCellClicked(NotificationCell cell, NotificationCell.ViewHolder viewHolder, NotificationData data) {
                    // The listener field is read at tap time, so it may be set before or after the
                    // rebuild; with none set, taps do nothing.
                    if (listener != null) listener.onSelect(data);
                }
            });
            mRecyclerView.addCell(cell);
        }
    }

    public interface AdapterListener {
        void onSelect(NotificationData data);
    }
}
