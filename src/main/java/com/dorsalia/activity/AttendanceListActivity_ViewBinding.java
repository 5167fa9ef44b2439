/*
 * Connects AttendanceListActivity's annotated fields to views in its layout and sends back-button
 * clicks to onBack. The one-argument constructor searches the window's decor view, and each lookup
 * throws if a view is missing or has the wrong type. unbind nulls those fields and detaches the
 * click listener, and can run only once.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AttendanceListActivity_ViewBinding implements Unbinder {
  private AttendanceListActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View btnBack;

  @UiThread
  public AttendanceListActivity_ViewBinding(AttendanceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceListActivity_ViewBinding(final AttendanceListActivity target, View source) {
    this.target = target;

    View view;
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBack = view;
    // A debouncing listener, so rapid repeat taps do not call onBack several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceListActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.progressbar = null;
    target.LayoutToolbar = null;

    btnBack.setOnClickListener(null);
    btnBack = null;
  }
}
