/*
 * Connects AgendaFloorPlanFragment's recyclerView and progressbar fields to views in the inflated
 * layout, and unbind nulls those same fields again.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AgendaFloorPlanFragment_ViewBinding implements Unbinder {
  private AgendaFloorPlanFragment target;

  @UiThread
  public AgendaFloorPlanFragment_ViewBinding(AgendaFloorPlanFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaFloorPlanFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressbar = null;
  }
}
