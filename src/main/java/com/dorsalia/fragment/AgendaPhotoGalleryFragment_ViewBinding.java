/*
 * Binds the gallery fragment's fields to views found by id in its layout and routes clicks on the
 * bottom camera image and the buy-ticket button to onCamera and onBuyTicket. unbind reverses this,
 * nulling the fields and detaching both listeners.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;

import org.lucasr.twowayview.widget.TwoWayView;

public class AgendaPhotoGalleryFragment_ViewBinding implements Unbinder {
  private AgendaPhotoGalleryFragment target;

  private View imgCameraBottomView;

  private View btnBuyTicketView;

  @UiThread
  public AgendaPhotoGalleryFragment_ViewBinding(final AgendaPhotoGalleryFragment target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw when a view with the id is absent or has another type, so a
    // layout change surfaces at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", TwoWayView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgCameraBottom, "field 'imgCameraBottom' and method 'onCamera'");
    target.imgCameraBottom = Utils.castView(view, R.id.imgCameraBottom, "field 'imgCameraBottom'", ImageView.class);
    imgCameraBottomView = view;
    // The debouncing listener ignores repeated clicks that arrive before it resets, so one tap
    // does not open the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCamera();
      }
    });
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.imgArrow, "field 'imgArrow'", ImageView.class);
    // Bound as a plain View, since the fragment only changes its visibility.
    target.layoutBuyTicket = Utils.findRequiredView(source, R.id.layoutBuyTicket, "field 'layoutBuyTicket'");
    // The button itself is not stored on the fragment; only its listener is bound, and the view is
    // kept here so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btnBuyTicket, "method 'onBuyTicket'");
    btnBuyTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyTicket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaPhotoGalleryFragment target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.progressbar = null;
    target.LayoutEmptyState = null;
    target.txtEmptyState = null;
    target.imgCameraBottom = null;
    target.imgArrow = null;
    target.layoutBuyTicket = null;

    // Detaching the listeners stops the views from calling into the fragment after unbinding.
    imgCameraBottomView.setOnClickListener(null);
    imgCameraBottomView = null;
    btnBuyTicketView.setOnClickListener(null);
    btnBuyTicketView = null;
  }
}
