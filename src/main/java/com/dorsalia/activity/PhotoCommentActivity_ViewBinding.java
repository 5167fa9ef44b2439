/*
 * Connects PhotoCommentActivity's annotated fields and click handlers to the views of its layout,
 * and undoes this on unbind. The constructor looks up each view by id, casts it to the field's
 * type and stores it on the activity. For the four clickable views it also keeps a reference here
 * and sets a debouncing click listener that calls the matching activity method. unbind nulls every
 * activity field and removes those listeners, and it may run only once.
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

public class PhotoCommentActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, which is how a second call to unbind is detected.
   */
  private PhotoCommentActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View txtGifView;

  private View btnBackView;

  private View imgCloseImageView;

  private View layoutSendView;

  /**
   * Searches for the ids from the window's decor view as the root.
   */
  @UiThread
  public PhotoCommentActivity_ViewBinding(PhotoCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoCommentActivity_ViewBinding(final PhotoCommentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent from the layout, with the quoted field or method
    // description in the message.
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
    // txtGif is both a bound field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.txtGif, "field 'txtGif' and method 'onGif'");
    target.txtGif = Utils.castView(view, R.id.txtGif, "field 'txtGif'", TextView.class);
    txtGifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGif();
      }
    });
    target.LayoutImageComment = Utils.findRequiredViewAsType(source, R.id.LayoutImageComment, "field 'LayoutImageComment'", ViewGroup.class);
    target.imgComment = Utils.findRequiredViewAsType(source, R.id.imgComment, "field 'imgComment'", ImageView.class);
    // Bound as a plain View, so no cast is done.
    target.layoutAddComment = Utils.findRequiredView(source, R.id.LayoutAddComment, "field 'layoutAddComment'");
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", EditText.class);
    // btnBack is only a click target and has no field on the activity.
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
    PhotoCommentActivity target = this.target;
    // A second call fails here because the first call set target to null.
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
    target.layoutAddComment = null;
    target.txtComment = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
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
