package com.dorsalia.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsalia.data.Performer;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;

/**
 * Shows one speaker: photo, name, job title and an icon for each social account the speaker has,
 * which opens that profile. Close and back both dismiss and tell the listener (onClose and
 * onCancel).
 */
public class PerformerDialog extends BaseDialogFragment {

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

    Performer performer;

    public static PerformerDialog newInstance() {
        return new PerformerDialog();
    }

    public void setPerformer(Performer performer) {
        this.performer = performer;
    }

    private DialogListener dialogListener;

    public interface DialogListener {
        void onClose();
        void onCancel();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void loadArguments() {
        setStyle(0, R.style.BaseDialogTheme);
    }

    @Override
    public void setup() {
        // The performer is kept only in a field, so a dialog restored without it stays empty.
        if (performer == null) return;
        txtName.setText(performer.getName());
        txtJob.setText(performer.getTitle());
        Glide.with(MainApp.getInstance()).load(performer.getProfilePictureUrl()).into(imgUser);

        // An icon shows only for a non-empty URL or username.
        imgFacebook.setVisibility(TextUtils.isEmpty(performer.getFacebookUrl()) ? View.GONE : View.VISIBLE);
        imgTwitter.setVisibility(TextUtils.isEmpty(performer.getTwitterUsername()) ? View.GONE : View.VISIBLE);
        imgLinkedIn.setVisibility(TextUtils.isEmpty(performer.getLinkedinUrl()) ? View.GONE : View.VISIBLE);
        imgInstagram.setVisibility(TextUtils.isEmpty(performer.getInstagramUsername()) ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.imgFacebook, R.id.imgTwitter, R.id.imgLinkedIn, R.id.imgInstagram})
    public void onSocialMedia(View view) {
        switch (view.getId()) {
            case R.id.imgFacebook:
                Utils.openURL(getActivity(), performer.getFacebookUrl());
                break;
            case R.id.imgTwitter:
                Utils.openTwitterProfile(getActivity(), performer.getTwitterUsername());
                break;
            case R.id.imgLinkedIn:
                Utils.openURL(getActivity(), performer.getLinkedinUrl());
                break;
            case R.id.imgInstagram:
                Utils.openInstagramProfile(getActivity(), performer.getInstagramUsername());
                break;
        }
    }

    @OnClick(R.id.btnClose)
    public void onClose() {
        dismiss();
        if (dialogListener != null) dialogListener.onClose();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dialogListener != null) dialogListener.onCancel();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_performer_dialog;
    }

    @Override
    public void setupDialogStyle() {
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
