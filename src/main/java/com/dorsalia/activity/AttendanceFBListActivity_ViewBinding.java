/*
 * Connects AttendanceFBListActivity's eight view fields and its back button to the layout, and
 * undoes that in unbind. The constructor looks up each view by id under a root view, casts it and
 * stores it on the activity. btnBack has no activity field; it is kept here only so unbind can
 * remove its debouncing listener, which forwards clicks to onBack.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AttendanceFBListActivity_ViewBinding implements Unbinder {
  private AttendanceFBListActivity target;

  private View btnBackClickView;

  @UiThread
  public AttendanceFBListActivity_ViewBinding(AttendanceFBListActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run first. A missing
    // id throws with the quoted description.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceFBListActivity_ViewBinding(final AttendanceFBListActivity target, View source) {
    this.target = target;

    View view;
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.recyclerViewFB = Utils.findRequiredViewAsType(source, R.id.recyclerViewFB, "field 'recyclerViewFB'", SimpleRecyclerView.class);
    target.progressbarFB = Utils.findRequiredViewAsType(source, R.id.progressbarFB, "field 'progressbarFB'", CrystalPreloader.class);
    target.txtFBContact = Utils.findRequiredViewAsType(source, R.id.txtFBContact, "field 'txtFBContact'", TextView.class);
    target.txtOtherAttendees = Utils.findRequiredViewAsType(source, R.id.txtOtherAttendees, "field 'txtOtherAttendees'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    AttendanceFBListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.LayoutToolbar = null;
    target.recyclerView = null;
    target.progressbar = null;
    target.recyclerViewFB = null;
    target.progressbarFB = null;
    target.txtFBContact = null;
    target.txtOtherAttendees = null;

    // Removing the listener stops the back button from calling into the activity after unbind.
    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
  }
}
