/*
 * Shows one attendee (UserData) as a row of the attendance_item layout: name, email, phone,
 * profile picture and a set of contact icons. onBindViewHolder reads each value inside its own try
 * block, so a missing nested object blanks only that value. It then picks the icons to show from
 * the profile links, the app configuration and the user's public-information setting. A tap on an
 * icon goes through ViewHolder.onSocialMedia to the AttendanceListener set with setListener, with
 * the row position, the user and an AttendanceAdapter type code.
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

import com.dorsalia.adapter.AttendanceAdapter;
import com.dorsalia.data.UserData;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

public class AttendanceCell extends SimpleCell<UserData, AttendanceCell.ViewHolder>
        implements Updatable<UserData> {
    /**
     * Read by the holder at tap time, so it may be set after the row is bound; while it is null,
     * icon taps are ignored.
     */
    AttendanceAdapter.AttendanceListener listener;

    public AttendanceCell(UserData user) {
        super(user);
    }

    public void setListener(AttendanceAdapter.AttendanceListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.attendance_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {
        // A non-null payload skips the whole rebind; this cell's getChangePayload returns null, so
        // its own updates always bind in full.
        if (payload != null) return;

        // Stored on the holder so an icon tap can report which row and user it came from.
        holder.position = position;
        holder.user = getItem();

        // Each value starts empty, so a failed lookup below leaves blank text or an empty url
        // instead of stopping the bind.
        String name = "";
        String email = "";
        String phone = "";
        String url = "";

        try {
            name = getItem().getFirstName() + " " + getItem().getLastName();
        } catch (Exception e) {
        }

        try {
            email = getItem().getEmail();
        } catch (Exception e) {
        }

        try {
            phone = getItem().getProfile().getData().getPhoneNumber();
        } catch (Exception e) {
        }

        try {
            url = getItem().getProfile().getData().getProfilePictureUrl();
        } catch (Exception e) {
        }

        holder.txtName.setText(name);
        holder.txtEmail.setText(email);
        holder.txtPhone.setText(Utils.fromHtml("<u>" + phone + "</u>"));

        Glide.with(MainApp.getInstance())
                .load(url)
                .into(holder.imgUser);

        boolean isFacebookVisible = false;
        boolean isLinkedInVisible = false;
        boolean isInstagramVisible = false;

        // A null value hides only its own icon. A missing profile leaves all three flags false.
        try {
            isFacebookVisible = getItem().getProfile().getData().getFacebookUrl() != null && getItem().getProfile().getData().getFacebookUrl().length() > 0;
            isLinkedInVisible = getItem().getProfile().getData().getLinkedinUrl() != null && getItem().getProfile().getData().getLinkedinUrl().length() > 0;
            isInstagramVisible = getItem().getProfile().getData().getInstagramUsername() != null && getItem().getProfile().getData().getInstagramUsername().length() > 0;

            // Facebook also needs the app configuration to enable Facebook connect. With no
            // configuration or no enable block, the profile link alone decides.
            if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getEnable() != null) {
                isFacebookVisible = isFacebookVisible && MainApp.getConfiguration().getEnable().isFbConnect();
            }
        } catch (Exception e) {
        }

        holder.imgFacebook.setVisibility(isFacebookVisible ? View.VISIBLE : View.GONE);
        // Twitter is hidden for every user, whatever the profile data holds.
        holder.imgTwitter.setVisibility(View.GONE);
        holder.imgLinkedIn.setVisibility(isLinkedInVisible ? View.VISIBLE : View.GONE);
        holder.imgInstagram.setVisibility(isInstagramVisible ? View.VISIBLE : View.GONE);

        boolean isEmailVisible = false;
        boolean isPhoneVisible = false;

        try {
            // The email and phone icons appear only when the public-information setting equals 1
            // and the value is non-empty. For example, a setting of 0 hides both even when an
            // email is present, and a missing setting or profile hides both too.
            if (getItem().getSetting().getData().getPublicInformation() == 1) {
                isEmailVisible = getItem().getEmail() != null && getItem().getEmail().length() > 0;
                isPhoneVisible = getItem().getProfile().getData().getPhoneNumber() != null && getItem().getProfile().getData().getPhoneNumber().length() > 0;
            }
        } catch (Exception e) {
        }

        holder.imgEmail.setVisibility(isEmailVisible ? View.VISIBLE : View.GONE);
        holder.imgPhone.setVisibility(isPhoneVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected long getItemId() {
        // The user's id serves as the cell's identity in the list.
        return getItem().getId();
    }

    // DiffUtil
    @Override
    public boolean areContentsTheSame(UserData newItem) {
        // Always false, so every update counts as changed content and the row is bound again in
        // full.
        return false;
    }

    @Override
    public Object getChangePayload(UserData newItem) {
        return null;
    }

    /**
     * Non-static, so onSocialMedia can read the enclosing cell's listener.
     */
    public class ViewHolder extends SimpleViewHolder {
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtEmail)
        TextView txtEmail;
        @BindView(R.id.txtPhone)
        TextView txtPhone;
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
        @BindView(R.id.imgEmail)
        ImageView imgEmail;
        @BindView(R.id.imgPhone)
        ImageView imgPhone;

        /**
         * Set on every bind and passed back with icon taps.
         */
        int position;
        UserData user;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(value = {R.id.imgFacebook, R.id.imgTwitter, R.id.imgLinkedIn, R.id.imgInstagram, R.id.imgEmail, R.id.imgPhone})
        public void onSocialMedia(View view) {
            int type;
            // 1 facebook, 2 twitter, 3 linkedin, 4 instagram, 5 email, 6 phone
            switch (view.getId()) {
                case R.id.imgLinkedIn:
                    type = AttendanceAdapter.TYPE_LINKEDIN;
                    break;
                case R.id.imgInstagram:
                    type = AttendanceAdapter.TYPE_INSTAGRAM;
                    break;
                case R.id.imgFacebook:
                    type = AttendanceAdapter.TYPE_FACEBOOK;
                    break;
                case R.id.imgTwitter:
                    type = AttendanceAdapter.TYPE_TWITTER;
                    break;
                case R.id.imgEmail:
                    type = AttendanceAdapter.TYPE_EMAIL;
                    break;
                case R.id.imgPhone:
                    type = AttendanceAdapter.TYPE_PHONE;
                    break;
                default:
                    // -1 marks a view id outside the six icons; it is still passed to the
                    // listener.
                    type = -1;
                    break;
            }

            if (listener != null) {
                listener.onSocialMediaClicked(position, user, type);
            }
        }
    }
}
