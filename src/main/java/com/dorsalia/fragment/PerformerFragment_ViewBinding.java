/*
 * Links a PerformerFragment to its inflated performer layout. The constructor fills the three
 * plain fields, then, for each social icon, both fills its field and installs one shared click
 * listener that calls onSocialMedia with the clicked view. The icon views are also kept in this
 * object's own fields, so unbind can remove their listeners after it has nulled the fragment's
 * fields.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

/**
 * Butter Knife binding for PerformerFragment: the performer's views, and the four social icon clicks.
 */
public class PerformerFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private PerformerFragment target;

  /**
   * Kept apart from target.imgFacebook because unbind nulls the fragment's fields first and still
   * needs the views to detach their listeners.
   */
  private View imgFacebookView;

  private View imgTwitterView;

  private View imgLinkedInView;

  private View imgInstagramView;

  @UiThread
  public PerformerFragment_ViewBinding(final PerformerFragment target, View source) {
    this.target = target;

    View view;
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtJob = Utils.findRequiredViewAsType(source, R.id.txtJob, "field 'txtJob'", TextView.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.imgUser, "field 'imgUser'", ImageView.class);
    // The four icons share onSocialMedia, which tells them apart by the clicked view's id.
    DebouncingOnClickListener social = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSocialMedia(p0);
      }
    };
    // findRequiredView and then castView check presence and type separately, so a failure names
    // which of the two went wrong for this id.
    view = Utils.findRequiredView(source, R.id.imgFacebook, "field 'imgFacebook' and method 'onSocialMedia'");
    target.imgFacebook = Utils.castView(view, R.id.imgFacebook, "field 'imgFacebook'", ImageView.class);
    imgFacebookView = view;
    view.setOnClickListener(social);
    view = Utils.findRequiredView(source, R.id.imgTwitter, "field 'imgTwitter' and method 'onSocialMedia'");
    target.imgTwitter = Utils.castView(view, R.id.imgTwitter, "field 'imgTwitter'", ImageView.class);
    imgTwitterView = view;
    view.setOnClickListener(social);
    view = Utils.findRequiredView(source, R.id.imgLinkedIn, "field 'imgLinkedIn' and method 'onSocialMedia'");
    target.imgLinkedIn = Utils.castView(view, R.id.imgLinkedIn, "field 'imgLinkedIn'", ImageView.class);
    imgLinkedInView = view;
    view.setOnClickListener(social);
    view = Utils.findRequiredView(source, R.id.imgInstagram, "field 'imgInstagram' and method 'onSocialMedia'");
    target.imgInstagram = Utils.castView(view, R.id.imgInstagram, "field 'imgInstagram'", ImageView.class);
    imgInstagramView = view;
    view.setOnClickListener(social);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerformerFragment target = this.target;
    // Calling unbind twice throws. The check comes before any field is touched, so the failed call
    // changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtJob = null;
    target.imgUser = null;
    target.imgFacebook = null;
    target.imgTwitter = null;
    target.imgLinkedIn = null;
    target.imgInstagram = null;

    // Removing the listeners drops the shared listener's reference to the fragment, which it
    // captured as target.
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
