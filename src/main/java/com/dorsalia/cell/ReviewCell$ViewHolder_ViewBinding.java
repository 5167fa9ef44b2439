/*
 * Fills a ReviewCell.ViewHolder's question label and answer container by view id, and nulls both
 * on unbind, which throws IllegalStateException if called twice.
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

public class ReviewCell$ViewHolder_ViewBinding implements Unbinder {
  private ReviewCell.ViewHolder target;

  @UiThread
  public ReviewCell$ViewHolder_ViewBinding(ReviewCell.ViewHolder target, View source) {
    this.target = target;

    target.txtReview = Utils.findRequiredViewAsType(source, R.id.txtReview, "field 'txtReview'", TextView.class);
    // The answer container only needs to be some ViewGroup, since the cell adds rows to it at bind
    // time.
    target.LayoutAnswer = Utils.findRequiredViewAsType(source, R.id.LayoutAnswer, "field 'LayoutAnswer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewCell.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtReview = null;
    target.LayoutAnswer = null;
  }
}
