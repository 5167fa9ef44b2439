/*
 * Fills a NotificationCell.ViewHolder's title, time, message and icon fields by looking up each
 * view by id in the cell view, and clears them again on unbind.
 */
package com.dorsalia.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class NotificationCell$ViewHolder_ViewBinding implements Unbinder {
  private NotificationCell.ViewHolder target;

  @UiThread
  public NotificationCell$ViewHolder_ViewBinding(NotificationCell.ViewHolder target, View source) {
    // The target is kept so that unbind can clear its fields; a null target later marks the
    // binding as already released.
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the layout lacks the id or
    // the view has another type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.imgIcon, "field 'imgIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCell.ViewHolder target = this.target;
    // A second unbind call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtTime = null;
    target.txtMessage = null;
    target.imgIcon = null;
  }
}
