/*
 * Wires an EventSessionCell.ViewHolder to its layout. The constructor looks up each required child
 * view by id, casts it to the field's type and stores it on the holder. It also attaches debounced
 * click listeners to the bookmark image and the join button, which call the holder's onBookmark
 * and onJoinSession. unbind must come after construction and works only once; it clears the
 * holder's fields and detaches both listeners.
 */
package com.dorsalia.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class EventSessionCell$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private EventSessionCell.ViewHolder target;

  /**
   * Kept apart from the holder field so unbind can still remove the click listener after the
   * holder fields are nulled; btnJoinView does the same for the join button.
   */
  private View imgBookmarkView;

  private View btnJoinView;

  @UiThread
  public EventSessionCell$ViewHolder_ViewBinding(final EventSessionCell.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtVenue = Utils.findRequiredViewAsType(source, R.id.txtVenue, "field 'txtVenue'", TextView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtjob = Utils.findRequiredViewAsType(source, R.id.txtjob, "field 'txtjob'", TextView.class);
    target.LayoutUsers = Utils.findRequiredViewAsType(source, R.id.LayoutUsers, "field 'LayoutUsers'", ViewGroup.class);
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error. The untyped view receives the listener and is then
    // cast for the holder field.
    view = Utils.findRequiredView(source, R.id.imgBookmark, "field 'imgBookmark' and method 'onBookmark'");
    target.imgBookmark = Utils.castView(view, R.id.imgBookmark, "field 'imgBookmark'", ImageView.class);
    imgBookmarkView = view;
    // Debounced so a burst of rapid taps does not call onBookmark repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmark();
      }
    });
    target.layoutRsvp = Utils.findRequiredViewAsType(source, R.id.layoutRsvp, "field 'layoutRsvp'", ViewGroup.class);
    target.txtSeats = Utils.findRequiredViewAsType(source, R.id.txtSeats, "field 'txtSeats'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnJoin, "field 'btnJoin' and method 'onJoinSession'");
    target.btnJoin = Utils.castView(view, R.id.btnJoin, "field 'btnJoin'", TextView.class);
    btnJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinSession();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSessionCell.ViewHolder target = this.target;
    // A second call finds target already nulled by the first and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtTime = null;
    target.txtVenue = null;
    target.txtUserName = null;
    target.txtjob = null;
    target.LayoutUsers = null;
    target.imgBookmark = null;
    target.layoutRsvp = null;
    target.txtSeats = null;
    target.btnJoin = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, and through
    // them the holder, reachable.
    imgBookmarkView.setOnClickListener(null);
    imgBookmarkView = null;
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
  }
}
