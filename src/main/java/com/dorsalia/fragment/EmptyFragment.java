/*
 * Fragment that inflates a fixed empty layout and answers false to every vertical-scroll query,
 * whatever the direction. Create it with the static factory.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.mobile.R;

public class EmptyFragment extends ScrollFragment {


    public static EmptyFragment newInstance() {
        return new EmptyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }
}
