/*
 * Supplies BaseSliderView's getView with the gallery's own slide layout, inflated fresh on each
 * call. bindEventAndShow then hands that layout's ImageView to the base class.
 */
package com.dorsalia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dorsalia.mobile.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * One slide of the photo gallery dialog: the photo alone, with a spinner until it has loaded. The
 * base class loads the image set with image() and handles the slide click.
 */
public class ImageGallerySliderView extends BaseSliderView {

    public ImageGallerySliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // No parent is passed, so the layout parameters written on the XML root are not applied.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_image_gallery_slider, null);
        ImageView imgSlider = v.findViewById(R.id.imgSlider);
        bindEventAndShow(v, imgSlider);
        return v;
    }
}
