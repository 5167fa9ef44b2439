/*
 * Attaches an EventSessionFragment to its inflated layout. The constructor assigns the list, the
 * spinner, the empty-state container and the empty-state text straight into the fragment's
 * package-visible fields, and unbind clears them again. No click listeners are set here, so unbind
 * has only fields to null. The binding keeps the fragment reference so that unbind knows whose
 * fields to clear.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

/**
 * Binds the four views of EventSessionFragment by id. findRequiredViewAsType throws if a view is
 * missing or has another type.
 */
public class EventSessionFragment_ViewBinding implements Unbinder {
  private EventSessionFragment target;

  @UiThread
  public EventSessionFragment_ViewBinding(EventSessionFragment target, View source) {
    this.target = target;

    // Each lookup searches the source view's tree by id. A view missing from the layout fails
    // here, at bind time, not later with a null pointer.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSessionFragment target = this.target;
    // unbind works only once; a second call throws. Nulling the fields drops the fragment's
    // references to the old view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressbar = null;
    target.LayoutEmptyState = null;
    target.txtEmptyState = null;
  }
}
