/*
 * Connects ForumCommentActivity's annotated fields and click methods to the views of a layout, and
 * detaches them again. The one-argument constructor uses the window's decor view as the root. The
 * two-argument constructor looks up each required view by id, assigns it to the matching field of
 * the activity, and attaches debounced click listeners that call onGif, onBack, onCloseImage and
 * onSend. The clickable views are kept in this object so that unbind can later remove their
 * listeners. unbind clears every bound field and may run only once.
 */
package com.dorsalia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class ForumCommentActivity_ViewBinding implements Unbinder {
  private ForumCommentActivity target;

  /**
   * Clickable views held only so that unbind can detach their listeners.
   */
  private View txtGifView;
  private View btnBackView;
  private View imgCloseImageView;
  private View layoutSendView;

  @UiThread
  public ForumCommentActivity_ViewBinding(ForumCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumCommentActivity_ViewBinding(final ForumCommentActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, so that the view can be stored for unbind after its listener
    // is set.
    View view;
    target.RootView = Utils.findRequiredViewAsType(source, R.id.RootView, "field 'RootView'", ViewGroup.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txtToolbarTitle, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutToolbar = Utils.findRequiredViewAsType(source, R.id.LayoutToolbar, "field 'LayoutToolbar'", ViewGroup.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    target.imgEmptyState = Utils.findRequiredViewAsType(source, R.id.imgEmptyState, "field 'imgEmptyState'", ImageView.class);
    target.imgBackSend = Utils.findRequiredViewAsType(source, R.id.imgBackSend, "field 'imgBackSend'", ImageView.class);
    // txtGif is both a field and a click target, so it is looked up as a plain view first and cast
    // afterwards.
    view = Utils.findRequiredView(source, R.id.txtGif, "field 'txtGif' and method 'onGif'");
    target.txtGif = Utils.castView(view, R.id.txtGif, "field 'txtGif'", TextView.class);
    txtGifView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not run
    // the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGif();
      }
    });
    target.LayoutImageComment = Utils.findRequiredViewAsType(source, R.id.LayoutImageComment, "field 'LayoutImageComment'", ViewGroup.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.imgComment, "field 'imgComment'", ImageView.class);
    // LayoutAddComment is declared as View, so no type cast is needed here.
    target.LayoutAddComment = Utils.findRequiredView(source, R.id.LayoutAddComment, "field 'LayoutAddComment'");
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", EditText.class);
    // btnBack, imgCloseImage and LayoutSend have no fields; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCloseImage, "method 'onCloseImage'");
    imgCloseImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.LayoutSend, "method 'onSend'");
    layoutSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumCommentActivity target = this.target;
    // A second call throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RootView = null;
    target.txtToolbarTitle = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.progressbar = null;
    target.LayoutToolbar = null;
    target.LayoutEmptyState = null;
    target.txtEmptyState = null;
    target.imgEmptyState = null;
    target.imgBackSend = null;
    target.txtGif = null;
    target.LayoutImageComment = null;
    target.imgComment = null;
    target.LayoutAddComment = null;
    target.txtComment = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    txtGifView.setOnClickListener(null);
    txtGifView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    imgCloseImageView.setOnClickListener(null);
    imgCloseImageView = null;
    layoutSendView.setOnClickListener(null);
    layoutSendView = null;
  }
}
