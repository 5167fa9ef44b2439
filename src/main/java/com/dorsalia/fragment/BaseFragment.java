/*
 * Base fragment that captures its host activity in onCreate for subclasses to use through the
 * package-visible field.
 */
package com.dorsalia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    Activity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
    }
}
