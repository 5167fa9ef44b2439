/*
 * Wires the two views of a GalleryAdapter.SimpleViewHolder from an inflated item view and clears
 * them again on unbind. The constructor must run before the holder touches imgPicture or
 * jcVideoPlayer, and unbind may run only once.
 */
package com.dorsalia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class GalleryAdapter$SimpleViewHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.SimpleViewHolder target;

  @UiThread
  public GalleryAdapter$SimpleViewHolder_ViewBinding(GalleryAdapter.SimpleViewHolder target,
      View source) {
    this.target = target;

    // Throws if either id is absent or the view has another type, so a layout missing either view
    // fails as soon as a holder is created.
    target.imgPicture = Utils.findRequiredViewAsType(source, R.id.imgPicture, "field 'imgPicture'", ImageView.class);
    target.jcVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'jcVideoPlayer'", JCVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryAdapter.SimpleViewHolder target = this.target;
    // A second unbind finds the target already nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgPicture = null;
    target.jcVideoPlayer = null;
  }
}
