/*
 * Fills NotificationActivity's annotated fields from a root view and sends clicks on the back
 * button to onBack and on the dismiss-all text to onDismissAll. Every lookup is required and
 * type-checked, so a missing id or a view of another class fails while binding, with a message
 * naming the field. unbind clears all eight fields and both listeners, and throws if called twice.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  private View btnBackView;

  private View txtDismissAllView;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Searches the window's decor view, so setContentView must run first, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click target, so one lookup serves both the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBack'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // Debounced: further clicks are ignored until the next main-thread frame, so a double tap
    // calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtDismissAll, "field 'txtDismissAll' and method 'onDismissAll'");
    target.txtDismissAll = Utils.castView(view, R.id.txtDismissAll, "field 'txtDismissAll'", TextView.class);
    txtDismissAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismissAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtToolbarTitle = null;
    target.recyclerView = null;
    target.progressbar = null;
    target.LayoutToolbar = null;
    target.LayoutEmptyState = null;
    target.txtEmptyState = null;
    target.txtDismissAll = null;

    // Only the two clickable views carry listeners, so only they are detached.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtDismissAllView.setOnClickListener(null);
    txtDismissAllView = null;
  }
}
