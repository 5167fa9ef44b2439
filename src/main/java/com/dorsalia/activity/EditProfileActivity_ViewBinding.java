/*
 * Wires the edit-profile screen's views into an EditProfileActivity and routes their clicks and
 * switch changes to its handler methods, using ButterKnife's Unbinder contract. The constructor
 * looks up each view by resource id, stores it in the activity's field, attaches a listener that
 * calls back into the activity, and keeps its own reference to every view that received a
 * listener. unbind() reverses this: it clears the activity's fields and detaches each listener.
 * The binding is meant to be built once, after the layout is set, and unbound once.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set on construction and nulled by unbind(); a null value marks the binding as already
   * released, so a second unbind() fails instead of silently running again.
   */
  private EditProfileActivity target;

  /**
   * Each of these private view references exists only so unbind() can remove the listener attached
   * here; btnBack and txtSave have no field on the activity, so this is the only place their views
   * are held.
   */
  private View txtPasswordView;

  private View layoutCameraView;

  private View facebookToggleView;

  private View twitterToggleView;

  private View linkedInToggleView;

  private View instagramToggleView;

  private View btnBackView;

  private View txtSaveView;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Binds against the window's decor view, so the activity must already have set its content
    // view or every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException, naming the field or method from its description
   * string, if the id is absent or the view has the wrong type, so the activity's layout must
   * contain all these ids.
   */
  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.txtPassword, "field 'txtPassword' and method 'onChangePassword'");
    target.txtPassword = Utils.castView(view, R.id.txtPassword, "field 'txtPassword'", TextInputEditText.class);
    txtPasswordView = view;
    // The debouncing listener ignores a repeat click that arrives before its posted re-enable runs
    // on the main thread, so a fast double tap calls onChangePassword only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePassword();
      }
    });
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txtFullName, "field 'txtFullName'", TextInputEditText.class);
    target.txtContactNumber = Utils.findRequiredViewAsType(source, R.id.txtContactNumber, "field 'txtContactNumber'", TextInputEditText.class);
    target.imgCamera = Utils.findRequiredViewAsType(source, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    target.RootView = Utils.findRequiredViewAsType(source, R.id.RootView, "field 'RootView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.LayoutCamera, "field 'LayoutCamera' and method 'onPickImage'");
    target.LayoutCamera = Utils.castView(view, R.id.LayoutCamera, "field 'LayoutCamera'", ViewGroup.class);
    layoutCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookToggle, "field 'facebookToggle' and method 'onSwitchChanged'");
    target.facebookToggle = Utils.castView(view, R.id.facebookToggle, "field 'facebookToggle'", SwitchCompat.class);
    facebookToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam converts the CompoundButton argument to SwitchCompat before the call, throwing
        // with both method names in the message if the cast fails.
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    target.facebookToggleWrapper = Utils.findRequiredViewAsType(source, R.id.facebookToggleWrapper, "field 'facebookToggleWrapper'", RelativeLayout.class);
    // All four social switches share onSwitchChanged, so the activity has to tell them apart by
    // the SwitchCompat it receives, for example comparing it with target.twitterToggle.
    view = Utils.findRequiredView(source, R.id.twitterToggle, "field 'twitterToggle' and method 'onSwitchChanged'");
    target.twitterToggle = Utils.castView(view, R.id.twitterToggle, "field 'twitterToggle'", SwitchCompat.class);
    twitterToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.linkedInToggle, "field 'linkedInToggle' and method 'onSwitchChanged'");
    target.linkedInToggle = Utils.castView(view, R.id.linkedInToggle, "field 'linkedInToggle'", SwitchCompat.class);
    linkedInToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagramToggle, "field 'instagramToggle' and method 'onSwitchChanged'");
    target.instagramToggle = Utils.castView(view, R.id.instagramToggle, "field 'instagramToggle'", SwitchCompat.class);
    instagramToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    // Only a click handler is bound here, with no activity field, which is why btnBackView is the
    // sole reference unbind() can use to detach it.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSave, "method 'onSave'");
    txtSaveView = view;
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
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the rest means that even if a later step throws, a repeat call
    // still reports the binding as cleared rather than half-running.
    this.target = null;

    target.txtEmail = null;
    target.txtPassword = null;
    target.txtFullName = null;
    target.txtContactNumber = null;
    target.imgCamera = null;
    target.imgUser = null;
    target.RootView = null;
    target.LayoutCamera = null;
    target.facebookToggle = null;
    target.facebookToggleWrapper = null;
    target.twitterToggle = null;
    target.linkedInToggle = null;
    target.instagramToggle = null;

    // The listeners capture the final target, so removing them drops the views' hold on the
    // activity; each view field is then nulled so the binding itself keeps none.
    txtPasswordView.setOnClickListener(null);
    txtPasswordView = null;
    layoutCameraView.setOnClickListener(null);
    layoutCameraView = null;
    ((CompoundButton) facebookToggleView).setOnCheckedChangeListener(null);
    facebookToggleView = null;
    ((CompoundButton) twitterToggleView).setOnCheckedChangeListener(null);
    twitterToggleView = null;
    ((CompoundButton) linkedInToggleView).setOnCheckedChangeListener(null);
    linkedInToggleView = null;
    ((CompoundButton) instagramToggleView).setOnCheckedChangeListener(null);
    instagramToggleView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtSaveView.setOnClickListener(null);
    txtSaveView = null;
  }
}
