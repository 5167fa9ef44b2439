package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

/**
 * Connects the login screen's views to their fields and handlers. Every clickable view calls
 * onAction, except imgClose, which calls onClose.
 */
public class IntroLoginActivity_ViewBinding implements Unbinder {
  private IntroLoginActivity target;

  private View view2131230841;

  private View view2131230847;

  private View view2131231239;

  private View view2131230968;

  private View view2131230840;

  @UiThread
  public IntroLoginActivity_ViewBinding(IntroLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroLoginActivity_ViewBinding(final IntroLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required view throws if it is missing, so every id bound here must exist in the login
    // layout.
    view = Utils.findRequiredView(source, R.id.btnFacebookLogin, "field 'btnFacebookLogin' and method 'onAction'");
    target.btnFacebookLogin = Utils.castView(view, R.id.btnFacebookLogin, "field 'btnFacebookLogin'", TextView.class);
    view2131230841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onAction'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", TextView.class);
    view2131230847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtRegister, "field 'txtRegister' and method 'onAction'");
    target.txtRegister = Utils.castView(view, R.id.txtRegister, "field 'txtRegister'", TextView.class);
    view2131231239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    // layoutRegister is bound as a plain View with no click handler.
    target.layoutRegister = Utils.findRequiredView(source, R.id.layoutRegister, "field 'layoutRegister'");
    // imgClose and btnEmailLogin get click handlers but no field in the activity. They are kept
    // only in view2131230968 and view2131230840 so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClose'");
    view2131230968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEmailLogin, "method 'onAction'");
    view2131230840 = view;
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
    // Fields and listeners are cleared once; calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFacebookLogin = null;
    target.btnRegister = null;
    target.txtRegister = null;
    target.layoutRegister = null;

    // Listeners are removed so these views no longer hold a reference back to the activity.
    view2131230841.setOnClickListener(null);
    view2131230841 = null;
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
    view2131231239.setOnClickListener(null);
    view2131231239 = null;
    view2131230968.setOnClickListener(null);
    view2131230968 = null;
    view2131230840.setOnClickListener(null);
    view2131230840 = null;
  }
}
