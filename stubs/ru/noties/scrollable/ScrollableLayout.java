// Stand-in for Scrollable (ru.noties.scrollable), which no registry serves: a vertical LinearLayout holding a header, tabs and a pager, whose content decides whether it can scroll.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {

    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Never scrolls its header away, unlike the library; the delegate only answers
        // canScrollVertically.
        return canScrollVerticallyDelegate != null
                ? canScrollVerticallyDelegate.canScrollVertically(direction)
                : super.canScrollVertically(direction);
    }
}
