/*
 * Turns a list of ReviewPreset items into ReviewCell rows inside a SimpleRecyclerView. setData
 * stores the list (null becomes empty), and only notifyDataSetChanged draws it, also handing the
 * current AdapterListener to each cell. Taps on a row arrive as onSelect with that row's preset;
 * the cells receive the same listener object.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.ReviewCell;
import com.dorsalia.data.ReviewAnswer;
import com.dorsalia.data.ReviewPreset;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class ReviewAdapter {
    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    private ReviewAdapter.AdapterListener listener;

    private ArrayList<ReviewPreset> arrData;

    public ReviewAdapter(Context context, SimpleRecyclerView mRecyclerView, ArrayList<ReviewPreset> arrData) {
        this.context = context;
        this.mRecyclerView = mRecyclerView;
        setData(arrData);
    }

    /**
     * Replaces the backing list by reference without touching the view; nothing is shown until the
     * next rebuild.
     */
    public void setData(ArrayList<ReviewPreset> arrData) {
        if (arrData == null) {
            this.arrData = new ArrayList<ReviewPreset>();
        } else {
            this.arrData = arrData;
        }
    }

    public void setListener(ReviewAdapter.AdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds from scratch: all cells are removed and one is added per preset in list order. A
     * listener set after this call reaches the tap handler at once, but it reaches the cells only
     * at the next rebuild.
     */
    public void notifyDataSetChanged() {
        mRecyclerView.removeAllCells();
        for (final ReviewPreset currentData : arrData) {
            ReviewCell cell = new ReviewCell(currentData);
            cell.setListener(listener);


            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<ReviewCell, ReviewCell.ViewHolder, ReviewPreset>() {
                @Override
                public void onCellClicked(ReviewCell cell, ReviewCell.ViewHolder viewHolder, ReviewPreset item) {
                    if (listener != null) {
                        // Reports the preset captured for this row in the loop, not the item
                        // argument.
                        listener.onSelect(currentData);
                    }
                }
            });
            mRecyclerView.addCell(cell);
        }
    }

    public interface AdapterListener {
        void onSelect(ReviewPreset reviewPreset);
        void onText(int position, String text);
        void onChooseOption(int position, boolean isSelected, ReviewAnswer answer);
    }

}
