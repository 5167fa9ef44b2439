/*
 * Binds the session screen's views to an EventSessionActivity and routes their clicks to its
 * handler methods using ButterKnife's Unbinder contract. The constructor assigns twenty-four
 * activity fields, attaches debounced click listeners to ten views, and records those ten views
 * privately. Four separate views all lead to onOpenComment, while back and the add-comment view
 * are click targets with no activity field. unbind() nulls every activity field, then detaches
 * each recorded listener, and may be called only once per binding.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

import me.relex.circleindicator.CircleIndicator;

import xyz.santeri.wvp.WrappingViewPager;

public class EventSessionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that null is the check that turns a second unbind() into an
   * IllegalStateException.
   */
  private EventSessionActivity target;

  /**
   * These ten fields are the views holding listeners; unbind() needs them because btnBack and
   * viewAddComment are not stored on the activity at all.
   */
  private View btnBookmarkView;

  private View layoutAddCommentView;

  private View txtReadAllCommentView;

  private View btnSeeAllCommentView;

  private View btnBuyTicketView;

  private View btnCancelRsvpView;

  private View btnQrView;

  private View btnJoinView;

  private View btnBackView;

  private View viewAddCommentView;

  @UiThread
  public EventSessionActivity_ViewBinding(EventSessionActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be in
    // place before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every required lookup throws IllegalStateException with the field or method name if its id is
   * missing or the view has another type, so one absent view stops the whole binding.
   */
  @UiThread
  public EventSessionActivity_ViewBinding(final EventSessionActivity target, View source) {
    this.target = target;

    View view;
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBookmark, "field 'btnBookmark' and method 'onBookmark'");
    target.btnBookmark = Utils.castView(view, R.id.btnBookmark, "field 'btnBookmark'", ImageView.class);
    btnBookmarkView = view;
    // The debouncing listener drops a second click arriving before its posted re-enable runs on
    // the main thread, so a double tap on bookmark toggles only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmark();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    target.imgEmptyState = Utils.findRequiredViewAsType(source, R.id.imgEmptyState, "field 'imgEmptyState'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtVenue = Utils.findRequiredViewAsType(source, R.id.txtVenue, "field 'txtVenue'", TextView.class);
    target.txtVenueDesc = Utils.findRequiredViewAsType(source, R.id.txtVenueDesc, "field 'txtVenueDesc'", TextView.class);
    target.imgBackSend = Utils.findRequiredViewAsType(source, R.id.imgBackSend, "field 'imgBackSend'", ImageView.class);
    // LayoutAddComment, txtReadAllComment, btnSeeAllComment and viewAddComment all call
    // onOpenComment, so that method cannot tell which of them was tapped.
    view = Utils.findRequiredView(source, R.id.LayoutAddComment, "field 'LayoutAddComment' and method 'onOpenComment'");
    target.LayoutAddComment = Utils.castView(view, R.id.LayoutAddComment, "field 'LayoutAddComment'", ViewGroup.class);
    layoutAddCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtReadAllComment, "field 'txtReadAllComment' and method 'onOpenComment'");
    target.txtReadAllComment = Utils.castView(view, R.id.txtReadAllComment, "field 'txtReadAllComment'", TextView.class);
    txtReadAllCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSeeAllComment, "field 'btnSeeAllComment' and method 'onOpenComment'");
    target.btnSeeAllComment = Utils.castView(view, R.id.btnSeeAllComment, "field 'btnSeeAllComment'", Button.class);
    btnSeeAllCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBuyTicket, "field 'btnBuyTicket' and method 'onBuyTicket'");
    target.btnBuyTicket = Utils.castView(view, R.id.btnBuyTicket, "field 'btnBuyTicket'", Button.class);
    btnBuyTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyTicket();
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
    // The layout id is lower-case viewpager while the field is viewPager; a change to either must
    // keep this id matching the layout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", WrappingViewPager.class);
    target.layoutRsvp = Utils.findRequiredViewAsType(source, R.id.layoutRsvp, "field 'layoutRsvp'", ViewGroup.class);
    // btnCancelRsvp is typed as TextView, so the layout may use any TextView subclass for it, but
    // a plain View there would fail the cast.
    view = Utils.findRequiredView(source, R.id.btnCancelRsvp, "field 'btnCancelRsvp' and method 'onCancelRsvp'");
    target.btnCancelRsvp = Utils.castView(view, R.id.btnCancelRsvp, "field 'btnCancelRsvp'", TextView.class);
    btnCancelRsvpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelRsvp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnQr, "field 'btnQr' and method 'onShowQr'");
    target.btnQr = Utils.castView(view, R.id.btnQr, "field 'btnQr'", ImageView.class);
    btnQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowQr();
      }
    });
    target.txtSeats = Utils.findRequiredViewAsType(source, R.id.txtSeats, "field 'txtSeats'", TextView.class);
    // Although it shares the btnJoin id with the event detail screen, this click calls
    // onSessionJoin and the view is cast to TextView, not Button.
    view = Utils.findRequiredView(source, R.id.btnJoin, "field 'btnJoin' and method 'onSessionJoin'");
    target.btnJoin = Utils.castView(view, R.id.btnJoin, "field 'btnJoin'", TextView.class);
    btnJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSessionJoin();
      }
    });
    // Back is bound only as a click target; with no activity field, btnBackView is the only
    // reference left for unbind().
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewAddComment, "method 'onOpenComment'");
    viewAddCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventSessionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a call arriving after a partial failure still sees the
    // binding as released.
    this.target = null;

    target.txtToolbarTitle = null;
    target.btnBookmark = null;
    target.recyclerView = null;
    target.progressbar = null;
    target.LayoutToolbar = null;
    target.LayoutEmptyState = null;
    target.txtEmptyState = null;
    target.imgEmptyState = null;
    target.txtTitle = null;
    target.txtTime = null;
    target.txtVenue = null;
    target.txtVenueDesc = null;
    target.imgBackSend = null;
    target.LayoutAddComment = null;
    target.txtReadAllComment = null;
    target.btnSeeAllComment = null;
    target.btnBuyTicket = null;
    target.indicator = null;
    target.viewPager = null;
    target.layoutRsvp = null;
    target.btnCancelRsvp = null;
    target.btnQr = null;
    target.txtSeats = null;
    target.btnJoin = null;

    // Detaching the ten listeners drops the views' references to the final target, so the activity
    // is not kept reachable through its own views after unbinding.
    btnBookmarkView.setOnClickListener(null);
    btnBookmarkView = null;
    layoutAddCommentView.setOnClickListener(null);
    layoutAddCommentView = null;
    txtReadAllCommentView.setOnClickListener(null);
    txtReadAllCommentView = null;
    btnSeeAllCommentView.setOnClickListener(null);
    btnSeeAllCommentView = null;
    btnBuyTicketView.setOnClickListener(null);
    btnBuyTicketView = null;
    btnCancelRsvpView.setOnClickListener(null);
    btnCancelRsvpView = null;
    btnQrView.setOnClickListener(null);
    btnQrView = null;
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    viewAddCommentView.setOnClickListener(null);
    viewAddCommentView = null;
  }
}
