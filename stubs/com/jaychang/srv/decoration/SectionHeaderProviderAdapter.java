// Stand-in for SimpleRecyclerView (com.jaychang.srv), which no registry serves: a SectionHeaderProvider with plain, unspaced headers by default.
package com.jaychang.srv.decoration;

import android.view.View;

public abstract class SectionHeaderProviderAdapter<T> implements SectionHeaderProvider<T> {

    @Override
    public abstract View getSectionHeaderView(T item, int position);

    @Override
    public abstract boolean isSameSection(T item, T nextItem);

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public int getSectionHeaderMarginTop(T item, int position) {
        return 0;
    }
}
