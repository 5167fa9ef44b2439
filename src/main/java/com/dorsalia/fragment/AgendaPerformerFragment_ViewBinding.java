/*
 * Connects AgendaPerformerFragment's recyclerView, progressbar and LayoutAlphabet fields to views
 * in its layout, and unbind nulls all three again. Each lookup throws if the id is missing or the
 * view has the wrong type, and the quoted field name appears in that error.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AgendaPerformerFragment_ViewBinding implements Unbinder {
  private AgendaPerformerFragment target;

  @UiThread
  public AgendaPerformerFragment_ViewBinding(AgendaPerformerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    // The field is typed as a plain ViewGroup, while the letter views added to it carry
    // LinearLayout.LayoutParams.
    target.LayoutAlphabet = Utils.findRequiredViewAsType(source, R.id.LayoutAlphabet, "field 'LayoutAlphabet'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaPerformerFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressbar = null;
    target.LayoutAlphabet = null;
  }
}
