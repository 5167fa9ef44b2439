/*
 * setup has nothing to fill, because the only input is the passcode field. Proceed trims the typed
 * text. If nothing remains, it shows an error on the field and keeps the dialog open; otherwise it
 * dismisses and hands the trimmed code to the listener.
 */
package com.dorsalia.dialog;

import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsalia.mobile.R;

/**
 * Asks for the passcode of a private event. Proceed hands a non-empty code to the listener, which
 * sends it with the join request; the server checks it. Close only tells the listener.
 */
public class PrivateEventDialog extends BaseDialogFragment {

    @BindView(R.id.txtPasscode)
    EditText txtPasscode;

    public static PrivateEventDialog newInstance() {
        return new PrivateEventDialog();
    }

    /**
     * Optional; with none set, proceed and close only dismiss.
     */
    private DialogListener dialogListener;

    public interface DialogListener {
        void onProceed(String code);
        void onClose();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void loadArguments() {
        setStyle(STYLE_NORMAL, R.style.BaseDialogTheme);
    }

    @Override
    public void setup() {
    }

    @OnClick(R.id.btnProceed)
    public void onProceed() {
        // Trimming makes input of only spaces count as empty; for example, "  ab " goes out as
        // "ab".
        String code = txtPasscode.getText().toString().trim();
        // An empty code would make the join request go out without a passcode.
        if (code.length() == 0) {
            txtPasscode.setError(getString(R.string.err_empty_passcode));
            return;
        }
        // The dialog is dismissed before the listener acts on the code.
        dismiss();
        if (dialogListener != null) dialogListener.onProceed(code);
    }

    @OnClick(R.id.btnClose)
    public void onClose() {
        dismiss();
        if (dialogListener != null) dialogListener.onClose();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_private_event_dialog;
    }

    @Override
    public void setupDialogStyle() {
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
