/*
 * Subclasses implement onLoadMore and may override onScrolledView. The layout manager passed in
 * must be the one set on the observed RecyclerView, since its positions decide when to load.
 */
package com.dorsalia.view;

import android.support.v7.widget.RecyclerView;

import org.lucasr.twowayview.widget.SpannableGridLayoutManager;

/**
 * Scroll listener for a TwoWayView grid. Every scroll is passed to onScrolledView, and onLoadMore
 * is called while scrolling down once the last visible item is within threshold items of the end.
 * The caller guards against loading the same page twice.
 */
public abstract class DetectScrollToEnd extends RecyclerView.OnScrollListener {

    private SpannableGridLayoutManager layoutManager;
    private int threshold;

    public DetectScrollToEnd(SpannableGridLayoutManager layoutManager, int threshold) {
        this.layoutManager = layoutManager;
        this.threshold = threshold;
    }

    protected abstract void onLoadMore();

    protected void onScrolledView(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrolledView(recyclerView, dx, dy);

        // For example, with 20 items and a threshold of 2, item 18 coming into view loads more.
        if (dy > 0 && layoutManager.getLastVisiblePosition() + threshold >= layoutManager.getItemCount()) {
            onLoadMore();
        }
    }
}
