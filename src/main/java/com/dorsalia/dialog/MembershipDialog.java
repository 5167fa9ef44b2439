/*
 * newInstance stores the member flag in the arguments, loadArguments reads it back in onCreate,
 * and setup picks the title, text and button label from it. The action button's click depends on
 * the same flag: for a non-member it posts the event on the default EventBus and then dismisses,
 * and for a member it only dismisses.
 */
package com.dorsalia.dialog;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsalia.event.MembershipPopupEvent;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells a user who has just logged in whether their account holds a ticket for the event. For a
 * non-member the action posts a MembershipPopupEvent, which opens the ticket page; for a member it
 * only dismisses. Close only dismisses.
 */
public class MembershipDialog extends BaseDialogFragment {

    /**
     * False when the bundle is absent or lacks the key.
     */
    boolean membership;

    public static MembershipDialog newInstance(boolean isMember) {
        Bundle args = new Bundle();
        args.putBoolean(Config.BUNDLE_MEMBERSHIP, isMember);
        MembershipDialog fragment = new MembershipDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtContent)
    TextView txtContent;
    @BindView(R.id.txtNext)
    TextView txtNext;

    @Override
    public void loadArguments() {
        setStyle(STYLE_NORMAL, R.style.BaseDialogTheme);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reading from the arguments keeps the flag when the fragment is recreated.
            membership = bundle.getBoolean(Config.BUNDLE_MEMBERSHIP, false);
        }
    }

    @Override
    public void setup() {
        if (membership) {
            txtTitle.setText(getString(R.string.membership_member_title));
            txtContent.setText(getString(R.string.membership_member_desc));
            txtNext.setText(getString(R.string.ok_cool));
        } else {
            txtTitle.setText(getString(R.string.membership_non_member_title));
            txtContent.setText(getString(R.string.membership_non_member_desc));
            txtNext.setText(getString(R.string.membership_buy_ticket));
        }
    }

    @OnClick(R.id.txtNext)
    public void onNext() {
        if (!membership) {
            // The event always carries true, and a member never posts it.
            EventBus.getDefault().post(new MembershipPopupEvent(true));
        }
        dismiss();
    }

    @OnClick(R.id.imgClose)
    public void onClose() {
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_membership_dialog;
    }

    /**
     * Left empty, keeping the theme's window size.
     */
    @Override
    public void setupDialogStyle() {
    }
}
