/*
 * addTo returns the instance stored in the RecyclerView's tag, or creates one whose constructor
 * stores itself there and registers an attach listener. From then on, setOnItemClickListener puts
 * the shared click listener on the children already shown, and the attach listener puts it on each
 * child attached later. The shared listener turns the clicked view into an adapter position.
 */
package com.dorsalia.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorsalia.mobile.R;

/**
 * Adds item clicks to a RecyclerView. Each attached item view gets a click listener that reports
 * the item's adapter position. One instance is kept per RecyclerView, in its item_click_support
 * tag.
 */
public class ItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                int position = mRecyclerView.getChildAdapterPosition(v);
                // A view whose item was just removed has no position any more.
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
                }
            }
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener mAttachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Until an item listener is set, newly attached views get no click listener;
            // setOnItemClickListener later installs it on every visible child.
            if (mOnItemClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    /**
     * Calling addTo twice on the same RecyclerView returns the same instance, so a second call
     * does not add a second attach listener.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    /**
     * Passing null stops the reports: the click listener stays on the views, but it finds no item
     * listener and does nothing.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        // Item views already on screen were attached before there was a listener.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            mRecyclerView.getChildAt(i).setOnClickListener(mOnClickListener);
        }
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
