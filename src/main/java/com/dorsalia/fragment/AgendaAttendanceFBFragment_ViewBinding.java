/*
 * Connects the six view fields of the facebook attendance fragment to the inflated layout and
 * clears them again. The constructor looks up each id in the source view and casts it to the
 * field's type, naming the field in the error raised when a view is missing or of the wrong type.
 * unbind drops the stored target first, then nulls each field, so the fragment's callbacks can
 * spot a destroyed view by a null progress bar.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AgendaAttendanceFBFragment_ViewBinding implements Unbinder {
    private AgendaAttendanceFBFragment target;

    @UiThread
    public AgendaAttendanceFBFragment_ViewBinding(AgendaAttendanceFBFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
        target.recyclerViewFB = Utils.findRequiredViewAsType(source, R.id.recyclerViewFB, "field 'recyclerViewFB'", SimpleRecyclerView.class);
        target.progressbarFB = Utils.findRequiredViewAsType(source, R.id.progressbarFB, "field 'progressbarFB'", CrystalPreloader.class);
        target.txtFBContact = Utils.findRequiredViewAsType(source, R.id.txtFBContact, "field 'txtFBContact'", TextView.class);
        target.txtOtherAttendees = Utils.findRequiredViewAsType(source, R.id.txtOtherAttendees, "field 'txtOtherAttendees'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgendaAttendanceFBFragment target = this.target;
        // The target is dropped before the fields, so a second unbind on the same binding throws
        // instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressbar = null;
        target.recyclerViewFB = null;
        target.progressbarFB = null;
        target.txtFBContact = null;
        target.txtOtherAttendees = null;
    }
}
