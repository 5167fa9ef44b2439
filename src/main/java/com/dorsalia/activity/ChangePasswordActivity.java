/*
 * Lets the user change their password. onSave checks the three fields in order and stops at the
 * first empty or mismatched one with a toast and focus on that field. Otherwise it hides the
 * keyboard, shows a progress dialog and posts the old and new password as a multipart form to
 * "users/password". The callback reports success with a dialog whose button finishes the activity,
 * and failure with an alert. progressDialog carries the state of the request in flight, and every
 * callback outcome dismisses it.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;

import org.json.JSONObject;

import timber.log.Timber;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.RootView)
    ViewGroup RootView;
    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.txtCurrentPassword)
    TextInputEditText txtCurrentPassword;
    @BindView(R.id.txtNewPassword)
    TextInputEditText txtNewPassword;
    @BindView(R.id.txtConfirmNewPassword)
    TextInputEditText txtConfirmNewPassword;

    /**
     * Holds the call returned by RestClientUtils.post for the most recent save.
     */
    Call reqCall;
    /**
     * Shared by onSave and its callback; replaced on each save after the previous one is
     * dismissed.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Binding must follow setContentView because the views are looked up in that layout, and
        // initView must follow binding because it uses txtToolbarTitle.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        txtToolbarTitle.setText(getString(R.string.change_password));
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.txtSave)
    public void onSave() {
        final String currentPassword = txtCurrentPassword.getText().toString();
        final String newPassword = txtNewPassword.getText().toString();
        final String confirmNewPassword = txtConfirmNewPassword.getText().toString();
        // Emptiness is tested on the trimmed text, so "   " is rejected, but the untrimmed text is
        // what gets sent.
        if (currentPassword.trim().equals("")) {
            Utils.showToast(this, getString(R.string.err_empty_current_password), true);
            txtCurrentPassword.requestFocus();
        } else if (newPassword.trim().equals("")) {
            Utils.showToast(this, getString(R.string.err_empty_new_password), true);
            txtNewPassword.requestFocus();
        } else if (confirmNewPassword.trim().equals("")) {
            Utils.showToast(this, getString(R.string.err_empty_confirm_password), true);
            txtConfirmNewPassword.requestFocus();
        } else if (newPassword.trim().length() > 0 && !confirmNewPassword.equals(newPassword)) {
            Utils.showToast(this, getString(R.string.err_match_new_password), true);
            txtConfirmNewPassword.requestFocus();
        } else {
            Utils.hideAllSoftKeyboard(RootView, true);
            // Dismissing first keeps a repeated save from leaving an earlier dialog on screen.
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
            // The back key can close the dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            // The request goes out as a POST whose "_method" form field is PATCH, the common
            // override for servers that accept PATCH through a form.
            MultipartBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("oldPassword", currentPassword)
                    .addFormDataPart("password", newPassword)
                    .addFormDataPart("_method", "PATCH")
                    .build();

            reqCall = RestClientUtils.post(activity, "users/password", formBody, new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("CHANGE PASSWORD Failed String, response:" + e);
                    // A transport failure, such as no connection, gets a connection alert instead
                    // of the server's message.
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }

                @Override
                public void onResponse(Call call, int code, String response) {
                    // Only 200 and 201 count as success; any other code, 204 included, takes the
                    // error path.
                    if (code == 200 || code == 201) {
                        Timber.i("CHANGE PASSWORD Fetch JSONObject response:" + response);

                        AlertDialog dialog = new AlertDialog.Builder(activity).create();
                        dialog.setTitle(getString(R.string.yay));
                        dialog.setMessage(getString(R.string.change_password_success));
                        dialog.setButton(getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The activity closes only when the user taps the button, so the
                                // success message stays until it is acknowledged.
                                finish();
                            }
                        });
                        dialog.show();
                        Utils.dismissProgressDialog(progressDialog);
                    } else {
                        Timber.e("CHANGE PASSWORD Failed JSON, code:" + code + ", response:" + response);

                        // The generic error stays in place when the body is not JSON; for example
                        // a body of "Bad" throws in the constructor and is caught here.
                        String message = getString(R.string.error);
                        try {
                            JSONObject json = new JSONObject(response);
                            // A JSON body without a "message" key also falls back to the generic
                            // error.
                            message = json.optString("message", getString(R.string.error));
                        } catch (Exception e) { }
                        Utils.showAlert(activity, "", message);
                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            });
        }
    }
}
