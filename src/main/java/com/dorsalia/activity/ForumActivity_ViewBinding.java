/*
 * Looks up the six views ForumActivity declares by id, checking each one's type, and assigns them
 * to its fields. It also attaches a debounced click listener on btnBack that calls onBack. unbind
 * clears the fields and the listener, and it throws if called a second time.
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

public class ForumActivity_ViewBinding implements Unbinder {
  private ForumActivity target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View btnBackView;

  @UiThread
  public ForumActivity_ViewBinding(ForumActivity target) {
    // Uses the window's decor view as the search root, which requires the activity's layout to be
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumActivity_ViewBinding(final ForumActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given type; the description
    // string names the field in that error.
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    // The debouncing listener drops rapid repeat taps, so onBack runs once for a quick double tap.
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
    ForumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw, and the field and listener cleanup runs
    // at most once.
    this.target = null;

    target.txtToolbarTitle = null;
    target.recyclerView = null;
    target.progressbar = null;
    target.LayoutToolbar = null;
    target.LayoutEmptyState = null;
    target.txtEmptyState = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
