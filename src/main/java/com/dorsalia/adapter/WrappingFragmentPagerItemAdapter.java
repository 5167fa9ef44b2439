/*
 * Lets a wrapping pager resize to fit the page being shown. mCurrentPosition records the last page
 * whose view was passed to the pager. setPrimaryItem reports each newly current page once, and
 * clear resets the record so that a refilled adapter reports its page again.
 */
package com.dorsalia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import xyz.santeri.wvp.WrappingViewPager;

/**
 * FragmentPagerItemAdapter for a WrappingViewPager: the pager takes the height of the current
 * page, and clearing and re-adding pages replaces them all.
 */
public class WrappingFragmentPagerItemAdapter extends FragmentPagerItemAdapter {
    /**
     * -1 means no page has been reported yet; it never equals a real position.
     */
    private int mCurrentPosition = -1;

    public WrappingFragmentPagerItemAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Does not notify the pager. The caller must call notifyDataSetChanged after adding new pages.
     */
    public void clear() {
        clearFragment();
        // The new page at the current position must be measured again.
        mCurrentPosition = -1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are replaced, not moved, so every old page is dropped on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The page's view exists only once its transaction has run, so a page without one is
        // measured on a later call.
        if (position != mCurrentPosition && container instanceof WrappingViewPager) {
            // Only a WrappingViewPager gets the call. With any other container, mCurrentPosition
            // stays unchanged and nothing is resized.
            Fragment fragment = (Fragment) object;
            if (fragment != null && fragment.getView() != null) {
                mCurrentPosition = position;
                ((WrappingViewPager) container).onPageChanged(fragment.getView());
            }
        }
    }
}
