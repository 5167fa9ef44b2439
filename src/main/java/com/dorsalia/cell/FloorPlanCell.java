/*
 * Shows one floor plan as a list row, with its name and an image that Glide loads from the plan's
 * image URL. The cell supplies the layout and creates a holder whose views are bound by
 * ButterKnife. onBindViewHolder then fills the holder, skipping the bind when a payload is given.
 * The plan's id is the row id, and areContentsTheSame always reports a change.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.data.FloorPlan;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

public class FloorPlanCell extends SimpleCell<FloorPlan, FloorPlanCell.ViewHolder> implements Updatable<FloorPlan> {

    public FloorPlanCell(FloorPlan item) {
        super(item);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.floor_plan_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {
        // A non-null payload skips the bind; getChangePayload returns null, so updates arrive as
        // full binds.
        if (payload != null) {
            return;
        }

        holder.txtName.setText(getItem().getName());

        // Loaded through the application instance, so the request is not tied to the row's
        // context.
        Glide.with(MainApp.getInstance())
                .load(getItem().getImageUrl())
                .into(holder.imgFloor);
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(FloorPlan newItem) {
        return false;
    }

    @Override
    public Object getChangePayload(FloorPlan newItem) {
        return null;
    }

    public static class ViewHolder extends SimpleViewHolder {

        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.imgFloor)
        ImageView imgFloor;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
