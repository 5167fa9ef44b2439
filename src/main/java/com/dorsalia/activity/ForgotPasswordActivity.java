/*
 * Collects an email address, checks it on the device, and posts it as a multipart form to the
 * "forgot-password" endpoint while a progress dialog is shown. The button handler checks for an
 * empty value, then for a valid format. Only then does it hide the keyboard, replace any open
 * dialog and keep the returned call in reqCall. The callback shows either a success alert or the
 * server's message, then dismisses the dialog. onDestroy cancels the kept call and dismisses the
 * dialog so neither outlives the screen.
 */
package com.dorsalia.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.ViewGroup;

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

public class ForgotPasswordActivity extends BaseActivity {

    @BindView(R.id.txtEmail)
    TextInputEditText txtEmail;
    @BindView(R.id.RootView)
    ViewGroup RootView;

    /**
     * Holds the one dialog for the current request, so it can be dismissed from the callbacks and
     * from onDestroy.
     */
    ProgressDialog progressDialog;
    /**
     * Holds only the most recent request; each new submission overwrites it, and it stays null
     * until the first valid submission.
     */
    Call reqCall;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_forgot_password );
        ButterKnife.bind( this );
    }

    @OnClick( R.id.imgClose )
    public void onClose() {
        onBackPressed();
    }

    @OnClick( R.id.btnForgot )
    public void onForgot() {
        String email = txtEmail.getText().toString();
        // Whitespace-only input counts as empty, but the untrimmed text is what gets validated and
        // sent.
        if (email.trim().equals( "" ))  {
            Utils.showToast( this, getString( R.string.err_empty_email ), true );
            txtEmail.requestFocus();
        }else
        if (!Utils.isValidEmail( email )) {
            Utils.showToast( this, getString( R.string.err_valid_email ), true );
            txtEmail.requestFocus();
        }else {
            Utils.hideAllSoftKeyboard( RootView, true );

            // Dismissing any earlier dialog first keeps a second tap, made before the previous
            // request returns, from stacking two dialogs.
            Utils.dismissProgressDialog( progressDialog );
            progressDialog = ProgressDialog.show( ForgotPasswordActivity.this, "", getString( R.string.loading ) );
            progressDialog.setCancelable( true );
            progressDialog.setCanceledOnTouchOutside( false );

            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType( MultipartBody.FORM )
                    .addFormDataPart( "email", email )
                    .build();
            // The returned Call is stored so onDestroy can cancel the request if the screen closes
            // before it finishes.
            reqCall = RestClientUtils.post( activity, "forgot-password", requestBody, new HttpCallback() {
                @Override
                public void onFailure( Call call, IOException ex ) {
                    // An IOException here means no HTTP response arrived, so the generic
                    // connection alert is shown instead of a server message.
                    Timber.e( "FORGOT PASSWORD Failed String, response:" + ex );
                    Utils.showAlert( activity, getString( R.string.err_connect_title ), getString( R.string.err_connect_desc ) );
                    Utils.dismissProgressDialog( progressDialog );
                }
                @Override
                public void onResponse( Call call, int code, String response ) {
                    // Only status 200 counts as success; every other code, including other 2xx
                    // codes, takes the error branch.
                    if (code == 200) {
                        Timber.i( "FORGOT PASSWORD Fetch JSONObject response:" + response );

                        Utils.showAlert( activity, getString( R.string.yay ), getString( R.string.reset_password_success ), getString( R.string.ok_cool ) );
                        Utils.dismissProgressDialog( progressDialog );
                    } else {
                        Timber.e( "FORGOT PASSWORD Failed JSON, code:" + code + ", response:" + response );
                        // The fallback covers bodies that are not JSON or have no "message" key.
                        // For example, {"message":"Unknown email"} shows that text, while an HTML
                        // error page shows R.string.error.
                        String message = getString( R.string.error );
                        try {
                            JSONObject jsonObject = new JSONObject( response );
                            message = jsonObject.optString( "message", getString( R.string.error ) );
                        } catch (Exception ex) {
                        }
                        Utils.showAlert( activity, "", message );
                        Utils.dismissProgressDialog( progressDialog );
                    }
                }
            } );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // reqCall is null if no valid submission was ever made.
        if (reqCall != null)
            reqCall.cancel();
        Utils.dismissProgressDialog( progressDialog );
    }
}
