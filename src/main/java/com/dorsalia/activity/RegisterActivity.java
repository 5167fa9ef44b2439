/*
 * Runs sign-up: it collects a full name, email, password and a required profile photo, then posts
 * them as a multipart form to "register". onRegister splits the name, checks the fields in a fixed
 * order and stops at the first failure. If all checks pass, it writes the photo to a JPEG file,
 * builds the form with that file attached and sends it. A 200 or 201 reply shows a dialog whose
 * button finishes the screen, and other replies show the server's message when one can be read.
 * The photo comes from PickImageDialog through onPickResult, the launch extras are only passed on
 * to LoginActivity, and the pending request is cancelled in onDestroy.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import timber.log.Timber;

public class RegisterActivity extends BaseActivity implements IPickResult{

    @BindView(R.id.RootView)
    ViewGroup RootView;
    @BindView(R.id.txtFullName)
    TextInputEditText txtFullName;
    @BindView(R.id.txtEmail)
    TextInputEditText txtEmail;
    @BindView(R.id.txtPassword)
    TextInputEditText txtPassword;
    @BindView(R.id.txtLogin)
    TextView txtLogin;

    @BindView(R.id.LayoutCamera)
    ViewGroup LayoutCamera;

    @BindView(R.id.imgUser)
    ImageView imgUser;
    @BindView(R.id.imgCamera)
    ImageView imgCamera;

    /**
     * Read from the launch extras and only forwarded to LoginActivity in onLogin.
     */
    Event event;
    /**
     * Set only by onPickResult. Registration refuses to send while it is null.
     */
    Bitmap photo;
    boolean isJoinEvent = false;

    Call reqCall;
    ProgressDialog progressDialog;

    /**
     * A fixed name, so each registration overwrites the same file. The same name is sent as the
     * multipart file name.
     */
    private final String IMAGE_FILE_NAME = "picture.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        // Without extras, isJoinEvent stays false and event stays null.
        if (extras != null) {
            isJoinEvent = extras.getBoolean("isJoinEvent", false);
            event = extras.getParcelable("event");
        }

        initView();
    }

    private void initView(){
        txtLogin.setText(Utils.fromHtml(getString(R.string.already_have_account)));
    }

    @OnClick(R.id.imgClose)
    public void onClose() {
        onBackPressed();
    }

    @OnClick(R.id.btnRegister)
    public void onRegister() {
        String fullname = txtFullName.getText().toString();
        String email = txtEmail.getText().toString();
        String password = txtPassword.getText().toString();

        String firstName = "";
        String lastName = "";

        // Split the full name at the first space into first and last name
        try {
            if (fullname.length() > 0){
                int spaceIndex = fullname.indexOf(' ');
                // For example, "Ann Lee Smith" gives a space index of 3, so firstName is "Ann" and
                // lastName is "Lee Smith". A name with no space, or one that starts with a space
                // (index 0), goes entirely into firstName, and lastName stays empty.
                if (spaceIndex > 0) {
                    firstName = fullname.substring(0, spaceIndex);
                    lastName = fullname.substring(spaceIndex + 1, fullname.length());
                } else {
                    firstName = fullname;
                }
            }
        }catch(Exception ex)  {}

        // Only the first failing check gives a toast and focus. A name of only spaces puts all of
        // its spaces into firstName and fails here after trimming.
        if(firstName.trim().equals("")){
            Utils.showToast(this, getString(R.string.err_empty_fullname), true);
            txtFullName.requestFocus();
        }else if(email.trim().equals("")){
            Utils.showToast(this, getString(R.string.err_empty_email), true);
            txtEmail.requestFocus();
        }else if(!Utils.isValidEmail(email)){
            Utils.showToast(this, getString(R.string.err_valid_email), true);
            txtEmail.requestFocus();
        }else if(password.trim().equals("")){
            Utils.showToast(this, getString(R.string.err_empty_password), true);
            txtPassword.requestFocus();
        }else if(photo == null){
            Utils.showToast(this, getString(R.string.err_empty_picture), true);
            onPickImage();
        }else {
            Utils.hideAllSoftKeyboard(RootView, true);

            // Any dialog left from an earlier attempt is dismissed before a new one is shown. The
            // new one can be closed with back but not by touching outside it.
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            // This form has no picture. It is replaced below by one that adds the photo file.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("email", email)
                    .addFormDataPart("password", password)
                    .addFormDataPart("firstName", firstName)
                    .addFormDataPart("lastName", lastName)
                    .build();

            if(photo != null) {
                // The bitmap is written as a JPEG at quality 100 into the SD card path, and the
                // resulting file is what gets uploaded.
                File file = new File(Utils.getSDCardPath(), IMAGE_FILE_NAME);

                // try-with-resources closes the stream on both success and failure.
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }catch (Exception e){
                    // A failed write is shown, and nothing is sent.
                    Timber.e("Error writing bitmap", e);
                    Utils.showAlert(activity, "", getString(R.string.error));
                    Utils.dismissProgressDialog(progressDialog);
                    return;
                }

                requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("email", email)
                        .addFormDataPart("password", password)
                        .addFormDataPart("firstName", firstName)
                        .addFormDataPart("lastName", lastName)
                        .addFormDataPart("profilePictureUrl", IMAGE_FILE_NAME, RequestBody.create(MediaType.parse("image/jpeg"), file))
                        .build();
            }

            reqCall = RestClientUtils.post(activity, "register", requestBody, new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("REGISTER Failed String, response:" + e);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }

                @Override
                public void onResponse(Call call, int code, String response) {
                    // Both 200 and 201 count as success. The activity finishes only when the
                    // dialog's button is pressed, not when the reply arrives.
                    if (code == 201 || code == 200){
                        Timber.i("REGISTER Fetch JSONObject response:" + response);

                        AlertDialog dialog = new AlertDialog.Builder(activity).create();
                        dialog.setTitle(getString(R.string.yay));
                        dialog.setMessage(getString(R.string.signup_success));
                        dialog.setButton(getString(R.string.ok_cool),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        RegisterActivity.this.finish();
                                    }
                                });
                        dialog.show();

                        Utils.dismissProgressDialog(progressDialog);
                    }else{
                        Timber.e("REGISTER Failed JSON, code:" + code + ", response:" + response);
                        String message = getString(R.string.error);
                        // If the error body is a JSON object, its "message" field is shown. For
                        // example, {"message":"Email taken"} shows "Email taken". A body that is
                        // not JSON keeps the generic error text.
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            message = responseJson.optString("message", getString(R.string.error));
                        }catch (Exception e) {}

                        Utils.showAlert(activity, "", message);
                        Utils.dismissProgressDialog(progressDialog);
                    }
                }

            });
        }
    }

    @OnClick(R.id.txtLogin)
    public void onLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isJoinEvent", isJoinEvent);
        intent.putExtra("event", event);
        // REORDER_TO_FRONT brings an existing LoginActivity forward instead of stacking a new one,
        // and finish removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.LayoutCamera)
    public void onPickImage(){
        // The picker offers gallery and camera buttons laid out side by side, with their icons on
        // top.
        PickSetup setup = new PickSetup()
                .setGalleryIcon(R.mipmap.gallery_colored)
                .setCameraIcon(R.mipmap.camera_colored)
                .setButtonOrientation(LinearLayout.HORIZONTAL);
        setup.setIconGravity(Gravity.TOP);
        PickImageDialog.build(setup)
                .show(this);
    }

    @Override
    public void onPickResult(PickResult r) {
        // On success, the bitmap is both shown and stored for upload, and the camera hint is
        // hidden. On error, the message is shown and any earlier photo is kept.
        if (r.getError() == null) {
            imgUser.setImageBitmap(r.getBitmap());
            photo = r.getBitmap();
            imgCamera.setVisibility(View.GONE);

        } else {
            Utils.showAlert(this, getString(R.string.error), r.getError().getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the registration request if one was sent, after super.onDestroy has run.
        if(reqCall != null) reqCall.cancel();
    }
}
