/*
 * Binds the twelve view fields of AgendaInfoFragment to views in its layout and wires three of
 * those views to the fragment's click methods: openAttendance, onBannerClick and
 * onMembershipRefresh. Each clickable view is also kept in a field of this binder, so unbind can
 * detach its listener after the fragment's own fields are nulled. The click listeners use
 * debouncing, so rapid repeat taps are filtered before they reach the fragment.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.astuetz.PagerSlidingTabStrip;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

public class AgendaInfoFragment_ViewBinding implements Unbinder {
  private AgendaInfoFragment target;

  /**
   * The three view fields below hold the clickable views for unbind, independently of the
   * fragment's fields, which unbind clears first.
   */
  private View attendanceBarView;

  private View bannerActionView;

  private View membershipRefreshView;

  @UiThread
  public AgendaInfoFragment_ViewBinding(final AgendaInfoFragment target, View source) {
    this.target = target;

    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.txtEventName = Utils.findRequiredViewAsType(source, R.id.txtEventName, "field 'txtEventName'", TextView.class);
    target.LayoutAttendances = Utils.findRequiredViewAsType(source, R.id.LayoutAttendances, "field 'LayoutAttendances'", ViewGroup.class);
    target.layoutEventName = Utils.findRequiredViewAsType(source, R.id.layoutEventName, "field 'layoutEventName'", ViewGroup.class);
    // The lookup and the cast are separate steps because this view serves as both a field and a
    // click source; the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.attendanceBar, "field 'attendanceBar' and method 'openAttendance'");
    target.attendanceBar = Utils.castView(view, R.id.attendanceBar, "field 'attendanceBar'", ViewGroup.class);
    attendanceBarView = view;
    // DebouncingOnClickListener filters taps that follow one another too quickly, so a double tap
    // calls openAttendance only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAttendance();
      }
    });
    target.txtAttendance = Utils.findRequiredViewAsType(source, R.id.txtAttendance, "field 'txtAttendance'", TextView.class);
    target.LayoutBanner = Utils.findRequiredViewAsType(source, R.id.LayoutBanner, "field 'LayoutBanner'", ViewGroup.class);
    target.txtBannerText = Utils.findRequiredViewAsType(source, R.id.txtBannerText, "field 'txtBannerText'", TextView.class);
    // Same two-step pattern as the attendance bar: txtBannerAction is both a field and the trigger
    // for onBannerClick.
    view = Utils.findRequiredView(source, R.id.txtBannerAction, "field 'txtBannerAction' and method 'onBannerClick'");
    target.txtBannerAction = Utils.castView(view, R.id.txtBannerAction, "field 'txtBannerAction'", TextView.class);
    bannerActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBannerClick();
      }
    });
    // The membership refresh text is bound the same way and calls onMembershipRefresh when
    // clicked.
    view = Utils.findRequiredView(source, R.id.txtMembershipRefresh, "field 'txtMembershipRefresh' and method 'onMembershipRefresh'");
    target.txtMembershipRefresh = Utils.castView(view, R.id.txtMembershipRefresh, "field 'txtMembershipRefresh'", TextView.class);
    membershipRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMembershipRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaInfoFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewPager = null;
    target.progressbar = null;
    target.txtEventName = null;
    target.LayoutAttendances = null;
    target.layoutEventName = null;
    target.attendanceBar = null;
    target.txtAttendance = null;
    target.LayoutBanner = null;
    target.txtBannerText = null;
    target.txtBannerAction = null;
    target.txtMembershipRefresh = null;

    // Removing the listeners drops the views' references to the anonymous listeners, and through
    // them to the fragment.
    attendanceBarView.setOnClickListener(null);
    attendanceBarView = null;
    bannerActionView.setOnClickListener(null);
    bannerActionView = null;
    membershipRefreshView.setOnClickListener(null);
    membershipRefreshView = null;
  }
}
