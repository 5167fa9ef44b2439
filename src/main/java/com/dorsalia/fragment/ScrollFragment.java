/*
 * Each page subclass of BaseFragment must implement canScrollVertically for its own content;
 * PerformerFragment always answers false.
 */
package com.dorsalia.fragment;

/**
 * A pager page that tells the enclosing ScrollableLayout whether its own content can still scroll,
 * so the header only collapses or expands once the page has reached its edge.
 */
public abstract class ScrollFragment extends BaseFragment {

    public abstract boolean canScrollVertically(int direction);
}
