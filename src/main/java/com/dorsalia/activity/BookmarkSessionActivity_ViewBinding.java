/*
 * Connects a BookmarkSessionActivity's views to its fields and click handlers, and undoes that on
 * unbind. The one-argument constructor uses the window's decor view as the search root and passes
 * it to the two-argument one. That constructor looks up each required view by id, casts it where a
 * field needs it, and attaches debounced listeners that call onBuyTicket and onBack. Both
 * clickable views are kept in fields so that unbind can detach their listeners, and unbind may run
 * only once.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class BookmarkSessionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared for any later unbind call.
   */
  private BookmarkSessionActivity target;

  private View btnBuyTicketView;

  private View btnBackView;

  @UiThread
  public BookmarkSessionActivity_ViewBinding(BookmarkSessionActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookmarkSessionActivity_ViewBinding(final BookmarkSessionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails, quoting the given description, when the id is missing from the layout or
    // its view is not of the requested type.
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.LayoutNonMember = Utils.findRequiredViewAsType(source, R.id.LayoutNonMember, "field 'LayoutNonMember'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    // btnBuyTicket is both a field and a click target, so it is found once, then cast for the
    // field and kept untyped for the listener.
    view = Utils.findRequiredView(source, R.id.btnBuyTicket, "field 'btnBuyTicket' and method 'onBuyTicket'");
    target.btnBuyTicket = Utils.castView(view, R.id.btnBuyTicket, "field 'btnBuyTicket'", Button.class);
    btnBuyTicketView = view;
    // A debouncing listener ignores a second tap that lands before it has reset, so a quick double
    // tap calls onBuyTicket once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyTicket();
      }
    });
    // btnBack has no field; its view is still kept so that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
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
    BookmarkSessionActivity target = this.target;
    // A second unbind finds target already cleared and throws instead of touching the nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.recyclerView = null;
    target.progressbar = null;
    target.LayoutToolbar = null;
    target.LayoutEmptyState = null;
    target.LayoutNonMember = null;
    target.txtEmptyState = null;
    target.btnBuyTicket = null;

    // Removing the listeners drops the anonymous classes, which hold the activity, from views that
    // may outlive it.
    btnBuyTicketView.setOnClickListener(null);
    btnBuyTicketView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
