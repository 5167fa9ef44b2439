/*
 * Callers create the dialog with newInstance, set the floor plan and the listener through setters,
 * then show it. Once the view is bound, setup fills in the name and loads the image with Glide.
 * Close dismisses before calling onClose, while cancelling the dialog reaches onCancel through the
 * framework's cancel callback.
 */
package com.dorsalia.dialog;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsalia.data.FloorPlan;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.bumptech.glide.Glide;

/**
 * Shows one floor plan at full width: its name and its image. Close and back both dismiss and tell
 * the listener (onClose and onCancel).
 */
public class FloorPlanDialog extends BaseDialogFragment {

    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.imgFloor)
    ImageView imgFloor;

    /**
     * Set by the caller before show and not stored in the arguments bundle.
     */
    FloorPlan floorPlan;

    public static FloorPlanDialog newInstance() {
        return new FloorPlanDialog();
    }

    public void setFloorPlan(FloorPlan floorPlan) {
        this.floorPlan = floorPlan;
    }

    /**
     * Optional; every call on it is null-checked.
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
        // The floor plan is kept only in a field, so a dialog restored without it stays empty.
        if (floorPlan == null) return;
        txtName.setText(floorPlan.getName());
        Glide.with(MainApp.getInstance()).load(floorPlan.getImageUrl()).into(imgFloor);
    }

    @OnClick(R.id.btnClose)
    public void onClose() {
        dismiss();
        if (dialogListener != null) dialogListener.onClose();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Keeps the superclass's cancel handling and then informs the listener.
        super.onCancel(dialog);
        if (dialogListener != null) dialogListener.onCancel();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_floor_plan_dialog;
    }

    @Override
    public void setupDialogStyle() {
        // Runs from onStart, where the window exists: the dialog is full width, with its height
        // fitted to the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
