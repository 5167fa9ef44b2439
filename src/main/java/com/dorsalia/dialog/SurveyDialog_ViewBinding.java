/*
 * Connects a SurveyDialog to its inflated view. The constructor looks up the question container
 * and the two buttons in source, then wires the buttons' clicks to the dialog's onSubmit and
 * onClose, and unbind undoes all of it. The button views are kept in fields only so that unbind
 * can detach their listeners. unbind may run once, after construction.
 */
package com.dorsalia.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

/**
 * Butter Knife binding for SurveyDialog: the question container, and the submit and close clicks.
 */
public class SurveyDialog_ViewBinding implements Unbinder {
  private SurveyDialog target;

  private View btnSubmitView;

  private View btnCloseView;

  @UiThread
  public SurveyDialog_ViewBinding(final SurveyDialog target, View source) {
    this.target = target;

    View view;
    target.LayoutQuestions = Utils.findRequiredViewAsType(source, R.id.LayoutQuestions, "field 'LayoutQuestions'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onSubmit'");
    btnSubmitView = view;
    // Butter Knife's DebouncingOnClickListener ignores clicks on any such listener until a
    // runnable it posts after an accepted click has run. Two clicks delivered before that
    // therefore call onSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyDialog target = this.target;
    // A second unbind throws instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.LayoutQuestions = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
