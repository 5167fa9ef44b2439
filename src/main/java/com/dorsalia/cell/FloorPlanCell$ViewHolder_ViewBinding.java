/*
 * Binds a FloorPlanCell.ViewHolder to its layout by finding the name text and floor image by id
 * and storing them on the holder; the lookup fails if either view is missing or of the wrong type.
 * unbind clears both fields and can run only once.
 */
package com.dorsalia.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class FloorPlanCell$ViewHolder_ViewBinding implements Unbinder {
  private FloorPlanCell.ViewHolder target;

  @UiThread
  public FloorPlanCell$ViewHolder_ViewBinding(FloorPlanCell.ViewHolder target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.imgFloor = Utils.findRequiredViewAsType(source, R.id.imgFloor, "field 'imgFloor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorPlanCell.ViewHolder target = this.target;
    // A second call finds target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.imgFloor = null;
  }
}
