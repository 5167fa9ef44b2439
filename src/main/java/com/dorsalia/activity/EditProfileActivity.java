/*
 * Edits the signed-in user's profile: it fills a form from the stored user data, lets the user
 * pick a new picture, and sends changes as multipart POSTs to "users/profile" with a "_method"
 * field of PATCH. The Facebook and Instagram switches each start a login with that service, then
 * post only the linked field (facebookUrl or instagramUsername). If that post fails, the switch is
 * turned back off. Every successful post publishes a ProfileLoadEvent on the default EventBus so
 * listeners can reload the profile. The Facebook path runs doFBAction, then the login callback or
 * loadCurrFbUser, and then calls checkFacebookUser again once facebookId has been filled.
 */
package com.dorsalia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserData;
import com.dorsalia.event.ProfileLoadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.instagram.instagramapi.activities.InstagramAuthActivity;
import com.instagram.instagramapi.engine.InstagramEngine;
import com.instagram.instagramapi.engine.InstagramKitConstants;
import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.interfaces.InstagramAPIResponseCallback;
import com.instagram.instagramapi.objects.IGPagInfo;
import com.instagram.instagramapi.objects.IGSession;
import com.instagram.instagramapi.objects.IGUser;
import com.instagram.instagramapi.utils.InstagramKitLoginScope;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements IPickResult so the image picker dialog shown by onPickImage delivers its result to
 * onPickResult.
 */
public class EditProfileActivity extends BaseActivity implements IPickResult {

    @BindView(R.id.RootView)
    ViewGroup RootView;

    @BindView(R.id.LayoutCamera)
    ViewGroup LayoutCamera;

    @BindView(R.id.imgCamera)
    ImageView imgCamera;
    @BindView(R.id.imgUser)
    ImageView imgUser;

    @BindView(R.id.txtFullName)
    TextInputEditText txtFullName;
    @BindView(R.id.txtEmail)
    TextInputEditText txtEmail;
    @BindView(R.id.txtPassword)
    TextInputEditText txtPassword;
    @BindView(R.id.txtContactNumber)
    TextInputEditText txtContactNumber;

    @BindView(R.id.facebookToggle)
    SwitchCompat facebookToggle;
    @BindView(R.id.facebookToggleWrapper)
    RelativeLayout facebookToggleWrapper;
    @BindView(R.id.instagramToggle)
    SwitchCompat instagramToggle;
    @BindView(R.id.linkedInToggle)
    SwitchCompat linkedInToggle;
    @BindView(R.id.twitterToggle)
    SwitchCompat twitterToggle;
    /**
     * Used both as the name of the file written under the SD card path and as the file name of the
     * uploaded multipart part.
     */
    private final String IMAGE_FILE_NAME = "picture.jpg";

    UserData userData;
    /**
     * Stays empty when the stored profile has no picture; onSave treats empty plus a null photo as
     * "no picture".
     */
    String profileImageUrl = "";

    /**
     * Stays false until loadData has set the initial switch states, so those setChecked calls do
     * not start logins or network posts.
     */
    boolean isLoad = false;
    /**
     * Set only by onPickResult; when non-null, onSave writes it to a file and uploads it.
     */
    Bitmap photo;

    ProgressDialog progressDialog;
    /**
     * Only the save request is kept here, so onDestroy can cancel it; the social-link posts are
     * not tracked.
     */
    Call reqCall;

    /**
     * An empty facebookId means no Facebook account has been resolved in this screen, which makes
     * checkFacebookUser start a login instead of posting.
     */
    String facebookId = "";
    String facebookToken = "";
    String facebookEmail = "";
    String facebookName = "";
    /**
     * Written to and read back from the instance state bundle under the same key.
     */
    private MainApp.PendingAction pendingAction = MainApp.PendingAction.NONE;

    private ProfileTracker mProfileTracker;
    /**
     * Must receive every onActivityResult so that Facebook login results reach the callback
     * registered in setupFacebook.
     */
    private CallbackManager callbackManager;

