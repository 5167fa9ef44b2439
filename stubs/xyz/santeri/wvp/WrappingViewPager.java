// Stand-in for WrappingViewPager (xyz.santeri.wvp), which no registry serves: a ViewPager as tall as its current page.
package xyz.santeri.wvp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrappingViewPager extends ViewPager {

    private View currentView;

    public WrappingViewPager(Context context) {
        super(context);
    }

    public WrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring adds the pages, which may hand over the current one: it is measured in the same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (currentView != null) {
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = currentView.getMeasuredHeight();
            if (height > 0) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                        height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
    }

    /** Makes the pager take the height of the given page. */
    public void onPageChanged(View currentView) {
        this.currentView = currentView;
        // The new height applies at once on the next layout; the library's WrappingViewPager
        // instead animates height changes over a settable duration.
        requestLayout();
    }
}
