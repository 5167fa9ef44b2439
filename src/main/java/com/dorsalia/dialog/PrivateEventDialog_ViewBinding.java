/*
 * Binds the passcode field and wires the proceed and close buttons when built against the inflated
 * view. unbind nulls the field, removes both listeners and throws if called twice. The field is
 * usable only between ButterKnife.bind in onCreateView and unbind in onDestroyView.
 */
package com.dorsalia.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

/**
 * Butter Knife binding for PrivateEventDialog: the passcode field, and the proceed and close
 * clicks.
 */
public class PrivateEventDialog_ViewBinding implements Unbinder {
  private PrivateEventDialog target;

  private View btnProceedView;

  private View btnCloseView;

  @UiThread
  public PrivateEventDialog_ViewBinding(final PrivateEventDialog target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no txtPasscode or if it is not an EditText.
    target.txtPasscode = Utils.findRequiredViewAsType(source, R.id.txtPasscode, "field 'txtPasscode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnProceed, "method 'onProceed'");
    btnProceedView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap on proceed calls onProceed once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProceed();
      }
    });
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
    PrivateEventDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPasscode = null;

    btnProceedView.setOnClickListener(null);
    btnProceedView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