    // Instagram
    String instagramId = "", instagramToken = "", instagramUserName = "";
    /**
     * Called after getUserDetails in onActivityResult; it stores the id and username and then
     * posts the username through saveInstagramId.
     */
    InstagramAPIResponseCallback<IGUser> instagramUserResponseCallback = new InstagramAPIResponseCallback<IGUser>() {

        @Override
        public void onResponse(IGUser response, IGPagInfo pagInfo) {
            Timber.v("User:" + response.getUsername() + ", User Id: " + response.getId());

            instagramId = response.getId();
            instagramUserName = response.getUsername();

            saveInstagramId();
        }

        @Override
        public void onFailure(InstagramException exception) {
            // A failure is only logged; the switch stays on and nothing is posted.
            Timber.v("Exception:" + exception.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);
        // Runs before anything else so callbackManager is never null when onActivityResult
        // forwards to it.
        setupFacebook();

        if (savedInstanceState != null) {
            // Reads back the enum name that onSaveInstanceState stored under this key.
            String name = savedInstanceState.getString("com.dorsalia.mobile:PendingAction");
            pendingAction = MainApp.PendingAction.valueOf(name);
        }

        loadData();
    }

    private void loadData() {
        userData = MainApp.getUserData();

        profileImageUrl = "";
        // Any exception along the getProfile().getData() chain is swallowed, which leaves the
        // empty default.
        try {
            profileImageUrl = userData.getProfile().getData().getProfilePictureUrl();
        } catch (Exception ex) {
        }
        Glide.with(MainApp.getInstance()).load(profileImageUrl).into(imgUser);

        // onSave later splits this text at the first space, so "Ana Maria Lopez" is saved as first
        // name "Ana" and last name "Maria Lopez".
        txtFullName.setText(userData.getFirstName() + " " + userData.getLastName());
        txtEmail.setText(userData.getEmail());
        // Puts a fixed string in the password field; onSave never reads it, and tapping the field
        // opens the change-password screen.
        txtPassword.setText("1234567");

        String phoneNumber = "";
        try {
            phoneNumber = userData.getProfile().getData().getPhoneNumber();
        } catch (Exception ex) {
        }
        txtContactNumber.setText(phoneNumber);

        String facebookUrl = "", instagramUsername = "", linkedInUrl = "";
        // All three reads share one try block, so if the Facebook getter throws, the Instagram and
        // LinkedIn values also stay empty.
        try {
            facebookUrl = userData.getProfile().getData().getFacebookUrl();
            instagramUsername = userData.getProfile().getData().getInstagramUsername();
            linkedInUrl = userData.getProfile().getData().getLinkedinUrl();
        } catch (Exception ex) {
        }

        // A switch starts on only when its stored value is non-null and non-empty.
        facebookToggle.setChecked(facebookUrl != null && facebookUrl.length() > 0);
        instagramToggle.setChecked(instagramUsername != null && instagramUsername.length() > 0);
        linkedInToggle.setChecked(linkedInUrl != null && linkedInUrl.length() > 0);

        // The Facebook row is hidden only when a configuration and its enable block exist and fb
        // connect is off; a missing configuration keeps the row visible.
        if (MainApp.getConfiguration() == null || MainApp.getConfiguration().getEnable() == null || MainApp.getConfiguration().getEnable().isFbConnect()) {
            // Do nothing
        } else { // Facebook Disable
            facebookToggleWrapper.setVisibility(View.GONE);
        }

        // Set last, after all setChecked calls above, so loading the form never triggers
        // onSwitchChanged work.
        isLoad = true;
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @OnCheckedChanged({R.id.facebookToggle, R.id.instagramToggle, R.id.linkedInToggle, R.id.twitterToggle})
    public void onSwitchChanged(SwitchCompat compoundButton, boolean isChecked) {
        // Ignores the changes made while loadData fills the switches.
        if (!isLoad)
            return;
        switch (compoundButton.getId()) {
            case R.id.facebookToggle:
                // Handles both on and off; checkFacebookUser reads the switch state itself.
                checkFacebookUser();
                break;
            case R.id.instagramToggle:
                // Turning on only starts Instagram auth; the username is posted later from
                // instagramUserResponseCallback.
                if (isChecked) {
                    doInstagramAction();
                } else {
                    // Turning off clears the cached Instagram values so an empty username is
                    // posted.
                    instagramId = "";
                    instagramToken = "";
                    instagramUserName = "";

                    saveInstagramId();
                }
                break;
            // The LinkedIn and Twitter switches change nothing here.
            case R.id.linkedInToggle:
                break;
            case R.id.twitterToggle:
                break;
            default:
                break;
        }
    }

    private void checkFacebookUser() {
        // The state is read at call time and captured by the callbacks below, so a failure reverts
        // the switch only when it was turned on.
        boolean isSet = facebookToggle.isChecked();

        Timber.d("SET FACEBOOK " + isSet);

        String facebookUrl = "";
        if (isSet) {
            // Check first if user is already logged into facebook
            if (facebookId.length() == 0) {
                // Starts the login flow, which ends by calling this method again once facebookId
                // is set; that later call performs the post.
                doFBAction();
                return;
            }

            facebookUrl = "http://www.facebook.com/" + facebookId;
        } else {
            // Turning off logs out of Facebook and clears the cached values, so an empty
            // facebookUrl is posted.
            Utils.FacebookLogout();

            facebookId = "";
            facebookToken = "";
            facebookEmail = "";
            facebookName = "";
        }

        Timber.d("FacebookUrl " + facebookUrl);

        // Only facebookUrl is sent, so other profile fields are left unchanged by this request.
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("facebookUrl", facebookUrl)
                .addFormDataPart("_method", "PATCH")
                .build();

        RestClientUtils.post(activity, "users/profile", formBody, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EDIT PROFILE FACEBOOK Failed String, response:" + e);

                if (isSet) {
                    // Turning the switch off fires onSwitchChanged again because isLoad is true,
                    // which runs the off branch: logout and an empty-URL post.
                    facebookToggle.setChecked(false);
                }
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                // Only 200 and 201 count as success; every other code takes the revert path.
                if (code == 200 || code == 201) {
                    Timber.i("EDIT PROFILE FACEBOOK Fetch JSONObject response:" + response);

                    // Load profile
                    EventBus.getDefault().post(new ProfileLoadEvent(true));
                } else {
                    Timber.e("EDIT PROFILE FACEBOOK Failed JSON, code:" + code + ", response:" + response);
                    if (isSet) {
                        facebookToggle.setChecked(false);
                    }
                }
            }
        });
    }

