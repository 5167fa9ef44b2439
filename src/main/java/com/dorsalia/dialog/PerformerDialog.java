/*
 * Callers set the performer and the listener through setters before showing. setup then places a
 * PerformerFragment for that performer into the dialog's container through the child fragment
 * manager. Close dismisses before calling onClose; a cancel reaches onCancel after the superclass
 * has handled it.
 */
package com.dorsalia.dialog;

import android.content.DialogInterface;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.dorsalia.data.Performer;
import com.dorsalia.fragment.PerformerFragment;
import com.dorsalia.mobile.R;

/**
 * Shows one speaker through PerformerFragment: photo, name, job title and an icon for each social
 * account the speaker has, which opens that profile. Close and back both dismiss and tell the
 * listener (onClose and onCancel).
 */
public class PerformerDialog extends BaseDialogFragment {

    Performer performer;

    public static PerformerDialog newInstance() {
        return new PerformerDialog();
    }

    public void setPerformer(Performer performer) {
        this.performer = performer;
    }

    /**
     * May stay null; every use checks it.
     */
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
        setStyle(STYLE_NORMAL, R.style.BaseDialogTheme);
    }

    @Override
    public void setup() {
        // The performer is kept only in a field, so a dialog restored without it stays empty.
        if (performer == null) return;
        // commitNow applies the change at once instead of queuing it. replace removes any fragment
        // already in the container, so running setup again does not stack two.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.LayoutPerformer, PerformerFragment.newInstance(performer)).commitNow();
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
        // Called from onStart once the window exists: the dialog is full width, with its height
        // fitted to the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
