/*
 * Connects ForgotPasswordActivity's annotated fields and click handlers to the views in its
 * layout, and undoes that on unbind. The constructor looks up each required view by id, failing if
 * it is missing or of the wrong type. It assigns txtEmail and RootView and wires debounced
 * listeners on imgClose and btnForgot to onClose and onForgot. unbind clears those fields and
 * listeners and may run only once.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners.
   */
  private View imgCloseView;

  private View btnForgotView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextInputEditText.class);
    target.RootView = Utils.findRequiredViewAsType(source, R.id.RootView, "field 'RootView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClose'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnForgot, "method 'onForgot'");
    btnForgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgot();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // Clearing target first makes any second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmail = null;
    target.RootView = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnForgotView.setOnClickListener(null);
    btnForgotView = null;
  }
}
