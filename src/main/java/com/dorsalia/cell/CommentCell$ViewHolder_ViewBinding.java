/*
 * Connects a CommentCell.ViewHolder to its row's three text views and two image views by id, and
 * clears those links in unbind. The constructor fails with an error naming the field if the layout
 * lacks any of the ids.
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

public class CommentCell$ViewHolder_ViewBinding implements Unbinder {
  private CommentCell.ViewHolder target;

  @UiThread
  public CommentCell$ViewHolder_ViewBinding(CommentCell.ViewHolder target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.imgComment, "field 'imgComment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentCell.ViewHolder target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only field references are cleared here, since no click listeners were attached.
    target.txtName = null;
    target.txtDate = null;
    target.txtComment = null;
    target.imgUser = null;
    target.imgComment = null;
  }
}
