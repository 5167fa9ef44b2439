/*
 * Links PhotoGalleryDialog's annotated view fields and click methods to views found in its layout,
 * and undoes all of that in unbind. It keeps each clickable view so its listener can be removed
 * later.
 */
package com.dorsalia.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.daimajia.slider.library.SliderLayout;

public class PhotoGalleryDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks these bindings as cleared.
   */
  private PhotoGalleryDialog target;

  private View txtLoveTotalView;

  private View txtCommentTotalView;

  private View imgCloseView;

  private View imgShareView;

  private View imgMoreView;

  @UiThread
  public PhotoGalleryDialog_ViewBinding(PhotoGalleryDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view has a different type. The quoted text names
    // the field in that error.
    target.txtTotalPicture = Utils.findRequiredViewAsType(source, R.id.txtTotalPicture, "field 'txtTotalPicture'", TextView.class);
    target.mDemoSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mDemoSlider'", SliderLayout.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    // This view is both the txtLoveTotal field and the tap target that calls onLike.
    view = Utils.findRequiredView(source, R.id.txtLoveTotal, "field 'txtLoveTotal' and method 'onLike'");
    target.txtLoveTotal = Utils.castView(view, R.id.txtLoveTotal, "field 'txtLoveTotal'", TextView.class);
    txtLoveTotalView = view;
    // The debouncing listener drops a repeat tap that comes before the main thread resets it, so a
    // quick double tap runs onLike only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCommentTotal, "field 'txtCommentTotal' and method 'onComment'");
    target.txtCommentTotal = Utils.castView(view, R.id.txtCommentTotal, "field 'txtCommentTotal'", TextView.class);
    txtCommentTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment();
      }
    });
    // Close, share and more get click handlers only, with no field in the dialog.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClose'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShare, "method 'onShare'");
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMore, "method 'onMore'");
    imgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoGalleryDialog target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTotalPicture = null;
    target.mDemoSlider = null;
    target.txtUserName = null;
    target.txtTime = null;
    target.txtLoveTotal = null;
    target.txtCommentTotal = null;

    // Removing the listeners stops the views from holding a reference to the dialog after it is
    // unbound.
    txtLoveTotalView.setOnClickListener(null);
    txtLoveTotalView = null;
    txtCommentTotalView.setOnClickListener(null);
    txtCommentTotalView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    imgMoreView.setOnClickListener(null);
    imgMoreView = null;
  }
}
