/*
 * Binds a ForumCell.ViewHolder to its layout. The constructor finds the name, posted-comment and
 * read-comment texts and the attendance container by id and stores them on the holder, failing if
 * any view is missing or of another type. unbind clears all four fields and throws if it is called
 * a second time.
 */
package com.dorsalia.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class ForumCell$ViewHolder_ViewBinding implements Unbinder {
  private ForumCell.ViewHolder target;

  @UiThread
  public ForumCell$ViewHolder_ViewBinding(ForumCell.ViewHolder target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtPostedComment = Utils.findRequiredViewAsType(source, R.id.txtPostedComment, "field 'txtPostedComment'", TextView.class);
    target.txtReadComment = Utils.findRequiredViewAsType(source, R.id.txtReadComment, "field 'txtReadComment'", TextView.class);
    target.LayoutAttendances = Utils.findRequiredViewAsType(source, R.id.LayoutAttendances, "field 'LayoutAttendances'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumCell.ViewHolder target = this.target;
    // target was nulled by the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtPostedComment = null;
    target.txtReadComment = null;
    target.LayoutAttendances = null;
  }
}
