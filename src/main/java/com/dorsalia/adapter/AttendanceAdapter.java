/*
 * Builds one AttendanceCell per UserData in the held list and adds them to a SimpleRecyclerView,
 * routing taps back to a single AttendanceListener. The caller sets the list and the listener
 * first, then calls notifyDataSetChanged, which rebuilds every cell from scratch.
 */
package com.dorsalia.adapter;

import android.content.Context;

import com.dorsalia.cell.AttendanceCell;
import com.dorsalia.data.UserData;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleRecyclerView;

import java.util.ArrayList;

public class AttendanceAdapter {
    
    private final Context context;
    private final SimpleRecyclerView mRecyclerView;
    /**
     * Holds the caller's own list reference, never null after setData; edits to that list appear
     * only at the next rebuild.
     */
    private ArrayList<UserData> arrData;

    /**
     * Public int codes 1 to 6, each distinct, for code outside this class to compare against.
     */
    public static final int TYPE_FACEBOOK       = 1;
    public static final int TYPE_TWITTER        = 2;
    public static final int TYPE_LINKEDIN       = 3;
    public static final int TYPE_INSTAGRAM      = 4;
    public static final int TYPE_EMAIL          = 5;
    public static final int TYPE_PHONE          = 6;
    
    private AttendanceListener listener;

    
    public AttendanceAdapter(Context context, SimpleRecyclerView recyclerview, ArrayList<UserData> array){
        this.context = context;
        this.mRecyclerView = recyclerview;
        setData(array);
    }
    
    public void setData(ArrayList<UserData> array){
        // Null is swapped for an empty list so the rebuild loop needs no null check; nothing is
        // redrawn here.
        if(array == null){
            this.arrData = new ArrayList<>();
        } else {
            this.arrData = array;
        }
    }
    
    public void setListener(AttendanceListener listener){
        this.listener = listener;
    }
    
    public void notifyDataSetChanged() {
        // Clearing first keeps repeated calls from duplicating rows.
        mRecyclerView.removeAllCells();
        for (UserData ev : arrData) {
            AttendanceCell cell = new AttendanceCell(ev);
            // The cell receives the listener held at rebuild time, so setListener must come before
            // this call. The tap handler below instead reads the field when the tap happens.
            cell.setListener(listener);
            cell.setOnCellClickListener2(new SimpleCell.OnCellClickListener2<AttendanceCell, AttendanceCell.ViewHolder, UserData>() {
                @Override
                public void onCellClicked(AttendanceCell cell, AttendanceCell.ViewHolder viewHolder, UserData user) {
                    if(listener != null)    listener.onSelect(user);
                }
            });
            mRecyclerView.addCell(cell);
        }

    }
    
    public interface AttendanceListener{
        void onSelect(UserData user);
        void onSocialMediaClicked(int position, UserData user, int type);
    }
}
