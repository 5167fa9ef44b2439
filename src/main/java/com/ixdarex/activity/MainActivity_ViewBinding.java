/*
 * Connects MainActivity's annotated fields to views found by id under a given root, and makes taps
 * on the close view call onClose. Unbind reverses this and clears each field and the listener.
 */
package com.ixdarex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View txtCloseView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the activity window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txtSearch, "field 'txtSearch'", EditText.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rvSearch, "field 'rvSearch'", RecyclerView.class);
    target.rvTrending = Utils.findRequiredViewAsType(source, R.id.rvTrending, "field 'rvTrending'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    // The close view is stored so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.txtClose, "method 'onClose'");
    txtCloseView = view;
    // ButterKnife's DebouncingOnClickListener ignores further taps that come right after one it
    // has handled.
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
    MainActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of acting on nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSearch = null;
    target.rvSearch = null;
    target.rvTrending = null;
    target.progressbar = null;

    txtCloseView.setOnClickListener(null);
    txtCloseView = null;
  }
}
