/*
 * Connects MainActivity's annotated fields to views found under a root view and routes clicks on
 * the user, notification and search icons to onAction. Each lookup is required, so a layout
 * missing any of these ids fails while binding rather than later. unbind reverses the work: it
 * nulls the activity's fields, removes the three click listeners and throws on a second call.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.astuetz.PagerSlidingTabStrip;

import ru.noties.scrollable.ScrollableLayout;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View imgUserView;

  private View imgNotifView;

  private View imgSearchView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no root given, the window's decor view is searched, so setContentView must already have
    // run, as it does in MainActivity.onCreate before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.LayoutBar = Utils.findRequiredViewAsType(source, R.id.LayoutBar, "field 'LayoutBar'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.imgUser, "field 'imgUser' and method 'onAction'");
    target.imgUser = Utils.castView(view, R.id.imgUser, "field 'imgUser'", ImageView.class);
    imgUserView = view;
    // Debouncing listeners ignore further clicks until the next main-thread frame re-enables them,
    // so a quick double tap triggers onAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgNotif, "field 'imgNotif' and method 'onAction'");
    target.imgNotif = Utils.castView(view, R.id.imgNotif, "field 'imgNotif'", ImageView.class);
    imgNotifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAction(p0);
      }
    });
    // The search icon has no field, only a listener; the view is kept so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.imgSearch, "method 'onAction'");
    imgSearchView = view;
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
    MainActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
    target.mScrollableLayout = null;
    target.LayoutBar = null;
    target.imgUser = null;
    target.imgNotif = null;

    // Removing the listeners stops the views from holding references to the released activity.
    imgUserView.setOnClickListener(null);
    imgUserView = null;
    imgNotifView.setOnClickListener(null);
    imgNotifView = null;
    imgSearchView.setOnClickListener(null);
    imgSearchView = null;
  }
}
