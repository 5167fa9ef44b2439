/*
 * Connects a RegisterActivity to its layout views. The constructor finds each required view by id
 * under the source view and stores it in the activity's fields. It also attaches click listeners
 * that call the activity's onLogin, onPickImage, onClose and onRegister handlers. The four clicked
 * views are kept in this object's own fields so that unbind can detach their listeners. unbind
 * clears the activity's fields and may run only once, after the constructor.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind, which is how a second unbind is detected.
   */
  private RegisterActivity target;

  /**
   * Clicked views are held here, apart from the activity's fields, so unbind can remove their
   * listeners. imgClose and btnRegister have no matching activity field.
   */
  private View imgCloseView;

  private View txtLoginView;

  private View LayoutCameraView;

  private View btnRegisterView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The window's decor view is the search root, so every required id must be reachable from the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has another type. The string
    // names the field or method for that error message.
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextInputEditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", TextInputEditText.class);
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txtFullName, "field 'txtFullName'", TextInputEditText.class);
    // txtLogin is both a field and a click target, so the view is found once, cast for the field
    // and kept for its listener.
    view = Utils.findRequiredView(source, R.id.txtLogin, "field 'txtLogin' and method 'onLogin'");
    target.txtLogin = Utils.castView(view, R.id.txtLogin, "field 'txtLogin'", TextView.class);
    txtLoginView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap does
    // not run onLogin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin();
      }
    });
    target.imgCamera = Utils.findRequiredViewAsType(source, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    target.RootView = Utils.findRequiredViewAsType(source, R.id.RootView, "field 'RootView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.LayoutCamera, "field 'LayoutCamera' and method 'onPickImage'");
    target.LayoutCamera = Utils.castView(view, R.id.LayoutCamera, "field 'LayoutCamera'", ViewGroup.class);
    LayoutCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickImage();
      }
    });
    // imgClose only carries a click handler, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClose'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'onRegister'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmail = null;
    target.txtPassword = null;
    target.txtFullName = null;
    target.txtLogin = null;
    target.imgCamera = null;
    target.imgUser = null;
    target.RootView = null;
    target.LayoutCamera = null;

    // Listeners are removed because each one captures target, and a view left holding one would
    // keep the activity reachable.
    txtLoginView.setOnClickListener(null);
    txtLoginView = null;
    LayoutCameraView.setOnClickListener(null);
    LayoutCameraView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
