// Stand-in for TwoWayView (org.lucasr.twowayview), which no registry serves: a RecyclerView that lays its items out with a SpannableGridLayoutManager.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TwoWayView extends RecyclerView {

    public TwoWayView(Context context) {
        this(context, null);
    }

    public TwoWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always this manager; the library reads it from XML.
        setLayoutManager(new SpannableGridLayoutManager(context));
    }
}
