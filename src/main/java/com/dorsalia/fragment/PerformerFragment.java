/*
 * Shows one Performer that arrives in the fragment arguments: newInstance parcels it under
 * Config.BUNDLE_DATA, onCreate unparcels it, onCreateView inflates and binds the views, and
 * onViewCreated fills them. Clicks on the social icons go to onSocialMedia, which picks the
 * matching link from the same performer. The bound view fields are valid only between onCreateView
 * and onDestroyView, where unbind clears them.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsalia.data.Performer;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;

/**
 * One page of a session's performer pager: photo, name, job title and an icon for each social
 * account the performer has, which opens that profile.
 */
public class PerformerFragment extends ScrollFragment {
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtJob)
    TextView txtJob;
    @BindView(R.id.imgUser)
    ImageView imgUser;
    @BindView(R.id.imgFacebook)
    ImageView imgFacebook;
    @BindView(R.id.imgTwitter)
    ImageView imgTwitter;
    @BindView(R.id.imgLinkedIn)
    ImageView imgLinkedIn;
    @BindView(R.id.imgInstagram)
    ImageView imgInstagram;

    private Unbinder unbinder;
    /**
     * Set in onCreate, so it is ready before onViewCreated and the click handler read it.
     */
    Performer performer;

    /**
     * Passing the performer through arguments rather than a field lets the system recreate the
     * fragment with the same data after a configuration change or process death.
     */
    public static PerformerFragment newInstance(Performer performer) {
        Bundle args = new Bundle();
        args.putParcelable(Config.BUNDLE_DATA, performer);
        PerformerFragment fragment = new PerformerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has no arguments, and getArguments() would return
        // null here.
        performer = getArguments().getParcelable(Config.BUNDLE_DATA);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.performer_item, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        txtName.setText(performer.getName());
        txtJob.setText(performer.getTitle());
        // Glide is given the application context, so this load is not tied to the fragment's
        // lifecycle.
        Glide.with(MainApp.getInstance()).load(performer.getProfilePictureUrl()).into(imgUser);

        // An icon shows only for a non-empty URL or username.
        imgFacebook.setVisibility(TextUtils.isEmpty(performer.getFacebookUrl()) ? View.GONE : View.VISIBLE);
        imgTwitter.setVisibility(TextUtils.isEmpty(performer.getTwitterUsername()) ? View.GONE : View.VISIBLE);
        imgLinkedIn.setVisibility(TextUtils.isEmpty(performer.getLinkedinUrl()) ? View.GONE : View.VISIBLE);
        imgInstagram.setVisibility(TextUtils.isEmpty(performer.getInstagramUsername()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the fragment's references to the destroyed view, so the view can be collected
        // while the fragment itself may live on.
        unbinder.unbind();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports that the page's content never scrolls vertically, in either direction.
        return false;
    }

    @OnClick({R.id.imgFacebook, R.id.imgTwitter, R.id.imgLinkedIn, R.id.imgInstagram})
    public void onSocialMedia(View view) {
        // Twitter and Instagram pass usernames to their own Utils helpers, while Facebook and
        // LinkedIn pass full URLs to openURL.
        switch (view.getId()) {
            case R.id.imgFacebook:
                Utils.openURL(activity, performer.getFacebookUrl());
                break;
            case R.id.imgTwitter:
                Utils.openTwitterProfile(activity, performer.getTwitterUsername());
                break;
            case R.id.imgLinkedIn:
                Utils.openURL(activity, performer.getLinkedinUrl());
                break;
            case R.id.imgInstagram:
                Utils.openInstagramProfile(activity, performer.getInstagramUsername());
                break;
        }
    }
}
