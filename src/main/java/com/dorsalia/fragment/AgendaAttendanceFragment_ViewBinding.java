/*
 * Connects the fragment's recycler view, swipe refresh layout and progress bar to the inflated
 * layout, casting each found view to its field type and naming the field in the error when one is
 * missing or of another type. unbind drops the target and nulls all three fields, which is how the
 * fragment's callbacks detect a destroyed view.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AgendaAttendanceFragment_ViewBinding implements Unbinder {
    private AgendaAttendanceFragment target;

    @UiThread
    public AgendaAttendanceFragment_ViewBinding(AgendaAttendanceFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgendaAttendanceFragment target = this.target;
        // A binding can be cleared once; a second call finds no target and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.progressbar = null;
    }
}
