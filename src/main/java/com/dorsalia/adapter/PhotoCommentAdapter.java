/*
 * Fills a SimpleRecyclerView with one PhotoCommentCell per PhotoGalleryComment and reports taps
 * through AdapterListener.onSelect. setData stores the list, turning null into an empty list, and
 * the view changes only when notifyDataSetChanged rebuilds it.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.PhotoCommentCell;
import com.dorsalia.data.PhotoGalleryComment;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class PhotoCommentAdapter {
    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    private AdapterListener listener;

    private ArrayList<PhotoGalleryComment> arrData;

    public PhotoCommentAdapter(Context context, SimpleRecyclerView mRecyclerView, ArrayList<PhotoGalleryComment> arrData) {
        this.context = context;
        this.mRecyclerView = mRecyclerView;
        setData(arrData);
    }

    /**
     * Keeps the given list by reference rather than copying it; call notifyDataSetChanged
     * afterwards to show it.
     */
    public void setData(ArrayList<PhotoGalleryComment> arrData) {
        if (arrData == null) {
            this.arrData = new ArrayList<PhotoGalleryComment>();
        } else {
            this.arrData = arrData;
        }
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Every call discards all cells and re-adds them in list order, so repeated calls never
     * duplicate rows. The cells get no listener of their own; only taps are forwarded.
     */
    public void notifyDataSetChanged() {
        mRecyclerView.removeAllCells();
        for (final PhotoGalleryComment comment : arrData) {
            PhotoCommentCell cell = new PhotoCommentCell(comment);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<PhotoCommentCell, PhotoCommentCell.ViewHolder, PhotoGalleryComment>() {
                @Override
                public void onCellClicked(PhotoCommentCell cell, PhotoCommentCell.ViewHolder viewHolder, PhotoGalleryComment item) {
                    // Reads the adapter's field at tap time, so a listener set after the rebuild
                    // still receives taps, and a null one makes taps do nothing.
                    if (PhotoCommentAdapter.this.listener != null) {
                        PhotoCommentAdapter.this.listener.onSelect(comment);
                    }
                }
            });
            mRecyclerView.addCell(cell);
        }
    }

    public interface AdapterListener {
        void onSelect(PhotoGalleryComment comment);
    }
}
