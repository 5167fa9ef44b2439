/*
 * Connects an EventCell.ViewHolder to its row views. The constructor finds each required view in
 * source by id and stores it in the matching holder field, and unbind releases all of them.
 * LayoutAttendances is looked up only as a plain ViewGroup here.
 */
package com.dorsalia.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class EventCell$ViewHolder_ViewBinding implements Unbinder {
  private EventCell.ViewHolder target;

  @UiThread
  public EventCell$ViewHolder_ViewBinding(EventCell.ViewHolder target, View source) {
    this.target = target;

    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    // Typed as ViewGroup, but EventCell casts its children's layout params to RelativeLayout ones,
    // so the layout must give this id to a RelativeLayout.
    target.LayoutAttendances = Utils.findRequiredViewAsType(source, R.id.LayoutAttendances, "field 'LayoutAttendances'", ViewGroup.class);
    target.txtEventName = Utils.findRequiredViewAsType(source, R.id.txtEventName, "field 'txtEventName'", TextView.class);
    target.txtJoined = Utils.findRequiredViewAsType(source, R.id.txtJoined, "field 'txtJoined'", TextView.class);
    target.imgEvent = Utils.findRequiredViewAsType(source, R.id.imgEvent, "field 'imgEvent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventCell.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.txtTime = null;
    target.LayoutAttendances = null;
    target.txtEventName = null;
    target.txtJoined = null;
    target.imgEvent = null;
  }
}
