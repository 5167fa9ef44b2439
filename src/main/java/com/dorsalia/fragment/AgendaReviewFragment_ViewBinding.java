/*
 * Binds the review fragment's views by resource id into its fields and routes taps on two of them
 * to onDidntMakeIt and onSubmit. The constructor does all the lookups and listener wiring at once.
 * unbind reverses it by clearing every field and both listeners, so the fragment's later null
 * checks see the view as gone. Only the two clickable views are kept here, because their listeners
 * have to be removed on unbind.
 */
package com.dorsalia.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsalia.mobile.R;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;

public class AgendaReviewFragment_ViewBinding implements Unbinder {
  private AgendaReviewFragment target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View txtDidntMakeItView;

  private View btnSubmitView;

  @UiThread
  public AgendaReviewFragment_ViewBinding(final AgendaReviewFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with an exception naming the field when the layout lacks the id or
    // the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SimpleRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", CrystalPreloader.class);
    target.LayoutEmptyState = Utils.findRequiredViewAsType(source, R.id.LayoutEmptyState, "field 'LayoutEmptyState'", ViewGroup.class);
    target.txtEmptyState = Utils.findRequiredViewAsType(source, R.id.txtEmptyState, "field 'txtEmptyState'", TextView.class);
    // This view both fills a field and receives a listener, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.txtDidntMakeIt, "field 'txtDidntMakeIt' and method 'onDidntMakeIt'");
    target.txtDidntMakeIt = Utils.castView(view, R.id.txtDidntMakeIt, "field 'txtDidntMakeIt'", TextView.class);
    txtDidntMakeItView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDidntMakeIt();
      }
    });
    target.txtHowWasEvent = Utils.findRequiredViewAsType(source, R.id.txtHowWasEvent, "field 'txtHowWasEvent'", TextView.class);
    target.LayoutBottom = Utils.findRequiredViewAsType(source, R.id.LayoutBottom, "field 'LayoutBottom'", ViewGroup.class);
    target.RootView = Utils.findRequiredViewAsType(source, R.id.RootView, "field 'RootView'", ViewGroup.class);
    target.LayoutList = Utils.findRequiredViewAsType(source, R.id.LayoutList, "field 'LayoutList'", ViewGroup.class);
    target.LayoutSubmitted = Utils.findRequiredViewAsType(source, R.id.LayoutSubmitted, "field 'LayoutSubmitted'", ViewGroup.class);
    target.txtTextAnswer = Utils.findRequiredViewAsType(source, R.id.txtTextAnswer, "field 'txtTextAnswer'", TextView.class);
    target.imgUserAnswer = Utils.findRequiredViewAsType(source, R.id.imgUserAnswer, "field 'imgUserAnswer'", ImageView.class);
    target.txtNameAnswer = Utils.findRequiredViewAsType(source, R.id.txtNameAnswer, "field 'txtNameAnswer'", TextView.class);
    target.txtDateAnswer = Utils.findRequiredViewAsType(source, R.id.txtDateAnswer, "field 'txtDateAnswer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgendaReviewFragment target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call on this binder fail on the check above.
    this.target = null;

    target.recyclerView = null;
    target.progressbar = null;
    target.LayoutEmptyState = null;
    target.txtEmptyState = null;
    target.txtDidntMakeIt = null;
    target.txtHowWasEvent = null;
    target.LayoutBottom = null;
    target.RootView = null;
    target.LayoutList = null;
    target.LayoutSubmitted = null;
    target.txtTextAnswer = null;
    target.imgUserAnswer = null;
    target.txtNameAnswer = null;
    target.txtDateAnswer = null;
    target.btnSubmit = null;

    // Listeners are removed so the views no longer hold a path back to the fragment.
    txtDidntMakeItView.setOnClickListener(null);
    txtDidntMakeItView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
