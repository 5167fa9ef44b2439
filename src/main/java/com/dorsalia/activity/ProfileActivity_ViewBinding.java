/*
 * Connects ProfileActivity's fields and click handlers to views found under a root view, and
 * unbind undoes the connection. The constructor looks up each view by id, casts it to the field's
 * type and assigns it to the target. For each clickable id, it also keeps the view so unbind can
 * detach its listener. Taps on the edit-profile text and on the close, setting and browse-event
 * buttons call onEditProfile, onClose, onSetting and onBrowseEvent on the activity through
 * debouncing listeners. unbind clears all of this and may run only once.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  private ProfileActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View btnCloseView;

  private View btnSettingView;

  private View btnBrowseEventView;

  private View txtEditProfileView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent from the layout or the view is not of the
    // requested type, and the exception message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutEmptyEvent = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyEvent, "field 'LayoutEmptyEvent'", ViewGroup.class);
    target.LayoutEvents = Utils.findRequiredViewAsType(source, R.id.LayoutEvents, "field 'LayoutEvents'", ViewGroup.class);
    target.txtJoinedEvent = Utils.findRequiredViewAsType(source, R.id.txtJoinedEvent, "field 'txtJoinedEvent'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    // txtEditProfile is both a field and a click target, so it is found once as a plain view, cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.txtEditProfile, "field 'txtEditProfile' and method 'onEditProfile'");
    target.txtEditProfile = Utils.castView(view, R.id.txtEditProfile, "field 'txtEditProfile'", TextView.class);
    txtEditProfileView = view;
    // The debouncing listener keeps quick repeat taps from each firing the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfile();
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
    view = Utils.findRequiredView(source, R.id.btnSetting, "method 'onSetting'");
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBrowseEvent, "method 'onBrowseEvent'");
    btnBrowseEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrowseEvent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second call to unbind fails here instead of running against null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressbar = null;
    target.LayoutEmptyEvent = null;
    target.LayoutEvents = null;
    target.txtJoinedEvent = null;
    target.imgUser = null;
    target.txtName = null;
    target.txtEditProfile = null;

    // Removing the listeners drops the anonymous classes that still reference the old target.
    txtEditProfileView.setOnClickListener(null);
    txtEditProfileView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    btnBrowseEventView.setOnClickListener(null);
    btnBrowseEventView = null;
  }
}
