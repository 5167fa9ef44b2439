/*
 * Connects an AttendanceCell.ViewHolder to the views of its row: the constructor finds each view
 * by id and stores it in the holder, and unbind later clears those links. Six icon views also get
 * a click listener that forwards the tapped view to the holder's onSocialMedia, which tells the
 * icons apart by id. Construct it once per row view; unbind may run only once afterwards.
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

public class AttendanceCell$ViewHolder_ViewBinding implements Unbinder {
  private AttendanceCell.ViewHolder target;

  /**
   * Each icon view is kept here, apart from the holder, so unbind can still remove its click
   * listener after the holder's fields are cleared.
   */
  private View imgFacebookView;

  private View imgTwitterView;

  private View imgLinkedInView;

  private View imgInstagramView;

  private View imgEmailView;

  private View imgPhoneView;

  /**
   * If any view id is absent from the row layout, construction stops with an error. Its text names
   * the field that needed the view and, for icons, also the click method.
   */
  @UiThread
  public AttendanceCell$ViewHolder_ViewBinding(final AttendanceCell.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgFacebook, "field 'imgFacebook' and method 'onSocialMedia'");
    target.imgFacebook = Utils.castView(view, R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
    imgFacebookView = view;
    // The debouncing listener ignores further taps until the main thread has moved past the
    // current one, so a quick double tap calls onSocialMedia once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSocialMedia(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgTwitter, "field 'imgTwitter' and method 'onSocialMedia'");
    target.imgTwitter = Utils.castView(view, R.id.imgTwitter, "field 'imgTwitter'", ImageView.class);
    imgTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSocialMedia(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLinkedIn, "field 'imgLinkedIn' and method 'onSocialMedia'");
    target.imgLinkedIn = Utils.castView(view, R.id.imgLinkedIn, "field 'imgLinkedIn'", ImageView.class);
    imgLinkedInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSocialMedia(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgInstagram, "field 'imgInstagram' and method 'onSocialMedia'");
    target.imgInstagram = Utils.castView(view, R.id.imgInstagram, "field 'imgInstagram'", ImageView.class);
    imgInstagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSocialMedia(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgEmail, "field 'imgEmail' and method 'onSocialMedia'");
    target.imgEmail = Utils.castView(view, R.id.imgEmail, "field 'imgEmail'", ImageView.class);
    imgEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSocialMedia(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgPhone, "field 'imgPhone' and method 'onSocialMedia'");
    target.imgPhone = Utils.castView(view, R.id.imgPhone, "field 'imgPhone'", ImageView.class);
    imgPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSocialMedia(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceCell.ViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references to the row's views.
    target.txtName = null;
    target.txtEmail = null;
    target.txtPhone = null;
    target.imgUser = null;
    target.imgFacebook = null;
    target.imgTwitter = null;
    target.imgLinkedIn = null;
    target.imgInstagram = null;
    target.imgEmail = null;
    target.imgPhone = null;

    // Removing each listener stops taps from reaching the holder after unbinding; the kept view
    // reference is then dropped too.
    imgFacebookView.setOnClickListener(null);
    imgFacebookView = null;
    imgTwitterView.setOnClickListener(null);
    imgTwitterView = null;
    imgLinkedInView.setOnClickListener(null);
    imgLinkedInView = null;
    imgInstagramView.setOnClickListener(null);
    imgInstagramView = null;
    imgEmailView.setOnClickListener(null);
    imgEmailView = null;
    imgPhoneView.setOnClickListener(null);
    imgPhoneView = null;
  }
}
