// Stand-in for SimpleRecyclerView (com.jaychang.srv), which no registry serves: one row of a SimpleRecyclerView, holding its item.
package com.jaychang.srv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class SimpleCell<T, VH extends SimpleViewHolder> {

    public interface OnCellClickListener2<CELL, VH, T> {
        void onCellClicked(CELL cell, VH viewHolder, T item);
    }

    private final T item;
    OnCellClickListener2 onCellClickListener2;

    public SimpleCell(T item) {
        this.item = item;
    }

    public T getItem() {
        return item;
    }

    public void setOnCellClickListener2(OnCellClickListener2 listener) {
        this.onCellClickListener2 = listener;
    }

    protected abstract int getLayoutRes();

    protected abstract VH onCreateViewHolder(ViewGroup parent, View cellView);

    protected abstract void onBindViewHolder(VH holder, int position, Context context, Object payload);

    protected abstract long getItemId();
}
