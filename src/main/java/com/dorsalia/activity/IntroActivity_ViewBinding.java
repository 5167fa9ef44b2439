/*
 * Connects IntroActivity's pager, indicator and start button to views found by id and routes
 * button clicks to onStartDiscover; unbind reverses that.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  /**
   * Kept separately so unbind can detach the listener even after the activity's field has been
   * nulled.
   */
  private View btnStartDiscoverView;

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroActivity_ViewBinding(final IntroActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pagerIndicator, "field 'pagerIndicator'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnStartDiscover, "field 'btnStartDiscover' and method 'onStartDiscover'");
    target.btnStartDiscover = Utils.castView(view, R.id.btnStartDiscover, "field 'btnStartDiscover'", Button.class);
    btnStartDiscoverView = view;
    // Debounced, so a rapid second tap is dropped; the clicked view is cast to Button for
    // onStartDiscover's parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartDiscover(Utils.castParam(p0, "doClick", 0, "onStartDiscover", 0, Button.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroActivity target = this.target;
    // A second unbind throws; target is cleared first, so the activity's fields and the button's
    // listener are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pagerIndicator = null;
    target.btnStartDiscover = null;

    btnStartDiscoverView.setOnClickListener(null);
    btnStartDiscoverView = null;
  }
}
