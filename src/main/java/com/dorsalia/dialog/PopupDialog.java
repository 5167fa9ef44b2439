/*
 * Shows a dialog with a title, a message and one action button, all filled from string arguments.
 * The button posts a PopupEvent with the action and data strings on the default EventBus and then
 * dismisses the dialog. The close icon only dismisses.
 */
package com.dorsalia.dialog;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsalia.event.PopupEvent;
import com.dorsalia.mobile.R;

import org.greenrobot.eventbus.EventBus;

public class PopupDialog extends BaseDialogFragment {

    /**
     * Each field starts as an empty string and stays empty if the arguments or a key are missing.
     */
    String title = "", desc = "", act = "", button = "", data = "";

    public static PopupDialog newInstance(String title, String desc, String button, String act, String data) {
        Bundle args = new Bundle();
        args.putString("bundle_title", title);
        args.putString("bundle_desc", desc);
        args.putString("bundle_button", button);
        args.putString("bundle_action", act);
        args.putString("bundle_data", data);
        PopupDialog fragment = new PopupDialog();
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
        // Sets the dialog theme in the same step that reads the arguments.
        setStyle(STYLE_NORMAL, R.style.BaseDialogTheme);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("bundle_title", "");
            desc = bundle.getString("bundle_desc", "");
            button = bundle.getString("bundle_button", "");
            act = bundle.getString("bundle_action", "");
            data = bundle.getString("bundle_data", "");
        }
    }

    @Override
    public void setup() {
        setupView();
    }



    private void setupView() {
        txtTitle.setText(title);
        txtContent.setText(desc);
        txtNext.setText(button);
    }

    @OnClick(R.id.txtNext)
    public void onNext() {
        // Subscribers to PopupEvent decide what the action and data mean. The event is posted
        // before the dialog closes.
        EventBus.getDefault().post(new PopupEvent(act, data));
        dismiss();
    }

    @OnClick(R.id.imgClose)
    public void onCLose() {
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_membership_dialog;
    }

    @Override
    public void setupDialogStyle() {
    }
}
