// Stand-in for SimpleRecyclerView (com.jaychang.srv), which no registry serves: a cell whose item can be compared with a newer one.
package com.jaychang.srv;

public interface Updatable<T> {

    boolean areContentsTheSame(T newItem);

    Object getChangePayload(T newItem);
}
