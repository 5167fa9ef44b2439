/*
 * Fixes the order in which subclass hooks run across the DialogFragment lifecycle: loadArguments
 * in onCreate, inflation and Butter Knife binding in onCreateView, setup in onViewCreated, and
 * setupDialogStyle in onStart. The unbinder made on inflation is released in onDestroyView, so
 * bound views are usable only between those two points.
 */
package com.dorsalia.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Dialog whose subclass reads its arguments (and sets its style) in loadArguments, names its
 * layout in getLayout, fills the bound views in setup and sizes the window in setupDialogStyle.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView and used in onDestroyView; onDestroyView relies on onCreateView having
     * run.
     */
    private Unbinder unbinder;

    public abstract void loadArguments();

    public abstract void setup();

    public abstract int getLayout();

    public abstract void setupDialogStyle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the dialog is created, so a setStyle call here takes effect.
        loadArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so the subclass can touch its bound views here.
        setup();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists from here on.
        if (getDialog() != null && getDialog().getWindow() != null) {
            setupDialogStyle();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds before the view goes away, which clears the bound fields and click listeners.
        unbinder.unbind();
        super.onDestroyView();
    }
}
