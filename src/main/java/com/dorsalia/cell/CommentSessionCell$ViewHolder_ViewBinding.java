/*
 * Connects a CommentSessionCell.ViewHolder to the views of one inflated row. The constructor looks
 * up each required view in source by id and stores it, typed, in the matching holder field, and
 * unbind clears those fields again. The holder's view fields are usable only between these two
 * calls.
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

public class CommentSessionCell$ViewHolder_ViewBinding implements Unbinder {
  private CommentSessionCell.ViewHolder target;

  @UiThread
  public CommentSessionCell$ViewHolder_ViewBinding(CommentSessionCell.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field name only labels that error.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.imgComment, "field 'imgComment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentSessionCell.ViewHolder target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtDate = null;
    target.txtComment = null;
    target.imgUser = null;
    target.imgComment = null;
  }
}
