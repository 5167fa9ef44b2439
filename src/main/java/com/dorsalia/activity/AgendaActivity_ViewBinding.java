/*
 * Connects AgendaActivity's view fields and click handlers to the views of its layout, and later
 * undoes those links. The constructor looks up each view by id under a root view, casts it to the
 * field's type and stores it on the activity. For each clickable view it attaches a debouncing
 * listener that forwards to an activity method. Every view that got a listener is also kept in a
 * field here, so unbind can detach the listener even when the activity has no field for that view.
 * unbind must run after the constructor and at most once, because a second call throws.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

public class AgendaActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind, and that null is how a repeated unbind is
   * detected.
   */
  private AgendaActivity target;

  /**
   * These fields hold the views that carry click listeners, so unbind can clear each one. The menu
   * rows and imgMenu are held only here, since the activity has no field for them.
   */
  private View imgBackClickView;

  private View txtBackLabelClickView;

  private View imgUserClickView;

  private View imgBookmarkClickView;

  private View imgMessageClickView;

  private View imgNotifClickView;

  private View imgCameraClickView;

  private View layoutGeneralInfoClickView;

  private View layoutSpeakerListClickView;

  private View layoutAttendeesListClickView;

  private View layoutFloorPlanClickView;

  private View layoutPhotoGalleryClickView;

  private View layoutFeedbackClickView;

  private View layoutExternalLinkClickView;

  private View imgMenuClickView;

  @UiThread
  public AgendaActivity_ViewBinding(AgendaActivity target) {
    // Binds against the window's decor view, so the activity must already have called
    // setContentView, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgendaActivity_ViewBinding(final AgendaActivity target, View source) {
    this.target = target;

    // One local is reused for every view that needs both a field and a listener. Each such view is
    // found once, cast for the field, remembered for unbind and then given its listener.
    View view;
    // findRequiredView throws IllegalStateException carrying the quoted description when the id is
    // missing under source, so a layout lacking any of these ids makes binding fail at once. The
    // AsType and castView variants also fail if the view's class does not match the requested
    // type.
    target.mSlidingPanel = Utils.findRequiredViewAsType(source, R.id.SlidingPanel, "field 'mSlidingPanel'", SlidingPaneLayout.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onBack'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    // DebouncingOnClickListener drops a click that arrives while another debounced click is still
    // being handled, so a quick double tap calls onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // The back label and the back icon both call onBack, so tapping either the text or the arrow
    // navigates back.
    view = Utils.findRequiredView(source, R.id.txtBackLabel, "field 'txtBackLabel' and method 'onBack'");
    target.txtBackLabel = Utils.castView(view, R.id.txtBackLabel, "field 'txtBackLabel'", TextView.class);
    txtBackLabelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgUser, "field 'imgUser' and method 'onOpenProfile'");
    target.imgUser = Utils.castView(view, R.id.imgUser, "field 'imgUser'", ImageView.class);
    imgUserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenProfile();
      }
    });
    // These are display-only views: they are found and cast, but given no listener.
    target.imgEvent = Utils.findRequiredViewAsType(source, R.id.imgEvent, "field 'imgEvent'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtGeneralInfo = Utils.findRequiredViewAsType(source, R.id.txtGeneralInfo, "field 'txtGeneralInfo'", TextView.class);
    target.txtSpeakerList = Utils.findRequiredViewAsType(source, R.id.txtSpeakerList, "field 'txtSpeakerList'", TextView.class);
    target.txtAttendeesList = Utils.findRequiredViewAsType(source, R.id.txtAttendeesList, "field 'txtAttendeesList'", TextView.class);
    target.txtFloorPlan = Utils.findRequiredViewAsType(source, R.id.txtFloorPlan, "field 'txtFloorPlan'", TextView.class);
    target.txtPhotoGallery = Utils.findRequiredViewAsType(source, R.id.txtPhotoGallery, "field 'txtPhotoGallery'", TextView.class);
    target.txtFeedback = Utils.findRequiredViewAsType(source, R.id.txtFeedback, "field 'txtFeedback'", TextView.class);
    target.txtExternalLink = Utils.findRequiredViewAsType(source, R.id.txtExternalLink, "field 'txtExternalLink'", TextView.class);
    target.imgBottom = Utils.findRequiredViewAsType(source, R.id.imgBottom, "field 'imgBottom'", ImageView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    // The four toolbar icons share onToolbarClicked and pass in the clicked view, so the activity
    // has to tell them apart by that view, for example by its id.
    view = Utils.findRequiredView(source, R.id.imgBookmark, "field 'imgBookmark' and method 'onToolbarClicked'");
    target.imgBookmark = Utils.castView(view, R.id.imgBookmark, "field 'imgBookmark'", ImageView.class);
    imgBookmarkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMessage, "field 'imgMessage' and method 'onToolbarClicked'");
    target.imgMessage = Utils.castView(view, R.id.imgMessage, "field 'imgMessage'", ImageView.class);
    imgMessageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgNotif, "field 'imgNotif' and method 'onToolbarClicked'");
    target.imgNotif = Utils.castView(view, R.id.imgNotif, "field 'imgNotif'", ImageView.class);
    imgNotifClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCamera, "field 'imgCamera' and method 'onToolbarClicked'");
    target.imgCamera = Utils.castView(view, R.id.imgCamera, "field 'imgCamera'", ImageView.class);
    imgCameraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClicked(p0);
      }
    });
    target.LayoutSideMenu = Utils.findRequiredViewAsType(source, R.id.LayoutSideMenu, "field 'LayoutSideMenu'", ViewGroup.class);
    target.imgSideMenu = Utils.findRequiredViewAsType(source, R.id.imgSideMenu, "field 'imgSideMenu'", ImageView.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.LayoutToolbarFull = Utils.findRequiredViewAsType(source, R.id.LayoutToolbarFull, "field 'LayoutToolbarFull'", ViewGroup.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.LayoutPromoApp = Utils.findRequiredViewAsType(source, R.id.LayoutPromoApp, "field 'LayoutPromoApp'", ViewGroup.class);
    // The side-menu rows are bound only for clicks. No activity field is set, and each view is
    // kept solely in this class's field for unbind. Each row passes itself to onMenuClicked.
    view = Utils.findRequiredView(source, R.id.LayoutGeneralInfo, "method 'onMenuClicked'");
    layoutGeneralInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutSpeakerList, "method 'onMenuClicked'");
    layoutSpeakerListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutAttendeesList, "method 'onMenuClicked'");
    layoutAttendeesListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutFloorPlan, "method 'onMenuClicked'");
    layoutFloorPlanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutPhotoGallery, "method 'onMenuClicked'");
    layoutPhotoGalleryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutFeedback, "method 'onMenuClicked'");
    layoutFeedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutExternalLink, "method 'onMenuClicked'");
    layoutExternalLinkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    // imgMenu uses the same toolbar handler as the icons above but, unlike them, gets no activity
    // field.
    view = Utils.findRequiredView(source, R.id.imgMenu, "method 'onToolbarClicked'");
    imgMenuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and nulled first, so a second call hits the null check and throws instead of
    // touching views that were already released.
    AgendaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to the view tree. Any later use of
    // them inside the activity sees null.
    target.mSlidingPanel = null;
    target.imgBack = null;
    target.txtBackLabel = null;
    target.imgUser = null;
    target.imgEvent = null;
    target.txtName = null;
    target.txtGeneralInfo = null;
    target.txtSpeakerList = null;
    target.txtAttendeesList = null;
    target.txtFloorPlan = null;
    target.txtPhotoGallery = null;
    target.txtFeedback = null;
    target.txtExternalLink = null;
    target.imgBottom = null;
    target.imgLogo = null;
    target.imgBookmark = null;
    target.imgMessage = null;
    target.imgNotif = null;
    target.imgCamera = null;
    target.LayoutSideMenu = null;
    target.imgSideMenu = null;
    target.LayoutToolbar = null;
    target.LayoutToolbarFull = null;
    target.txtToolbarTitle = null;
    target.LayoutPromoApp = null;

    // Each listener refers to the activity through the captured target, so detaching them stops a
    // view that outlives the activity from calling back into it.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    txtBackLabelClickView.setOnClickListener(null);
    txtBackLabelClickView = null;
    imgUserClickView.setOnClickListener(null);
    imgUserClickView = null;
    imgBookmarkClickView.setOnClickListener(null);
    imgBookmarkClickView = null;
    imgMessageClickView.setOnClickListener(null);
    imgMessageClickView = null;
    imgNotifClickView.setOnClickListener(null);
    imgNotifClickView = null;
    imgCameraClickView.setOnClickListener(null);
    imgCameraClickView = null;
    layoutGeneralInfoClickView.setOnClickListener(null);
    layoutGeneralInfoClickView = null;
    layoutSpeakerListClickView.setOnClickListener(null);
    layoutSpeakerListClickView = null;
    layoutAttendeesListClickView.setOnClickListener(null);
    layoutAttendeesListClickView = null;
    layoutFloorPlanClickView.setOnClickListener(null);
    layoutFloorPlanClickView = null;
    layoutPhotoGalleryClickView.setOnClickListener(null);
    layoutPhotoGalleryClickView = null;
    layoutFeedbackClickView.setOnClickListener(null);
    layoutFeedbackClickView = null;
    layoutExternalLinkClickView.setOnClickListener(null);
    layoutExternalLinkClickView = null;
    imgMenuClickView.setOnClickListener(null);
    imgMenuClickView = null;
  }
}
