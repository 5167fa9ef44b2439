/*
 * Binds the title, content and action views and wires the action and close clicks when built
 * against the inflated view. unbind clears all of them and throws if called twice.
 */
package com.dorsalia.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

/**
 * Butter Knife binding for MembershipDialog: its title, content and action views, with the action
 * and close clicks.
 */
public class MembershipDialog_ViewBinding implements Unbinder {
  private MembershipDialog target;

  private View txtNextView;

  private View imgCloseView;

  @UiThread
  public MembershipDialog_ViewBinding(final MembershipDialog target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    // txtNext is both a bound field and a click target, so it is looked up once as a plain View
    // and then cast. If it is missing, the error message names both uses.
    view = Utils.findRequiredView(source, R.id.txtNext, "field 'txtNext' and method 'onNext'");
    // castView throws if the view with this id is not a TextView.
    target.txtNext = Utils.castView(view, R.id.txtNext, "field 'txtNext'", TextView.class);
    txtNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClose'");
    imgCloseView = view;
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
    MembershipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtContent = null;
    target.txtNext = null;

    // Each stored view loses its listener, so it no longer holds the dialog.
    txtNextView.setOnClickListener(null);
    txtNextView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