    @OnClick(R.id.txtSave)
    public void onSave() {
        String name = txtFullName.getText().toString();
        String phone = txtContactNumber.getText().toString();

        String firstName = "", lastName = "";
        // Splits at the first space: "Ana" gives first name "Ana" and an empty last name, and "
        // Bo" (index 0) keeps " Bo" whole as the first name.
        if (name.length() > 0) {
            try {
                int ind = name.indexOf(' ');
                if (ind > 0) {
                    firstName = name.substring(0, ind);
                    lastName = name.substring(ind + 1, name.length());
                } else {
                    firstName = name;
                }
            } catch (Exception ex) {
            }
        }

        // Checks run in order: a blank first name stops first, then a missing picture.
        if (firstName.trim().equals("")) {
            Utils.showToast(this, getString(R.string.err_empty_fullname), true);
            txtFullName.requestFocus();
        } else if (photo == null && profileImageUrl.length() == 0) {
            Utils.showToast(this, getString(R.string.err_empty_picture), true);
            onPickImage();
        } else {

            Utils.hideAllSoftKeyboard(RootView, true);
            // Replaces any open progress dialog, so repeated taps do not stack dialogs.
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            // Phone, first name and last name are always sent, even when empty; the picture part
            // is added only when one was picked.
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("phoneNumber", phone)
                    .addFormDataPart("firstName", firstName)
                    .addFormDataPart("lastName", lastName)
                    .addFormDataPart("_method", "PATCH");

            if (photo != null) {
                File pictureFile = new File(Utils.getSDCardPath(), IMAGE_FILE_NAME);
                // Writes the bitmap as JPEG at quality 100 to a file, which is then attached as
                // the request body of the picture part.
                try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } catch (Exception e) {
                    // A failed write is shown, and nothing is sent.
                    Timber.e("Error writing bitmap", e);
                    Utils.showAlert(activity, "", getString(R.string.error));
                    Utils.dismissProgressDialog(progressDialog);
                    return;
                }
                // The file goes in the part named profilePictureUrl, with the same file name used
                // on disk.
                builder.addFormDataPart("profilePictureUrl", IMAGE_FILE_NAME, RequestBody.create(MediaType.parse("image/jpeg"), pictureFile));
            }

            MultipartBody formBody = builder.build();

            // Stored so onDestroy can cancel the request if the screen closes before a reply.
            reqCall = RestClientUtils.post(activity, "users/profile", formBody, new HttpCallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("EDIT PROFILE Failed String, response:" + e);

                    // A network failure shows the connection error and removes the progress
                    // dialog.
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }

                @Override
                public void onResponse(Call call, int code, String response) {
                    // On success the profile reload event is posted first, then a dialog whose
                    // button closes this screen.
                    if (code == 200 || code == 201) {
                        Timber.i("EDIT PROFILE Fetch JSONObject response:" + response);

                        // Load profile
                        EventBus.getDefault().post(new ProfileLoadEvent(true));

                        AlertDialog alerDialog = new AlertDialog.Builder(activity).create();
                        alerDialog.setTitle(getString(R.string.yay));
                        alerDialog.setMessage(getString(R.string.edit_profile_success));
                        alerDialog.setButton(getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                            }
                        });
                        alerDialog.show();

                        Utils.dismissProgressDialog(progressDialog);
                    } else {
                        Timber.e("EDIT PROFILE Failed JSON, code:" + code + ", response:" + response);

                        // Uses the server's "message" field when the body is JSON that has it;
                        // otherwise the generic error text is shown.
                        String msg = getString(R.string.error);
                        try {
                            JSONObject jObj = new JSONObject(response);
                            msg = jObj.optString("message", getString(R.string.error));
                        } catch (Exception ex) {
                        }
                        Utils.showAlert(activity, "", msg);
                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            });
        }
    }

    @OnClick(R.id.LayoutCamera)
    public void onPickImage() {
        // Opens a dialog offering both gallery and camera, with the icons in a horizontal row
        // above their labels.
        PickSetup setup = new PickSetup()
                .setGalleryIcon(R.mipmap.gallery_colored)
                .setCameraIcon(R.mipmap.camera_colored)
                .setButtonOrientation(LinearLayout.HORIZONTAL);
        setup.setIconGravity(Gravity.TOP);
        PickImageDialog.build(setup).show(this);
    }

    @Override
    public void onPickResult(PickResult r) {
        // A picked image is shown at once but uploaded only when the user taps save; an error
        // leaves any earlier photo in place.
        if (r.getError() == null) {
            imgUser.setImageBitmap(r.getBitmap());
            photo = r.getBitmap();
        } else {
            Utils.showAlert(this, getString(R.string.error), r.getError().getMessage());
        }
    }


    @OnClick(R.id.txtPassword)
    public void onChangePassword() {
        // Password changes are handled on a separate screen, not through onSave.
        startActivity(new Intent(activity, ChangePasswordActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the save request is cancelled; the social-link posts may still complete after the
        // screen is gone.
        if (reqCall != null)
            reqCall.cancel();
    }

    private void setupFacebook() {
        // Initialises the Facebook SDK and registers the login callback that every later login
        // call on this screen reports to.
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {

                if (loginResult.getAccessToken() != null) {
                    Set<String> permissions = loginResult.getAccessToken().getDeclinedPermissions();
                    // If email was declined, email is asked for again by itself, then
                    // user_friends; the user is loaded only when neither was declined.
                    if (permissions.contains("email")) {
                        LoginManager.getInstance().logInWithReadPermissions(EditProfileActivity.this, Arrays.asList("email"));
                    } else if (permissions.contains("user_friends")) {
                        LoginManager.getInstance().logInWithReadPermissions(EditProfileActivity.this, Arrays.asList("user_friends"));
                    } else {
                        // Load current user info
                        loadCurrFbUser(loginResult.getAccessToken());
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    private void loadCurrFbUser(AccessToken accessToken) {

        // Replaces any open progress dialog with one shown while the Graph request runs.
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading_facebook_info));
        progressDialog.setCancelable(true);
        progressDialog.show();

        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject me, GraphResponse response) {

                        Utils.dismissProgressDialog(progressDialog);
                        Timber.d("Response " + response);
                        Timber.d("me " + me);

                        // A Graph error ends the flow silently after the dialog closes; no post is
                        // made.
                        if (response.getError() != null) {
                            return;
                        }

                        String email = me.optString("email");
                        String id = me.optString("id");

                        // Load current user info
                        Profile fbProfile = Profile.getCurrentProfile();
                        // When the SDK has no current profile yet, a ProfileTracker waits for it;
                        // it stops after the first change and then fills the fields.
                        if (fbProfile == null) {
                            mProfileTracker = new ProfileTracker() {
                                @Override
                                protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                                    mProfileTracker.stopTracking();

                                    facebookEmail = email == null ? "" : email;
                                    // The id comes from the Facebook profile, not from the "id"
                                    // read out of the Graph response above.
                                    facebookId = newProfile.getId();
                                    facebookName = newProfile.getName();
                                    facebookToken = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : "";

                                    // facebookId is now set, so this second call builds the URL
                                    // and posts it.
                                    checkFacebookUser();
                                }
                            };
                        } else {
                            facebookEmail = email == null ? "" : email;
                            facebookId = fbProfile.getId();
                            facebookName = fbProfile.getName();
                            facebookToken = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : "";

                            checkFacebookUser();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // Requests only id, name and email, with English locale.
        parameters.putString("fields", "id,name,email");
        parameters.putString("locale", "en");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void doFBAction() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken == null) {
            // With no token, login asks for the configured permissions, or for email and
            // user_friends when there is no configuration.
            LoginManager.getInstance().logInWithReadPermissions(this, MainApp.getConfiguration() != null ? MainApp.getConfiguration().getFbPermissions() : Arrays.asList("email", "user_friends"));
        } else {
            // With a token, a declined permission is asked for again by itself; otherwise the user
            // details are fetched directly.
            Set<String> permissions = accessToken.getDeclinedPermissions();
            if (permissions.contains("email")) {
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
            } else if (permissions.contains("user_friends")) {
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_friends"));
            } else {
                // Load current user info
                loadCurrFbUser(accessToken);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so Facebook login results reach their callback whatever the request
        // code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Matches the request code passed to startActivityForResult in doInstagramAction.
            case 3111: // Instagram auth request
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();

                    if (bundle.containsKey(InstagramKitConstants.kSessionKey)) {

                        // Keeps the access token from the returned session, then asks the engine
                        // for the user's details, which land in instagramUserResponseCallback.
                        IGSession session = (IGSession) bundle.getSerializable(InstagramKitConstants.kSessionKey);
                        instagramToken = session.getAccessToken();

                        // Get User
                        InstagramEngine engine = InstagramEngine.getInstance(activity);
                        engine.getUserDetails(instagramUserResponseCallback);
                    }
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Uses the same key that onCreate reads back.
        savedInstanceState.putString("com.dorsalia.mobile:PendingAction", pendingAction.name());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause so app events are logged only while this screen is
        // in front.
        AppEventsLogger.activateApp(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(activity);
    }

    private void doInstagramAction() {

        // Only the basic login scope is requested.
        String[] scope = { InstagramKitLoginScope.BASIC };

        Intent intent = new Intent(activity, InstagramAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(InstagramEngine.TYPE, 1);

        intent.putExtra(InstagramEngine.SCOPE, scope);
        // The result comes back through onActivityResult under this request code.
        startActivityForResult(intent, 3111);
    }

    private void saveInstagramId() {


        // Read at call time; when called from the off branch it is false, so a failed post leaves
        // the switch unchanged.
        boolean isSet = instagramToggle.isChecked();

        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("instagramUsername", instagramUserName)
                .addFormDataPart("_method", "PATCH")
                .build();

        RestClientUtils.post(activity, "users/profile", formBody, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EDIT PROFILE INSTAGRAM Failed String, response:" + e);

                if (isSet) {
                    // Turning the switch off here fires onSwitchChanged again, which clears the
                    // cached values and posts an empty username.
                    instagramToggle.setChecked(false);
                }
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                // Only 200 and 201 count as success; any other code reverts a switch that was
                // turned on.
                if (code == 200 || code == 201) {
                    Timber.i("EDIT PROFILE INSTAGRAM Fetch JSONObject response:" + response);

                    // Load profile
                    EventBus.getDefault().post(new ProfileLoadEvent(true));
                } else {
                    Timber.e("EDIT PROFILE INSTAGRAM Failed JSON, code:" + code + ", response:" + response);
                    if (isSet) {
                        instagramToggle.setChecked(false);
                    }
                }
            }
        });
    }
}
