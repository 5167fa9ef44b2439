/*
 * Feeds a ViewPager from two parallel lists of ScrollFragment instances and titles. addFragment
 * and clearFragment always change both lists together, so they stay the same length. A position
 * indexes both lists, and vertical-scroll questions for a page are passed to that page's fragment.
 */
package com.dorsalia.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorsalia.fragment.ScrollFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerItemAdapter extends FragmentStatePagerAdapter {
    private final List<ScrollFragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public FragmentPagerItemAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(ScrollFragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    /**
     * Empties both lists without notifying the pager; the caller must call notifyDataSetChanged.
     */
    public void clearFragment(){
        mFragmentList.clear();
        mFragmentTitleList.clear();
    }

    /**
     * Returns the stored instance rather than creating one; position must be below getCount.
     */
    @Override
    public ScrollFragment getItem(int position) {

        return mFragmentList.get(position);
    }

    public void setTitle(int position, String title){
        // Throws IndexOutOfBoundsException for a position with no title; the notify that follows
        // makes the pager redraw its titles.
        mFragmentTitleList.set(position, title);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }

    public boolean canScrollVertically(int position, int direction){
        return getItem(position).canScrollVertically(direction);
    }
}
