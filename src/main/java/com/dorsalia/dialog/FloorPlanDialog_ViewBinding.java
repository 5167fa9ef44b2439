/*
 * Sets the name and image fields and the close listener on the dialog when built against its
 * inflated view; unbind nulls them again and throws if called twice. The fields are valid only
 * between ButterKnife.bind in onCreateView and unbind in onDestroyView.
 */
package com.dorsalia.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

/**
 * Butter Knife binding for FloorPlanDialog: the name and image, and the close click.
 */
public class FloorPlanDialog_ViewBinding implements Unbinder {
  private FloorPlanDialog target;

  private View btnCloseView;

  @UiThread
  public FloorPlanDialog_ViewBinding(final FloorPlanDialog target, View source) {
    this.target = target;

    View view;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.imgFloor = Utils.findRequiredViewAsType(source, R.id.imgFloor, "field 'imgFloor'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClose'");
    btnCloseView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap calls onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FloorPlanDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.imgFloor = null;

    // Removing the listener drops the view's reference to the dialog, so the view no longer calls
    // into it.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
