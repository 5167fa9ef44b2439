/*
 * A Dialog subclass whose constructor builds the whole window: title feature off, layout set and
 * background made transparent. The static show then only fills in the message and displays it.
 */
package com.dorsalia.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorsalia.mobile.R;

/**
 * The app's modal loading indicator: a spinner with a message on a transparent, untitled window.
 * show creates it and shows it at once; Utils.dismissProgressDialog closes it.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_progress_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The title only names the window for accessibility; the callers pass "". An empty message
     * leaves just the spinner.
     */
    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        // This lookup works because setContentView already ran in the constructor; the layout must
        // contain txtMessage as a TextView.
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(message);
        txtMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        dialog.show();
        return dialog;
    }
}
