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

/**
 * Connects PhotoGalleryDialog's bound fields and click handlers to the views in source. Each
 * clickable view is kept so unbind can detach its listener.
 */
public class PhotoGalleryDialog_ViewBinding implements Unbinder {
  private PhotoGalleryDialog target;

  private View view2131231224;

  private View view2131231193;

  private View view2131230968;

  private View view2131230990;

  private View view2131230982;

  @UiThread
  public PhotoGalleryDialog_ViewBinding(PhotoGalleryDialog target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. A missing id, or a view of the wrong type, throws here, so the
    // layout must contain all of these ids.
    target.txtTotalPicture = Utils.findRequiredViewAsType(source, R.id.txtTotalPicture, "field 'txtTotalPicture'", TextView.class);
    target.mDemoSlider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mDemoSlider'", SliderLayout.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    // txtLoveTotal is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.txtLoveTotal, "field 'txtLoveTotal' and method 'onLike'");
    target.txtLoveTotal = Utils.castView(view, R.id.txtLoveTotal, "field 'txtLoveTotal'", TextView.class);
    view2131231224 = view;
    // The debouncing listener drops repeated taps that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtCommentTotal, "field 'txtCommentTotal' and method 'onComment'");
    target.txtCommentTotal = Utils.castView(view, R.id.txtCommentTotal, "field 'txtCommentTotal'", TextView.class);
    view2131231193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClose'");
    view2131230968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShare, "method 'onShare'");
    view2131230990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMore, "method 'onMore'");
    view2131230982 = view;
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
    // Works only once; a second call throws. Clearing the fields and listeners stops the dialog
    // and the views from keeping each other alive.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTotalPicture = null;
    target.mDemoSlider = null;
    target.txtUserName = null;
    target.txtTime = null;
    target.txtLoveTotal = null;
    target.txtCommentTotal = null;

    view2131231224.setOnClickListener(null);
    view2131231224 = null;
    view2131231193.setOnClickListener(null);
    view2131231193 = null;
    view2131230968.setOnClickListener(null);
    view2131230968 = null;
    view2131230990.setOnClickListener(null);
    view2131230990 = null;
    view2131230982.setOnClickListener(null);
    view2131230982 = null;
  }
}
