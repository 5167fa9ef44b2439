/*
 * Connects ChangePasswordActivity's toolbar title, three password inputs and root layout to its
 * fields, and sends taps on btnBack and txtSave to onBack and onSave through debounced listeners.
 * Both clicked views are kept so that unbind, which may run once only, can null the fields and
 * detach the listeners.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View btnBackView;

  private View txtSaveView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Searches from the window's decor view, so any id in the activity's layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.txtCurrentPassword = Utils.findRequiredViewAsType(source, R.id.txtCurrentPassword, "field 'txtCurrentPassword'", TextInputEditText.class);
    target.txtNewPassword = Utils.findRequiredViewAsType(source, R.id.txtNewPassword, "field 'txtNewPassword'", TextInputEditText.class);
    target.txtConfirmNewPassword = Utils.findRequiredViewAsType(source, R.id.txtConfirmNewPassword, "field 'txtConfirmNewPassword'", TextInputEditText.class);
    // RootView is required because onSave hides the soft keyboard through it.
    target.RootView = Utils.findRequiredViewAsType(source, R.id.RootView, "field 'RootView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // txtSave only receives a listener, so it is found untyped with no cast and no field.
    view = Utils.findRequiredView(source, R.id.txtSave, "method 'onSave'");
    txtSaveView = view;
    // Debouncing drops a second quick tap, so a double tap on save starts only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A repeated unbind throws here rather than clearing already nulled views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.txtCurrentPassword = null;
    target.txtNewPassword = null;
    target.txtConfirmNewPassword = null;
    target.RootView = null;

    // Detaching listeners drops the anonymous classes that still refer to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtSaveView.setOnClickListener(null);
    txtSaveView = null;
  }
}
