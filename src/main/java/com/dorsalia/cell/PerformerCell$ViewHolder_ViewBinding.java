/*
 * Connects a PerformerCell.ViewHolder to its cell view. It fills the name, job and photo fields,
 * and for each of the four social icons it stores the view, sets the field and adds a click
 * listener that calls the holder's onSocialMedia with the tapped view. unbind reverses this by
 * clearing the holder's fields and the icons' listeners, and it may run only once.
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

public class PerformerCell$ViewHolder_ViewBinding implements Unbinder {
  private PerformerCell.ViewHolder target;

  /**
   * Icon views are kept here, apart from the holder, so that unbind can still reach them to remove
   * listeners after the holder's fields are nulled.
   */
  private View imgFacebookView;

  private View imgTwitterView;

  private View imgLinkedInView;

  private View imgInstagramView;

  @UiThread
  public PerformerCell$ViewHolder_ViewBinding(final PerformerCell.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtJob = Utils.findRequiredViewAsType(source, R.id.txtJob, "field 'txtJob'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    // One lookup serves both the field and the click handler; the description names both, so a
    // missing id reports which binding needed it.
    view = Utils.findRequiredView(source, R.id.imgFacebook, "field 'imgFacebook' and method 'onSocialMedia'");
    target.imgFacebook = Utils.castView(view, R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
    imgFacebookView = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so one tap
    // yields a single social-media click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on so that onSocialMedia can tell the four icons apart by id.
        target.onSocialMedia(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTwitter, "field 'imgTwitter' and method 'onSocialMedia'");
    target.imgTwitter = Utils.castView(view, R.id.imgTwitter, "field 'imgTwitter'", ImageView.class);
    imgTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialMedia(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLinkedIn, "field 'imgLinkedIn' and method 'onSocialMedia'");
    target.imgLinkedIn = Utils.castView(view, R.id.imgLinkedIn, "field 'imgLinkedIn'", ImageView.class);
    imgLinkedInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialMedia(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgInstagram, "field 'imgInstagram' and method 'onSocialMedia'");
    target.imgInstagram = Utils.castView(view, R.id.imgInstagram, "field 'imgInstagram'", ImageView.class);
    imgInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialMedia(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PerformerCell.ViewHolder target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtJob = null;
    target.imgUser = null;
    target.imgFacebook = null;
    target.imgTwitter = null;
    target.imgLinkedIn = null;
    target.imgInstagram = null;

    // Removing the listeners drops the anonymous listeners' hold on the holder, and then the
    // stored views are released too.
    imgFacebookView.setOnClickListener(null);
    imgFacebookView = null;
    imgTwitterView.setOnClickListener(null);
    imgTwitterView = null;
    imgLinkedInView.setOnClickListener(null);
    imgLinkedInView = null;
    imgInstagramView.setOnClickListener(null);
    imgInstagramView = null;
  }
}
