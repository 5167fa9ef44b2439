/*
 * Builds a SimpleRecyclerView's content from a list of Performer items, one PerformerCell per
 * item. setData stores the list (null becomes an empty list) and setListener stores the callback.
 * Only notifyDataSetChanged changes the view, so it must follow either of them. A tap on a cell
 * calls onSelect with that cell's performer, and the same listener is also handed to every cell.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.PerformerCell;
import com.dorsalia.data.Performer;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class PerformerAdapter {

    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    private AdapterListener listener;

    /**
     * The caller's own list, kept by reference, so edits made to it later show up at the next
     * notifyDataSetChanged.
     */
    private ArrayList<Performer> arrData;
    public static final int TYPE_FACEBOOK = 1, TYPE_TWITTER = 2,TYPE_LINKEDIN = 3, TYPE_INSTAGRAM = 4;

    public PerformerAdapter(Context context, SimpleRecyclerView mRecyclerView, ArrayList<Performer> arrData) {
        this.context = context;
        this.mRecyclerView = mRecyclerView;
        setData(arrData);
    }

    public void setData(ArrayList<Performer> arrData) {
        if (arrData == null) {
            this.arrData = new ArrayList<Performer>();
        } else {
            this.arrData = arrData;
        }
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Removes every cell, then adds one per item in list order; an empty list leaves the view
     * empty. Each cell receives the listener held at rebuild time, while the tap handler reads the
     * adapter's field at the moment of the tap.
     */
    public void notifyDataSetChanged() {
        mRecyclerView.removeAllCells();
        for (final Performer performer : arrData) {
            PerformerCell performerCell = new PerformerCell(performer);
            performerCell.setListener(listener);
            performerCell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<PerformerCell, PerformerCell.ViewHolder, Performer>() {
                @Override
                public void onCellClicked(PerformerCell cell, PerformerCell.ViewHolder viewHolder, Performer item) {
                    if (listener != null) {
                        // Passes the performer captured by this loop pass, which ties each tap to
                        // the item its cell was built from.
                        listener.onSelect(performer);
                    }
                }
            });
            mRecyclerView.addCell(performerCell);
        }
    }

    public interface AdapterListener {
        void onSelect(Performer performer);

        void onSocialMediaClicked(int position, Performer performer, int type);
    }
}
