/*
 * Assigns the dialog's view fields and the close listener when built against the inflated view,
 * and unbind undoes both. ButterKnife.bind in BaseDialogFragment's onCreateView creates this
 * binding and onDestroyView calls unbind, so the fields are valid only between those calls.
 */
package com.dorsalia.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

/**
 * Butter Knife binding for BarcodeDialog: the code image and text, and the close click.
 */
public class BarcodeDialog_ViewBinding implements Unbinder {
  private BarcodeDialog target;

  private View btnCloseView;

  @UiThread
  public BarcodeDialog_ViewBinding(final BarcodeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, so a
    // layout change shows up at bind time.
    target.imgBarcode = Utils.findRequiredViewAsType(source, R.id.imgBarcode, "field 'imgBarcode'", ImageView.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", TextView.class);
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
    BarcodeDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBarcode = null;
    target.txtCode = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
