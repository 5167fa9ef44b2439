/*
 * Fills a PhotoCommentCell.ViewHolder's name, date, comment text, avatar and comment image fields
 * by view id, and nulls them on unbind, which may run only once.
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

public class PhotoCommentCell$ViewHolder_ViewBinding implements Unbinder {
  private PhotoCommentCell.ViewHolder target;

  @UiThread
  public PhotoCommentCell$ViewHolder_ViewBinding(PhotoCommentCell.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent from the
    // layout or the view has another type.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.imgComment, "field 'imgComment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoCommentCell.ViewHolder target = this.target;
    // Because target is cleared before the fields, a repeated call fails here instead of working
    // on a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtDate = null;
    target.txtComment = null;
    target.imgUser = null;
    target.imgComment = null;
  }
}
