// Stand-in for SimpleRecyclerView (com.jaychang.srv), which no registry serves: a vertical RecyclerView that shows SimpleCells, asks for more rows near its end and draws section headers.
package com.jaychang.srv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaychang.srv.decoration.SectionHeaderProvider;

import java.util.ArrayList;
import java.util.List;

public class SimpleRecyclerView extends RecyclerView {

    private final List<SimpleCell> cells = new ArrayList<>();
    private final CellAdapter cellAdapter = new CellAdapter();
    private int autoLoadMoreThreshold;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;
    private SectionHeaderDecoration sectionHeaderDecoration;

    public SimpleRecyclerView(Context context) {
        this(context, null);
    }

    public SimpleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always a vertical list; none of the library's own XML layout attributes are read.
        setLayoutManager(new LinearLayoutManager(context));
        cellAdapter.setHasStableIds(true);
        setAdapter(cellAdapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                int rowsBelow = cells.size() - 1 - lastVisible;
                if (onLoadMoreListener != null && !loadingMore && rowsBelow < autoLoadMoreThreshold) {
                    onLoadMoreListener.onLoadMore(SimpleRecyclerView.this);
                }
            }
        });
    }

    public void addCell(SimpleCell cell) {
        cells.add(cell);
        cellAdapter.notifyItemInserted(cells.size() - 1);
    }

    public void removeAllCells() {
        cells.clear();
        if (sectionHeaderDecoration != null) {
            sectionHeaderDecoration.headers.clear();
        }
        cellAdapter.notifyDataSetChanged();
    }

    public void setAutoLoadMoreThreshold(int hiddenCellCount) {
        this.autoLoadMoreThreshold = hiddenCellCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setSectionHeader(SectionHeaderProvider<?> provider) {
        if (sectionHeaderDecoration != null) {
            removeItemDecoration(sectionHeaderDecoration);
        }
        sectionHeaderDecoration = new SectionHeaderDecoration(provider);
        addItemDecoration(sectionHeaderDecoration);
    }

    private class CellAdapter extends Adapter<SimpleViewHolder> {
        // A cell of each layout, to create the holders of that view type.
        private final SparseArray<SimpleCell> cellsByType = new SparseArray<>();

        @Override
        public int getItemCount() {
            return cells.size();
        }

        @Override
        public long getItemId(int position) {
            return cells.get(position).getItemId();
        }

        @Override
        public int getItemViewType(int position) {
            SimpleCell cell = cells.get(position);
            cellsByType.put(cell.getLayoutRes(), cell);
            return cell.getLayoutRes();
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cellView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return cellsByType.get(viewType).onCreateViewHolder(parent, cellView);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            onBindViewHolder(holder, position, new ArrayList<Object>());
        }

        @Override
        public void onBindViewHolder(final SimpleViewHolder holder, int position, List<Object> payloads) {
            cells.get(position).onBindViewHolder(holder, position, getContext(), payloads.isEmpty() ? null : payloads.get(0));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == NO_POSITION) return;
                    SimpleCell cell = cells.get(pos);
                    if (cell.onCellClickListener2 != null) {
                        cell.onCellClickListener2.onCellClicked(cell, holder, cell.getItem());
                    }
                }
            });
        }
    }

    /** Leaves room above the first row of each section and draws the provider's header there. */
    private class SectionHeaderDecoration extends ItemDecoration {
        private final SectionHeaderProvider provider;
        final SparseArray<View> headers = new SparseArray<>();

        SectionHeaderDecoration(SectionHeaderProvider provider) {
            this.provider = provider;
        }

        private boolean startsSection(int pos) {
            return pos == 0 || !provider.isSameSection(cells.get(pos - 1).getItem(), cells.get(pos).getItem());
        }

        private View header(int pos) {
            View header = headers.get(pos);
            if (header == null) {
                header = provider.getSectionHeaderView(cells.get(pos).getItem(), pos);
                headers.put(pos, header);
            }
            int width = Math.max(0, getLayoutManager().getWidth() - getPaddingLeft() - getPaddingRight());
            if (header.getMeasuredWidth() != width || header.isLayoutRequested()) {
                header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            }
            return header;
        }

        private int marginTop(int pos) {
            return provider.getSectionHeaderMarginTop(cells.get(pos).getItem(), pos);
        }

        private int position(View child) {
            int pos = getChildAdapterPosition(child);
            return pos < cells.size() ? pos : NO_POSITION;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int pos = position(view);
            if (pos != NO_POSITION && startsSection(pos)) {
                outRect.top = marginTop(pos) + header(pos).getMeasuredHeight();
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            View firstChild = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int pos = position(child);
                if (pos == NO_POSITION) continue;
                if (firstChild == null) firstChild = child;
                if (startsSection(pos)) {
                    View header = header(pos);
                    draw(c, header, child.getTop() - header.getMeasuredHeight());
                }
            }
            if (firstChild == null || !provider.isSticky()) return;

            // The header of the first visible row's section stays at the top until the next
            // section's header pushes it up.
            int pos = position(firstChild);
            int start = pos;
            while (!startsSection(start)) start--;
            View sticky = header(start);
            int top = getPaddingTop();
            if (start == pos) {
                top = Math.max(top, firstChild.getTop() - sticky.getMeasuredHeight());
            }
            for (int i = indexOfChild(firstChild) + 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int next = position(child);
                if (next != NO_POSITION && startsSection(next)) {
                    int nextTop = child.getTop() - header(next).getMeasuredHeight() - marginTop(next);
                    top = Math.min(top, nextTop - sticky.getMeasuredHeight());
                    break;
                }
            }
            draw(c, sticky, top);
        }

        private void draw(Canvas c, View header, int top) {
            c.save();
            c.translate(getPaddingLeft(), top);
            header.draw(c);
            c.restore();
        }
    }
}
