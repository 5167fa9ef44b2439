// Stand-in for SimpleRecyclerView (com.jaychang.srv), which no registry serves: told when the list nears its end.
package com.jaychang.srv;

public interface OnLoadMoreListener {

    void onLoadMore(SimpleRecyclerView simpleRecyclerView);
}
