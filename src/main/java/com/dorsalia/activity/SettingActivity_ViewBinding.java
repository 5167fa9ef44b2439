/*
 * Connects a SettingActivity to its layout. The constructor finds each required view by id under
 * the source view and fills the activity's fields. It wires the three switches to onSwitchChanged
 * and the about, terms, back and sign-out views to their click handlers. Every view given a
 * listener is also kept in a field here so unbind can detach it. unbind clears the activity's
 * fields, drops the listeners and may run only once.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and checked there to reject a second call.
   */
  private SettingActivity target;

  /**
   * Views holding listeners. btnBack and txtSignOut have no activity field, only this reference.
   */
  private View enablePushToggleView;

  private View publicToggleView;

  private View notifyEmailToggleView;

  private View txtTermConditionView;

  private View txtSignOutView;

  private View txtAboutView;

  private View btnBackView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window's decor view is the search root, so every id must be reachable from the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    // Each switch is found once, cast into its field and given a check listener. That listener
    // fires on every change of checked state, including setChecked from code, which is why
    // onSwitchChanged guards with isLoad.
    view = Utils.findRequiredView(source, R.id.publicToggle, "field 'publicToggle' and method 'onSwitchChanged'");
    target.publicToggle = Utils.castView(view, R.id.publicToggle, "field 'publicToggle'", SwitchCompat.class);
    publicToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam checks that the CompoundButton is a SwitchCompat before passing it on. It
        // names the listener and handler parameters in any error.
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.enablePushToggle, "field 'enablePushToggle' and method 'onSwitchChanged'");
    target.enablePushToggle = Utils.castView(view, R.id.enablePushToggle, "field 'enablePushToggle'", SwitchCompat.class);
    enablePushToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.notifyEmailToggle, "field 'notifyEmailToggle' and method 'onSwitchChanged'");
    target.notifyEmailToggle = Utils.castView(view, R.id.notifyEmailToggle, "field 'notifyEmailToggle'", SwitchCompat.class);
    notifyEmailToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    target.txtLegal = Utils.findRequiredViewAsType(source, R.id.txtLegal, "field 'txtLegal'", TextView.class);
    // About and terms share onOpenPage, which tells them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.txtAbout, "field 'txtAbout' and method 'onOpenPage'");
    target.txtAbout = Utils.castView(view, R.id.txtAbout, "field 'txtAbout'", TextView.class);
    txtAboutView = view;
    // The debouncing listener ignores clicks that come in quick succession, so one page is not
    // opened twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenPage(Utils.castParam(p0, "doClick", 0, "onOpenPage", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.txtTermCondition, "field 'txtTermCondition' and method 'onOpenPage'");
    target.txtTermCondition = Utils.castView(view, R.id.txtTermCondition, "field 'txtTermCondition'", TextView.class);
    txtTermConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenPage(Utils.castParam(p0, "doClick", 0, "onOpenPage", 0, TextView.class));
      }
    });
    // separatorLegal is only used as a plain View for visibility, so it is not cast.
    target.separatorLegal = Utils.findRequiredView(source, R.id.separatorLegal, "field 'separatorLegal'");
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSignOut, "method 'onLogout'");
    txtSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled first, then each listener is detached. Listeners
    // capture target and would otherwise keep the activity reachable through its views.
    target.txtToolbarTitle = null;
    target.publicToggle = null;
    target.enablePushToggle = null;
    target.notifyEmailToggle = null;
    target.txtLegal = null;
    target.txtAbout = null;
    target.txtTermCondition = null;
    target.separatorLegal = null;

    ((CompoundButton) publicToggleView).setOnCheckedChangeListener(null);
    publicToggleView = null;
    ((CompoundButton) enablePushToggleView).setOnCheckedChangeListener(null);
    enablePushToggleView = null;
    ((CompoundButton) notifyEmailToggleView).setOnCheckedChangeListener(null);
    notifyEmailToggleView = null;
    txtAboutView.setOnClickListener(null);
    txtAboutView = null;
    txtTermConditionView.setOnClickListener(null);
    txtTermConditionView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    txtSignOutView.setOnClickListener(null);
    txtSignOutView = null;
  }
}
