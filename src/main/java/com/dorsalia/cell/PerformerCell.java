/*
 * Shows one performer in a SimpleCell list: name, job title, a profile photo loaded with Glide,
 * and up to four social-media icons. Each icon appears only when the matching link or username is
 * non-empty. A tap on an icon reaches the ViewHolder's onSocialMedia, which turns the icon's id
 * into a PerformerAdapter type constant. It passes that constant, with the bound position and
 * performer, to the listener set through setListener. When no listener is set, taps do nothing.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.PerformerAdapter;
import com.dorsalia.data.Performer;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

public class PerformerCell extends SimpleCell<Performer, PerformerCell.ViewHolder> implements Updatable<Performer> {
    /**
     * The inner ViewHolder reads this at click time, so a listener set after binding still
     * receives later taps.
     */
    PerformerAdapter.AdapterListener listener;

    public PerformerCell(Performer item) {
        super(item);
    }

    public void setListener(PerformerAdapter.AdapterListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder viewHolder, int position, Context context, Object payload) {
        if (payload != null) return;

        // These are stored so that a later tap reports the item and position of this bind, not
        // whatever the holder showed before.
        viewHolder.position = position;
        viewHolder.performer = getItem();
        viewHolder.txtName.setText(getItem().getName());
        viewHolder.txtJob.setText(getItem().getTitle());
        Glide.with(MainApp.getInstance()).load(getItem().getProfilePictureUrl()).into(viewHolder.imgUser);

        // All four default to hidden; if a getter throws inside the try below, that icon and the
        // ones checked after it stay hidden.
        boolean showFacebook = false;
        boolean showTwitter = false;
        boolean showLinkedIn = false;
        boolean showInstagram = false;


        // A null value hides only its own icon
        try {
            showFacebook = getItem().getFacebookUrl() != null && getItem().getFacebookUrl().length() > 0;
            showTwitter = getItem().getTwitterUsername() != null && getItem().getTwitterUsername().length() > 0;
            showLinkedIn = getItem().getLinkedinUrl() != null && getItem().getLinkedinUrl().length() > 0;
            showInstagram = getItem().getInstagramUsername() != null && getItem().getInstagramUsername().length() > 0;
        } catch (Exception e) {}
        // Visibility is set both ways on every bind, because a reused holder may still show icons
        // from its previous performer.
        viewHolder.imgFacebook.setVisibility(showFacebook ? View.VISIBLE : View.GONE);
        viewHolder.imgTwitter.setVisibility(showTwitter ? View.VISIBLE : View.GONE);
        viewHolder.imgLinkedIn.setVisibility(showLinkedIn ? View.VISIBLE : View.GONE);
        viewHolder.imgInstagram.setVisibility(showInstagram ? View.VISIBLE : View.GONE);
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(Performer newItem) {
        // Every replacement performer is reported as having changed content.
        return false;
    }

    @Override
    public Object getChangePayload(Performer newItem) {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.performer_item;
    }

    /**
     * The class is not static, so each holder reaches the listener of the cell that created it.
     */
    public class ViewHolder extends SimpleViewHolder {
        Performer performer;
        int position;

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

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.imgFacebook, R.id.imgTwitter, R.id.imgLinkedIn, R.id.imgInstagram})
        public void onSocialMedia(View view) {
            // This stays -1 if the view's id matches none of the four icons.
            int type = -1;

            // For example, a tap on imgInstagram sends PerformerAdapter.TYPE_INSTAGRAM.
            switch (view.getId()) {
                case R.id.imgFacebook:
                    type = PerformerAdapter.TYPE_FACEBOOK;
                    break;
                case R.id.imgTwitter:
                    type = PerformerAdapter.TYPE_TWITTER;
                    break;
                case R.id.imgLinkedIn:
                    type = PerformerAdapter.TYPE_LINKEDIN;
                    break;
                case R.id.imgInstagram:
                    type = PerformerAdapter.TYPE_INSTAGRAM;
                    break;
            }

            if (listener != null) {
                listener.onSocialMediaClicked(position, performer, type);
            }
        }
    }


}
