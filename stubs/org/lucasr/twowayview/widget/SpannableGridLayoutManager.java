// Stand-in for TwoWayView (org.lucasr.twowayview), which no registry serves: a vertical grid of square lanes whose items span the columns and rows their LayoutParams ask for.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public class SpannableGridLayoutManager extends GridLayoutManager {

    /**
     * Fixed at four vertical columns; the library's manager takes its column count, row count and
     * orientation from its constructor or XML.
     */
    private static final int COLUMNS = 4;

    // Column spans seen on laid-out items, by position. A grid needs a span before the item is
    // bound, so an item seen with another span than expected triggers another layout pass.
    private final SparseIntArray colSpans = new SparseIntArray();
    private boolean spansChanged;

    public SpannableGridLayoutManager(Context context) {
        super(context, COLUMNS);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return colSpans.get(position, 1);
            }
        });
    }

    public int getFirstVisiblePosition() {
        return findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int colSpan = Math.max(1, Math.min(lp.colSpan, getSpanCount()));
        int position = getPosition(child);
        if (colSpans.get(position, 1) != colSpan) {
            colSpans.put(position, colSpan);
            spansChanged = true;
        }
        int lane = (getWidth() - getPaddingLeft() - getPaddingRight()) / getSpanCount();
        if (lane > 0) {
            // A row span only makes the item taller, so its grid row grows; unlike the library, no
            // later items fill the space beside it.
            lp.height = lane * Math.max(1, lp.rowSpan) - lp.topMargin - lp.bottomMargin;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        for (int pass = 0; pass < 3; pass++) {
            spansChanged = false;
            super.onLayoutChildren(recycler, state);
            if (!spansChanged || state.isPreLayout()) break;
            getSpanSizeLookup().invalidateSpanIndexCache();
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        spansChanged = false;
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (spansChanged) {
            // Spans found while scrolling take effect only on the next frame's layout, so those
            // rows can shift once; the library places spans as it scrolls.
            postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        return scrolled;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        colSpans.clear();
        super.onItemsChanged(recyclerView);
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        forgetSpansFrom(positionStart);
        super.onItemsAdded(recyclerView, positionStart, itemCount);
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        forgetSpansFrom(positionStart);
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
    }

    private void forgetSpansFrom(int position) {
        for (int i = colSpans.size() - 1; i >= 0 && colSpans.keyAt(i) >= position; i--) {
            colSpans.removeAt(i);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        LayoutParams params = new LayoutParams(lp);
        if (lp instanceof LayoutParams) {
            params.rowSpan = ((LayoutParams) lp).rowSpan;
            params.colSpan = ((LayoutParams) lp).colSpan;
        }
        return params;
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        public int rowSpan = 1;
        public int colSpan = 1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
