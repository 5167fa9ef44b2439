/*
 * Builds the dialog from a bundle holding the image URL and the code text, reads them back when
 * the fragment is created, and fills the bound views once the view exists. Glide loads the image
 * into imgBarcode without blocking, and the close button dismisses.
 */
package com.dorsalia.dialog;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.bumptech.glide.Glide;

/**
 * Shows the code of the user's confirmed seat reservation, as the server's code image with the
 * code text below it, for the check-in at the door.
 */
public class BarcodeDialog extends BaseDialogFragment {

    /**
     * Default to empty strings so setup still has values when the arguments bundle is missing.
     */
    String barcodeUrl = "", code = "";

    /**
     * Passing the values through arguments rather than setters keeps them when the system
     * recreates the fragment.
     */
    public static BarcodeDialog newInstance(String barcodeImageUrl, String code) {
        Bundle args = new Bundle();
        args.putString(Config.BUNDLE_URL, barcodeImageUrl);
        args.putString(Config.BUNDLE_BARCODE_TXT, code);
        BarcodeDialog fragment = new BarcodeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.imgBarcode)
    ImageView imgBarcode;
    @BindView(R.id.txtCode)
    TextView txtCode;

    @Override
    public void loadArguments() {
        setStyle(STYLE_NORMAL, R.style.BaseDialogTheme);
        Bundle bundle = getArguments();
        if (bundle != null) {
            barcodeUrl = bundle.getString(Config.BUNDLE_URL, "");
            code = bundle.getString(Config.BUNDLE_BARCODE_TXT, "");
        }
    }

    @Override
    public void setup() {
        Glide.with(MainApp.getInstance()).load(barcodeUrl).into(imgBarcode);
        txtCode.setText(code);
    }

    @OnClick(R.id.btnClose)
    public void onClose() {
        dismiss();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_barcode_dialog;
    }

    /**
     * Left empty, so the theme's window size is kept.
     */
    @Override
    public void setupDialogStyle() {
    }
}
