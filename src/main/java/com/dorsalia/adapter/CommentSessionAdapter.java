/*
 * Turns a list of Comment items into CommentSessionCell rows inside a SimpleRecyclerView and
 * reports taps through AdapterListener.onSelect. Nothing is drawn until notifyDataSetChanged,
 * which removes every existing cell and adds one per comment in list order.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.CommentSessionCell;
import com.dorsalia.data.Comment;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class CommentSessionAdapter {

    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    /**
     * Caller-owned list, held without copying; replaced by an empty list when given null.
     */
    private ArrayList<Comment> arrData;

    private AdapterListener listener;

    public CommentSessionAdapter(Context context, SimpleRecyclerView recyclerview, ArrayList<Comment> array) {
        this.context = context;
        this.mRecyclerView = recyclerview;
        setData(array);
    }

    public void setData(ArrayList<Comment> array) {
        // Substituting an empty list means a later rebuild shows no rows instead of throwing.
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
        // Removing first keeps repeated rebuilds from stacking duplicate rows.
        mRecyclerView.removeAllCells();
        for (Comment ev : arrData) {
            CommentSessionCell cell = new CommentSessionCell(ev);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<CommentSessionCell, CommentSessionCell.ViewHolder, Comment>() {
                @Override
                public void onCellClicked(CommentSessionCell cell, CommentSessionCell.ViewHolder viewHolder, Comment data) {
                    // The tap passes the cell's own Comment and is ignored while no listener is
                    // set.
                    if (listener != null) listener.onSelect(data);
                }
            });
            mRecyclerView.addCell(cell);
        }
    }

    public interface AdapterListener {
        void onSelect(Comment data);
    }
}
