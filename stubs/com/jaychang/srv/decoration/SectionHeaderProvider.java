// Stand-in for SimpleRecyclerView (com.jaychang.srv), which no registry serves: supplies the section headers drawn above groups of rows.
package com.jaychang.srv.decoration;

import android.view.View;

public interface SectionHeaderProvider<T> {

    View getSectionHeaderView(T item, int position);

    boolean isSameSection(T item, T nextItem);

    boolean isSticky();

    int getSectionHeaderMarginTop(T item, int position);
}
