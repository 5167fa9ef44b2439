// Stand-in for Scrollable (ru.noties.scrollable), which no registry serves: tells a ScrollableLayout whether its content can scroll.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {

    boolean canScrollVertically(int direction);
}
