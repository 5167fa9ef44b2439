/*
 * Connects an EventDetailActivity to the views of its event detail layout through ButterKnife's
 * Unbinder contract. The constructor stores twelve views in the activity's fields and attaches
 * debounced click listeners for back, join and share that call the matching activity methods.
 * unbind() clears those fields and removes the three listeners, after which the binding cannot be
 * reused.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

public class EventDetailActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound-state flag: unbind() nulls it and refuses to run when it is already null.
   */
  private EventDetailActivity target;

  private View btnBackView;

  private View btnJoinView;

  private View btnShareView;

  @UiThread
  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // Uses the decor view as the search root, which requires setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventDetailActivity_ViewBinding(final EventDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and onBack, so a missing btnBack id produces an
    // exception message pointing at both bindings.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onBack'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ViewGroup.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ObservableScrollView.class);
    target.imgEvent = Utils.findRequiredViewAsType(source, R.id.imgEvent, "field 'imgEvent'", ImageView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtEventName = Utils.findRequiredViewAsType(source, R.id.txtEventName, "field 'txtEventName'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtJoined = Utils.findRequiredViewAsType(source, R.id.txtJoined, "field 'txtJoined'", TextView.class);
    // A missing or wrongly typed view here, as with every required lookup, throws
    // IllegalStateException and aborts the whole binding.
    target.LayoutAttendances = Utils.findRequiredViewAsType(source, R.id.LayoutAttendances, "field 'LayoutAttendances'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btnJoin, "field 'btnJoin' and method 'onJoin'");
    target.btnJoin = Utils.castView(view, R.id.btnJoin, "field 'btnJoin'", Button.class);
    btnJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoin();
      }
    });
    // Share has a click handler but no activity field, so btnShareView holds the only reference
    // unbind() can use to detach it.
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onShare'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventDetailActivity target = this.target;
    // Reaching here with a null target means unbind() was already called once; it is not
    // idempotent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.txtToolbarTitle = null;
    target.toolbar = null;
    target.scrollview = null;
    target.imgEvent = null;
    target.txtDate = null;
    target.txtTime = null;
    target.txtEventName = null;
    target.txtDesc = null;
    target.txtJoined = null;
    target.LayoutAttendances = null;
    target.btnJoin = null;

    // Removing the listeners releases the final target they captured, so the views no longer keep
    // the activity reachable after unbinding.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
