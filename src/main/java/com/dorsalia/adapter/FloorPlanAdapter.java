/*
 * Lists FloorPlan items as FloorPlanCell rows in a SimpleRecyclerView and sends the tapped row's
 * FloorPlan to AdapterListener.onSelect. Data and listener may be set in either order, but nothing
 * shows until notifyDataSetChanged removes the old cells and adds one per item.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.FloorPlanCell;
import com.dorsalia.data.FloorPlan;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class FloorPlanAdapter {

    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    /**
     * The caller's list, kept by reference; an empty list replaces null.
     */
    private ArrayList<FloorPlan> arrData;

    private AdapterListener listener;


    public FloorPlanAdapter(Context context, SimpleRecyclerView recyclerview, ArrayList<FloorPlan> array) {
        this.context = context;
        this.mRecyclerView = recyclerview;
        setData(array);
    }

    public void setData(ArrayList<FloorPlan> array) {
        // With null input the next rebuild shows zero rows rather than failing.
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
        // Clearing first means each call reflects the list's current contents exactly once, in
        // order.
        mRecyclerView.removeAllCells();
        for (FloorPlan ev : arrData) {
            FloorPlanCell cell = new FloorPlanCell(ev);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<FloorPlanCell, FloorPlanCell.ViewHolder, FloorPlan>() {
                @Override
                public void onCellClicked(FloorPlanCell cell, FloorPlanCell.ViewHolder viewHolder, FloorPlan data) {
                    // With no listener set, the tap is dropped.
                    if (listener != null) listener.onSelect(data);
                }
            });
            mRecyclerView.addCell(cell);
        }

    }

    public interface AdapterListener {
        void onSelect(FloorPlan data);
    }
}
