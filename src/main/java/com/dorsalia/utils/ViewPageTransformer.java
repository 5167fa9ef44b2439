/*
 * Implements ViewPager.PageTransformer. The pager calls transformPage for every attached page on
 * each scroll step, and the switch picks the effect by the type fixed in the constructor.
 */
package com.dorsalia.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition for a ViewPager. FADE keeps every page in place and cross-fades the one leaving
 * with the one coming in.
 */
public class ViewPageTransformer implements ViewPager.PageTransformer {

    public enum TransformType {
        FADE
    }

    private final TransformType transformType;

    public ViewPageTransformer(TransformType transformType) {
        this.transformType = transformType;
    }

    @Override
    public void transformPage(View page, float position) {
        switch (transformType) {
            case FADE:
                // position is -1 for the page just left of the screen, 0 for the shown page and 1
                // for the page just right of it.
                if (position <= -1.0f || position >= 1.0f) {
                    // Resetting the translation keeps pages off screen from carrying a stale
                    // shift, and the zero alpha hides them.
                    page.setTranslationX(0);
                    page.setAlpha(0.0f);
                } else {
                    // Cancels the pager's own sliding, so the page stays put while it fades.
                    page.setTranslationX(page.getWidth() * -position);
                    // For example, halfway through a swipe the outgoing page is at -0.5 and the
                    // incoming one at 0.5, so both draw at alpha 0.5 in the same place.
                    page.setAlpha(1.0f - Math.abs(position));
                }
                break;
        }
    }
}
