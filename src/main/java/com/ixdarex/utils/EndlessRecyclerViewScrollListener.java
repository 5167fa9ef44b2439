package com.ixdarex.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

    /**
     * Calls onLoadMore when the last visible item comes within visibleThreshold of the end. It
     * then waits for the item count to grow before it can fire again.
     */
    public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotalItemCount = 0;
        /**
         * Starts true so nothing is requested while the list is empty. The first call that sees
         * items clears it.
         */
        private boolean loading = true;
        private int startingPageIndex = 0;

        RecyclerView.LayoutManager mLayoutManager;

        public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
            // The threshold counts items, so it scales with columns: 5 rows across 3 spans gives
            // 15.
            visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
        }

        public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
        }

        public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
            visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
        }

        /**
         * Seeded from the first entry rather than 0, so an array of all -1 (no position) yields
         * -1. An empty array yields 0.
         */
        public int getLastVisibleItem(int[] lastVisibleItemPositions) {
            int maxSize = 0;
            for (int i = 0; i < lastVisibleItemPositions.length; i++) {
                if (i == 0) {
                    maxSize = lastVisibleItemPositions[i];
                } else if (lastVisibleItemPositions[i] > maxSize) {
                    maxSize = lastVisibleItemPositions[i];
                }
            }
            return maxSize;
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {

            int totalItemCount = mLayoutManager.getItemCount();

            int lastVisibleItemPosition = 0;
            if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
                lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
            } else if (mLayoutManager instanceof LinearLayoutManager) {
                // GridLayoutManager extends LinearLayoutManager, so grids are handled here too,
                // through the same method.
                lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            } else if (mLayoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
            }

            // If the total item count has dropped below the previous one, assume the
            // list is invalidated and should be reset back to initial state
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                // Only an empty list re-arms loading. A shrunken but non-empty list keeps the
                // current flag.
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }
            // If it’s still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the
            // total item count.
            if (loading && (totalItemCount > previousTotalItemCount)) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }

            // If it isn’t currently loading, we check to see if we have breached
            // the visibleThreshold and need to reload more data.
            // If we do need to reload some more data, we execute onLoadMore to fetch the data.
            // threshold should reflect how many total columns there are too
            if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
                // Example: threshold 5, 20 items. Last visible 15 gives 15+5=20, not above 20. At
                // 16 it fires. Pages start at startingPageIndex+1.
                currentPage++;
                onLoadMore(currentPage, totalItemCount);
                // Set after the request, so further scrolls wait until the count grows. If a load
                // adds nothing, no later page is requested.
                loading = true;
            }

            if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                // Recalculate span assignments after items may have changed
                ((StaggeredGridLayoutManager) mLayoutManager).invalidateSpanAssignments();
            }
        }

        public abstract void onLoadMore(int page, int totalItemsCount);


    }
