/*
 * Links PopupDialog's title, content and button fields to its layout, and wires the button and
 * close icon to onNext and onCLose. Unbinding clears the fields and removes both click listeners.
 */
package com.dorsalia.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class PopupDialog_ViewBinding implements Unbinder {
  private PopupDialog target;

  /**
   * Kept only so unbind can remove the listener again.
   */
  private View txtNextView;

  private View imgCloseView;

  @UiThread
  public PopupDialog_ViewBinding(PopupDialog target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    // txtNext serves both as a field, for its label, and as the tap target for onNext.
    view = Utils.findRequiredView(source, R.id.txtNext, "field 'txtNext' and method 'onNext'");
    target.txtNext = Utils.castView(view, R.id.txtNext, "field 'txtNext'", TextView.class);
    txtNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    // The close icon has no field, only the onCLose handler, used under that name as it stands.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onCLose'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupDialog target = this.target;
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtContent = null;
    target.txtNext = null;

    // Removing the listeners stops the views from keeping the dialog alive after it is unbound.
    txtNextView.setOnClickListener(null);
    txtNextView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
