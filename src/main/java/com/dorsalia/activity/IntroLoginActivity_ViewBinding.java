/*
 * Looks up IntroLoginActivity's login and register views by id and stores three text views and the
 * register layout in the activity. Clicks on four of the views go to onAction and clicks on the
 * close image go to onClose. unbind clears the fields and detaches every listener.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class IntroLoginActivity_ViewBinding implements Unbinder {
  private IntroLoginActivity target;

  private View btnFacebookLoginView;

  private View btnRegisterView;

  private View txtRegisterView;

  private View imgCloseView;

  private View btnEmailLoginView;

  @UiThread
  public IntroLoginActivity_ViewBinding(IntroLoginActivity target) {
    // Uses the decor view of the activity's window, so its content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroLoginActivity_ViewBinding(final IntroLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every bound id
    // must exist in the current layout.
    view = Utils.findRequiredView(source, R.id.btnFacebookLogin, "field 'btnFacebookLogin' and method 'onAction'");
    target.btnFacebookLogin = Utils.castView(view, R.id.btnFacebookLogin, "field 'btnFacebookLogin'", TextView.class);
    btnFacebookLoginView = view;
    // The three text views and btnEmailLogin all call onAction, which receives the clicked view;
    // each listener is debounced, so a double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onAction'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", TextView.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtRegister, "field 'txtRegister' and method 'onAction'");
    target.txtRegister = Utils.castView(view, R.id.txtRegister, "field 'txtRegister'", TextView.class);
    txtRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    // layoutRegister is bound as a plain View and has no click handler.
    target.layoutRegister = Utils.findRequiredView(source, R.id.layoutRegister, "field 'layoutRegister'");
    // imgClose and btnEmailLogin get click handlers but no field in the activity. They are kept
    // only in imgCloseView and btnEmailLoginView so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClose'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEmailLogin, "method 'onAction'");
    btnEmailLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroLoginActivity target = this.target;
    // Calling unbind twice throws; clearing target first means the fields are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFacebookLogin = null;
    target.btnRegister = null;
    target.txtRegister = null;
    target.layoutRegister = null;

    // Each of the five views with a click handler loses it here, including the two that have no
    // field in the activity.
    btnFacebookLoginView.setOnClickListener(null);
    btnFacebookLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    txtRegisterView.setOnClickListener(null);
    txtRegisterView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnEmailLoginView.setOnClickListener(null);
    btnEmailLoginView = null;
  }
}
