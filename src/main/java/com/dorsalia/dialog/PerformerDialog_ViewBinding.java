/*
 * Wires only the close click, since the performer's views live in the child fragment. unbind
 * removes the listener and throws if called twice.
 */
package com.dorsalia.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

/**
 * Butter Knife binding for PerformerDialog: the close click (the performer's views belong to
 * PerformerFragment).
 */
public class PerformerDialog_ViewBinding implements Unbinder {
  private PerformerDialog target;

  private View btnCloseView;

  @UiThread
  public PerformerDialog_ViewBinding(final PerformerDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onClose'");
    btnCloseView = view;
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
    // With no view fields to clear, only the target reference is checked and dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener removes the close view's reference to the dialog.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
