/*
 * Connects an EventProfileCell.ViewHolder to its row views and wires the txtBookmarked click to
 * the holder's onBookmarked. The constructor finds each required view by id and stores it in the
 * holder. It also keeps the clicked view in txtBookmarkedView, so that unbind can detach the
 * listener after clearing the holder fields.
 */
package com.dorsalia.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class EventProfileCell$ViewHolder_ViewBinding implements Unbinder {
  private EventProfileCell.ViewHolder target;

  private View txtBookmarkedView;

  @UiThread
  public EventProfileCell$ViewHolder_ViewBinding(final EventProfileCell.ViewHolder target,
      View source) {
    this.target = target;

    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtEventName = Utils.findRequiredViewAsType(source, R.id.txtEventName, "field 'txtEventName'", TextView.class);
    // Looked up untyped first because the same view both fills txtBookmarked and receives the
    // click listener; castView then checks that it is a TextView.
    View view = Utils.findRequiredView(source, R.id.txtBookmarked, "field 'txtBookmarked' and method 'onBookmarked'");
    target.txtBookmarked = Utils.castView(view, R.id.txtBookmarked, "field 'txtBookmarked'", TextView.class);
    txtBookmarkedView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a burst of taps reaches onBookmarked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmarked();
      }
    });
    target.imgEvent = Utils.findRequiredViewAsType(source, R.id.imgEvent, "field 'imgEvent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventProfileCell.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDate = null;
    target.txtTime = null;
    target.txtEventName = null;
    target.txtBookmarked = null;
    target.imgEvent = null;

    // Detaching the listener drops the view's reference to the anonymous listener, which captures
    // target.
    txtBookmarkedView.setOnClickListener(null);
    txtBookmarkedView = null;
  }
}
