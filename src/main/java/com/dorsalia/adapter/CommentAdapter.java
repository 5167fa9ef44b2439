/*
 * Shows a list of Comment items in a SimpleRecyclerView, one CommentCell each, and forwards a
 * tapped cell's Comment to an AdapterListener. setData and setListener may run in either order
 * before notifyDataSetChanged, which wipes and rebuilds all cells.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.CommentCell;
import com.dorsalia.data.Comment;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class CommentAdapter {

    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    /**
     * The caller's list, kept by reference; never null once setData has run.
     */
    private ArrayList<Comment> arrData;

    private AdapterListener listener;

    public CommentAdapter(Context context, SimpleRecyclerView recyclerview, ArrayList<Comment> array){
        this.context = context;
        this.mRecyclerView = recyclerview;
        setData(array);
    }

    public void setData(ArrayList<Comment> array){
        // Null becomes an empty list, giving zero cells on rebuild rather than a crash; no redraw
        // happens here.
        if(array == null){
            this.arrData = new ArrayList<>();
        } else {
            this.arrData = array;
        }
    }

    public void setListener(AdapterListener listener){
        this.listener = listener;
    }

    public void notifyDataSetChanged() {
        mRecyclerView.removeAllCells();
        for (Comment ev : arrData) {
            CommentCell cell = new CommentCell(ev);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<CommentCell, CommentCell.ViewHolder, Comment>() {
                @Override
                public void onCellClicked(CommentCell cell, CommentCell.ViewHolder viewHolder, Comment data) {
                    // Reads the listener field when the tap happens, so a listener set after the
                    // rebuild still receives taps; with none set, the tap is dropped.
                    if(listener != null)    listener.onSelect(data);
                }
            });
            mRecyclerView.addCell(cell);
        }
    }

    public interface AdapterListener{
        void onSelect(Comment data);
    }
}
