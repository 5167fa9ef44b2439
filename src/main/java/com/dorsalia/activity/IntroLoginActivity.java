/*
 * Runs the intro sign-in screen: email login and registration open other screens, while the
 * Facebook button starts a chain of asynchronous calls handled here. A Facebook login result leads
 * to loadCurrFbUser, then checkFacebookId, which calls loginFacebook directly or first runs
 * registerFacebook. A successful login saves the session token and then loads the user profile,
 * either directly or after a ticket chain (vendor connect, purchases, tickets, per-ticket session
 * accesses) when RSVP is enabled. Every step replaces the one shared progress dialog, the
 * ticket-chain calls are collected for cancelling in onDestroy, and the parallel session-access
 * requests share the requestCount/ticketCount pair. The profile step stores the user, may post
 * join events, and closes the stacked screens.
 */
package com.dorsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.ActivityStack;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventTicket;
import com.dorsalia.data.EventTicketAccess;
import com.dorsalia.data.EventTicketAccessResponse;
import com.dorsalia.data.EventTicketPurchase;
import com.dorsalia.data.EventTicketPurchaseResponse;
import com.dorsalia.data.EventTicketResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.StatusResponse;
import com.dorsalia.data.UserListResponse;
import com.dorsalia.data.UserResponse;
import com.dorsalia.event.EventJoinEvent;
import com.dorsalia.event.EventLoadEvent;
import com.dorsalia.event.MainLoadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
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
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public class IntroLoginActivity extends BaseActivity {
    @BindView(R.id.btnFacebookLogin)
    TextView btnFacebookLogin;
    @BindView(R.id.btnRegister)
    TextView btnRegister;

    @BindView(R.id.layoutRegister)
    View layoutRegister;
    @BindView(R.id.txtRegister)
    TextView txtRegister;

    /**
     * Created in setupFacebook and fed every activity result in onActivityResult; the
     * FacebookCallback registered with it only fires through that forwarding, so it must exist
     * before any login screen returns.
     */
    private CallbackManager callbackManager;
    /**
     * Only assigned when no Facebook Profile is cached yet; it stops itself on its first change
     * notification, so each tracker triggers checkFacebookId at most once.
     */
    private ProfileTracker mProfileTracker;

    /**
     * Holds "button" unless the configuration supplies a non-empty intro register type; only the
     * exact value "button" shows the register button, and any other value shows the inline text
     * link instead.
     */
    private String registerType;

    /**
     * One dialog field shared by every step; a step that shows its own dialog first dismisses the
     * one held here, so later steps and failure handlers always dismiss the latest one.
     */
    ProgressDialog progressDialog;

    /**
     * Collects the calls of the vendor connect and ticket chain so onDestroy can cancel them;
     * created in onCreate before any request can be added.
     */
    List<Call> reqTickets;

    /**
     * Taken from the launching intent's extras and forwarded unchanged to the email login and
     * registration screens; stays null when no extras were passed.
     */
    Event event;
    /**
     * When true, the profile step posts the join and reload events and leaves EventDetailActivity
     * open while closing the other stacked screens.
     */
    boolean isJoinEvent = false;
    /**
     * Set by loadEventPurchases just before loadEventTickets runs, which reads it to match tickets
     * against purchases.
     */
    List<EventTicketPurchase> eventTicketPurchases;

    /**
     * The four Facebook values start empty and are filled in the graph callback or the profile
     * tracker; checkFacebookId sends only the email, and the register and login calls send only
     * the token.
     */
    String facebookId = "";
    String facebookToken = "";
    String facebookEmail = "";
    String facebookName = "";
    /**
     * Written to and read back from the saved instance state by enum name; nothing else here
     * changes it from NONE.
     */
    private MainApp.PendingAction pendingAction = MainApp.PendingAction.NONE;

    /**
     * Join counter for the parallel session-access requests: ticketCount is the number of bought
     * tickets and requestCount rises once per finished request, whatever its outcome. With 3
     * tickets, the profile loads when the third request finishes.
     */
    int requestCount = 0;
    int ticketCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_login);
        ButterKnife.bind(this);

        // Created before any request so the ticket-chain methods and onDestroy can use it without
        // checks.
        reqTickets = new ArrayList<>();

        // Extras are optional; without them the screen runs as a plain login with isJoinEvent
        // false and a null event.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            isJoinEvent = b.getBoolean("isJoinEvent", false);
            event = b.getParcelable("event");
        }

        // The SDK and callback are set up before the saved state is read and before any click can
        // reach doFBAction.
        setupFacebook();
        if (savedInstanceState != null) {
            // onSaveInstanceState always writes this key, so a restored bundle holds one of the
            // enum's own names.
            String name = savedInstanceState.getString("com.dorsalia.mobile:PendingAction");
            pendingAction = MainApp.PendingAction.valueOf(name);
        }

        // Hides the Facebook button only when the configuration explicitly disables it; a missing
        // configuration or enable block leaves it visible.
        if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getEnable() != null &&
                !MainApp.getConfiguration().getEnable().isFb()) {
            btnFacebookLogin.setVisibility(View.GONE);
        }

        registerType = "button";
        // Each level of the configuration is checked for null in turn, so any missing part keeps
        // the "button" default.
        if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getUiSettings() != null &&
                MainApp.getConfiguration().getUiSettings().getIntro() != null &&
                MainApp.getConfiguration().getUiSettings().getIntro().getRegisterType() != null &&
                MainApp.getConfiguration().getUiSettings().getIntro().getRegisterType().length() > 0) {
            registerType = MainApp.getConfiguration().getUiSettings().getIntro().getRegisterType();
        }

        // For example, a configured value of "link" hides btnRegister and shows layoutRegister
        // with the register label text.
        if (registerType.equals("button")) {
            btnRegister.setVisibility(View.VISIBLE);
            layoutRegister.setVisibility(View.GONE);
        } else {
            btnRegister.setVisibility(View.GONE);
            layoutRegister.setVisibility(View.VISIBLE);
            txtRegister.setText(R.string.intro_register_account_label);
        }
    }

    private void setupFacebook() {
        Utils.FacebookLogout();

        // The SDK is initialised before the CallbackManager is created and before LoginManager is
        // used.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // On success, declined permissions are asked for again one at a time, email before
        // user_friends; each new request returns through this same callback, so the user is loaded
        // only once neither permission is declined.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (loginResult.getAccessToken() != null) {
                            Set<String> permissions = loginResult.getAccessToken()
                                    .getDeclinedPermissions();

                            if (permissions.contains("email")) {
                                LoginManager.getInstance().logInWithReadPermissions(IntroLoginActivity.this,
                                        Arrays.asList("email"));
                            } else if (permissions.contains("user_friends")) {
                                LoginManager.getInstance().logInWithReadPermissions(IntroLoginActivity.this,
                                        Arrays.asList("user_friends"));
                            } else {
                                loadCurrFbUser(loginResult.getAccessToken());
                            }
                        }
                    }

                    // Cancel and error are ignored: no dialog is open yet at this stage, so the
                    // user simply stays on this screen.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
    }

    private void loadCurrFbUser(AccessToken accessToken) {
        // Any earlier dialog is dismissed first; this one is cancelable so the user can back out
        // while the Graph request runs.
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading_facebook_info));
        progressDialog.setCancelable(true);
        progressDialog.show();

        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // The dialog is dismissed before the result is checked, so a Graph error
                        // ends the flow silently with no dialog left open.
                        Utils.dismissProgressDialog(progressDialog);

                        Timber.d("Response " + response);
                        Timber.d("me " + object);

                        if (response.getError() == null) {
                            // optString yields an empty string rather than null when the account
                            // shares no email, so checkFacebookId then queries with an empty
                            // email.
                            final String email = object.optString("email");
                            String id = object.optString("id");

                            // The Profile may not be loaded yet right after login; in that case
                            // the tracker waits for it and checkFacebookId runs later from there.
                            Profile profile = Profile.getCurrentProfile();
                            if (profile == null) {
                                mProfileTracker = new ProfileTracker() {
                                    @Override
                                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                        // Tracking stops on the first notification so a later
                                        // profile change cannot start the login flow a second
                                        // time.
                                        mProfileTracker.stopTracking();

                                        facebookEmail = email == null ? "" : email;
                                        facebookId = currentProfile.getId();
                                        facebookName = currentProfile.getName();
                                        // The token comes from the SDK's current access token and
                                        // is empty if none is set; the login and register steps
                                        // send this value.
                                        facebookToken = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : "";

                                        checkFacebookId();
                                    }
                                };
                            } else {
                                facebookEmail = email == null ? "" : email;
                                facebookId = profile.getId();
                                facebookName = profile.getName();
                                facebookToken = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : "";

                                checkFacebookId();
                            }
                        }
                    }
                });

        // The fields parameter limits the Graph reply to id, name and email, which is all the
        // callback reads.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        parameters.putString("locale", "en");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Decides between login and registration by asking the server how many users have this email;
     * a pagination total above zero means an account exists.
     */
    private void checkFacebookId() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("email", facebookEmail);

        Timber.d("EMAIL FACEBOOK " + facebookEmail);
        RestClientUtils.get("users", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Timber.e("USER EMAIL Failed String, response:" + e);

                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int status, String response) {
                if (status == 200) {
                    Timber.i("USER EMAIL Fetch JSONObject response:" + response);

                    // Stays -1 when parsing throws or the meta or pagination block is missing,
                    // which leads to registration. For example, a total of 1 logs in, while a
                    // total of 0 or an unreadable body registers.
                    long matchingUsers = -1;

                    Gson gson = new Gson();
                    UserListResponse emailResponse;
                    try {
                        emailResponse = gson.fromJson(response, UserListResponse.class);
                        matchingUsers = emailResponse.getMeta().getPagination().getTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                        emailResponse = null;
                    }

                    if (matchingUsers > 0) {
                        // facebook login
                        loginFacebook();
                    } else {
                        // facebook register
                        registerFacebook();
                    }
                } else {
                    Timber.e("USER EMAIL Failed JSON, code:" + status + ", response:" + response);

                    // The server's "message" field is shown when the body is JSON; otherwise the
                    // generic error text is kept.
                    String errorMsg = getString(R.string.error);
                    try {
                        JSONObject error = new JSONObject(response);
                        errorMsg = error.optString("message", getString(R.string.error));
                    } catch (Exception ignored) {

                    }
                    Utils.showAlert(activity, "", errorMsg);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    /**
     * Sends the Facebook token as a multipart form field; on an accepted status it hands straight
     * to loginFacebook, which opens its own dialog.
     */
    private void registerFacebook() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("accessToken", facebookToken)
                .build();

        // Logs only whether a token is present, not the token itself.
        Timber.d("TOKEN FACEBOOK present: " + (facebookToken.length() > 0));
        RestClientUtils.post(activity, "register/facebook", requestBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Timber.e("FACEBOOK REGISTER Failed String, response:" + e);

                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int status, String response) {
                if (status == 200 || status == 201 || status == 500) {
                    Timber.i("FACEBOOK REGISTER Fetch JSONObject response:" + response);
                    Utils.dismissProgressDialog(progressDialog);
                    loginFacebook();
                } else {
                    Timber.e("FACEBOOK REGISTER Failed JSON, code:" + status + ", response:" + response);

                    String errorMsg = getString(R.string.error);
                    try {
                        JSONObject error = new JSONObject(response);
                        errorMsg = error.optString("message", getString(R.string.error));
                    } catch (Exception ignored) {

                    }
                    Utils.showAlert(activity, "", errorMsg);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    /**
     * Exchanges the Facebook token for the app session; the body must hold message, token and
     * userId, and getString/getLong throw when any is missing, which ends in the connection alert.
     */
    private void loginFacebook() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("accessToken", facebookToken)
                .build();

        Timber.d("TOKEN FACEBOOK present: " + (facebookToken.length() > 0));
        RestClientUtils.post(activity, "login/facebook", requestBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Timber.e("FACEBOOK LOGIN Failed String, response:" + e);

                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int status, String response) {
                if (status == 200 || status == 201) {
                    // Dismissed before the next step opens its own loading dialog.
                    Utils.dismissProgressDialog(progressDialog);
                    try {
                        // the response carries the session token, so it is not logged
                        Timber.i("FACEBOOK LOGIN Fetch JSONObject response received");

                        JSONObject obj = new JSONObject(response);
                        String message = obj.getString("message");
                        String token = obj.getString("token");
                        long userId = obj.getLong("userId");

                        // Only a message of "ok" (any case) continues; any other message ends the
                        // flow with the dialog already dismissed.
                        if (message.equalsIgnoreCase("ok")) {
                            // The session token is saved before any follow-up request is made.
                            Utils.savePrefStr(activity, "PREF_AGENDA_APP", "UTOKEN", token);

                            // With RSVP enabled, the ticket chain runs first and opens its own
                            // dialog; otherwise the profile loads with showLoading true because
                            // the dialog here was already dismissed.
                            if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getEnable() != null &&
                                    MainApp.getConfiguration().getEnable().isRsvp()) {
                                loadEventPurchasesVendor(userId);
                            } else {
                                loadUserProfile(userId, true);
                            }
                        }
                    } catch (Exception e) {
                        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    }
                } else {
                    Timber.e("FACEBOOK LOGIN Failed JSON, code:" + status + ", response:" + response);

                    String errorMsg = getString(R.string.error);
                    try {
                        JSONObject error = new JSONObject(response);
                        errorMsg = error.optString("message", getString(R.string.error));
                    } catch (Exception ignored) {

                    }
                    Utils.showAlert(activity, "", errorMsg);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    /**
     * Entry point for the Facebook button. Without a current token it starts a full login with the
     * configured permissions, or email and user_friends when no configuration exists; with a token
     * it applies the same declined-permission order as the callback before loading the user.
     */
    private void doFBAction() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, MainApp.getConfiguration() != null ? MainApp.getConfiguration().getFbPermissions() : Arrays.asList("email", "user_friends"));
        } else {
            Set<String> declinedPermissions = accessToken.getDeclinedPermissions();

            if (declinedPermissions.contains("email")) {
                LoginManager.getInstance().logInWithReadPermissions(IntroLoginActivity.this,
                        Arrays.asList("email"));
            } else if (declinedPermissions.contains("user_friends")) {
                LoginManager.getInstance().logInWithReadPermissions(IntroLoginActivity.this,
                        Arrays.asList("user_friends"));
            } else {
                loadCurrFbUser(accessToken);
            }
        }
    }

    /**
     * First step of the ticket chain; its dialog stays open through the chain until
     * loadUserProfile dismisses it. A non-200 status or unreadable body skips to the profile so
     * login still completes without ticket data, while a network failure stops the flow with an
     * alert.
     */
    private void loadEventPurchasesVendor(long userId) {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // Posted with no body; the returned call is kept in reqTickets so it can be cancelled.
        reqTickets.add(RestClientUtils.post(activity, "event-ticket-purchases/connect-vendor", null, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Timber.d("EVENT TICKET Failed String, response:" + e);

                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int status, String response) {
                if (status == 200) {
                    Timber.d("EVENT TICKET Fetch JSONObject response:" + response);

                    Gson gson = new Gson();
                    StatusResponse statusResponse;
                    try {
                        statusResponse = gson.fromJson(response, StatusResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        statusResponse = null;
                    }

                    // Continues only when both the HTTP status and the statusCode in the body are
                    // 200.
                    if (statusResponse != null && statusResponse.getStatusCode() == 200) {
                        loadEventPurchases(userId);
                    } else {
                        loadUserProfile(userId, false);
                    }
                } else {
                    loadUserProfile(userId, false);
                }
            }
        }));
    }

    /**
     * Stores the purchase list for the next step; a missing or unreadable list skips straight to
     * the profile.
     */
    private void loadEventPurchases(long userId) {
        reqTickets.add(RestClientUtils.get("event-ticket-purchases", null, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Timber.d("EVENT TICKET Failed String, response:" + e);

                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int status, String response) {
                if (status == 200) {
                    Timber.d("EVENT TICKET Fetch JSONObject response:" + response);

                    Gson gson = new Gson();
                    EventTicketPurchaseResponse eventTicketPurchaseResponse;
                    try {
                        eventTicketPurchaseResponse = gson.fromJson(response, EventTicketPurchaseResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        eventTicketPurchaseResponse = null;
                    }

                    if (eventTicketPurchaseResponse != null && eventTicketPurchaseResponse.getData() != null) {
                        eventTicketPurchases = eventTicketPurchaseResponse.getData();
                        loadEventTickets(userId);
                    } else {
                        loadUserProfile(userId, false);
                    }
                } else {
                    loadUserProfile(userId, false);
                }
            }
        }));
    }

    private void loadEventTickets(long userId) {
        reqTickets.add(RestClientUtils.get("event-tickets", null, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Timber.d("EVENT TICKET Failed String, response:" + e);

                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int status, String response) {
                if (status == 200) {
                    Timber.d("EVENT TICKET Fetch JSONObject response:" + response);

                    Gson gson = new Gson();
                    EventTicketResponse eventTicketResponse;
                    try {
                        eventTicketResponse = gson.fromJson(response, EventTicketResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        eventTicketResponse = null;
                    }

                    // The nested loop keeps each ticket once per matching purchase. For example,
                    // purchases for ticket 7 twice and ticket 9 once, with tickets 7, 8 and 9
                    // returned, give [7, 7, 9], so ticketCount becomes 3 and ticket 7's accesses
                    // are requested twice.
                    if (eventTicketResponse != null && eventTicketResponse.getData() != null) {
                        List<EventTicket> boughtTickets = new ArrayList<>();
                        for (EventTicket ticket : eventTicketResponse.getData()) {
                            for (EventTicketPurchase purchases : eventTicketPurchases) {
                                if (purchases.getEventTicketId() == ticket.getId()) {
                                    boughtTickets.add(ticket);
                                }
                            }
                        }

                        // Bought sessions are cleared here, before the access requests below start
                        // adding to them, and the bought tickets are stored on the application.
                        MainApp myApp = (MainApp) getApplication();
                        myApp.clearBoughtSession();
                        myApp.setBoughtTicket(boughtTickets);

                        if (boughtTickets.size() > 0) {
                            // The counters are reset before any request starts, so responses from
                            // this round count against the new total.
                            ticketCount = boughtTickets.size();
                            requestCount = 0;
                            for (EventTicket freeTicket : boughtTickets) {
                                loadEventTicketAccess(userId, freeTicket.getId());
                            }
                        } else {
                            // With no bought tickets, no access request is made and the profile
                            // loads at once.
                            loadUserProfile(userId, false);
                        }
                    } else {
                        loadUserProfile(userId, false);
                    }
                } else {
                    loadUserProfile(userId, false);
                }
            }
        }));
    }

    /**
     * One request per bought ticket; each completion, whether a failure, a non-200 status or a
     * success, raises requestCount once, and the completion that brings it to ticketCount loads
     * the profile.
     */
    private void loadEventTicketAccess(long userId, long eventTicketId) {
        reqTickets.add(RestClientUtils.get(String.format(Locale.US, "event-tickets/%1$d/session-accesses", eventTicketId), null, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Timber.d("EVENT TICKET Failed String, response:" + e);

                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);

                // A failed request still counts so the profile step is reached; an alert is shown
                // for each failed ticket.
                requestCount++;

                if (requestCount >= ticketCount) {
                    loadUserProfile(userId, false);
                }
            }

            @Override
            public void onResponse(Call call, int status, String response) {
                if (status == 200) {
                    Timber.d("EVENT TICKET Fetch JSONObject response:" + response);

                    Gson gson = new Gson();
                    EventTicketAccessResponse eventTicketAccessResponse;
                    try {
                        eventTicketAccessResponse = gson.fromJson(response, EventTicketAccessResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        eventTicketAccessResponse = null;
                    }

                    // This ticket's session ids are appended to the application's bought sessions;
                    // an unreadable body adds nothing but is still counted below.
                    if (eventTicketAccessResponse != null && eventTicketAccessResponse.getData() != null) {
                        ArrayList<Long> boughtSessions = new ArrayList<>();
                        for (EventTicketAccess access : eventTicketAccessResponse.getData()) {
                            boughtSessions.add(access.getEventSessionId());
                        }

                        MainApp myApp = (MainApp) getApplication();
                        myApp.addBoughtSession(boughtSessions);
                    }
                }

                requestCount++;

                if (requestCount >= ticketCount) {
                    loadUserProfile(userId, false);
                }
            }
        }));
    }

    /**
     * Final step of both login paths. showLoading is true only when called from loginFacebook; the
     * ticket chain passes false because its dialog is still showing.
     */
    private void loadUserProfile(long userId, boolean showLoading) {
        if (showLoading) {
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("include", "profile");

        // The user id fills the path, so userId 42 requests "users/42" with the profile included.
        RestClientUtils.get(String.format(Locale.US, "users/%1$d", userId), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Timber.e("USER PROFILE Failed String, response:" + e);

                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int status, String response) {
                if (status == 200) {
                    Timber.i("USER PROFILE Fetch JSONObject response:" + response);

                    // Stays empty when parsing throws, which routes to the connection alert
                    // instead of finishing the screen.
                    String userStr = "";

                    Gson gson = new Gson();
                    UserResponse userResponse;
                    try {
                        userResponse = gson.fromJson(response, UserResponse.class);
                        userStr = gson.toJson(userResponse.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                        userResponse = null;
                    }

                    if (userStr.length() > 0) {
                        if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getEnable() != null &&
                                MainApp.getConfiguration().getEnable().isRsvp()) {
                            // The just-login flag is set only when RSVP is enabled.
                            MainApp.setJustLogin(true);
                        }

                        // The profile JSON is saved before loadUserSetting runs.
                        Utils.savePrefStr(activity, "PREF_AGENDA_APP", "USER_PROFILE", userStr);
                        Utils.loadUserSetting();

                        // In the join flow, three EventBus events are posted so other screens can
                        // react to the new login.
                        if (isJoinEvent) {
                            EventBus.getDefault().post(new EventJoinEvent(true, true));
                            EventBus.getDefault().post(new EventLoadEvent(true));
                            EventBus.getDefault().post(new MainLoadEvent(true));
                        }

                        // Finishes every stacked screen except MainActivity, EventDetailActivity
                        // during a join, and IntroActivity in a standalone app, then finishes this
                        // screen.
                        List<Activity> activityList = ActivityStack.getAllActivity();

                        for (Activity form : activityList) {
                            if (!(form instanceof MainActivity) && !((form instanceof EventDetailActivity) && isJoinEvent) &&
                                    !((form instanceof IntroActivity) && MainApp.isStandaloneApp())) {
                                form.finish();
                            }
                        }

                        finish();
                    } else {
                        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    }

                    // Runs after both branches, so the dialog is also closed when the profile
                    // could not be read.
                    Utils.dismissProgressDialog(progressDialog);
                } else {
                    Timber.e("USER PROFILE Failed JSON, code:" + status + ", response:" + response);

                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    /**
     * The register button and the text link open the same screen; registerType only decides which
     * of them is visible. Email login and registration both receive the join flag and the event.
     */
    @OnClick({R.id.btnEmailLogin, R.id.btnFacebookLogin, R.id.btnRegister, R.id.txtRegister})
    public void onAction(View view) {
        switch (view.getId()) {
            case R.id.btnEmailLogin:
                Intent intentLogin = new Intent(activity, LoginActivity.class);
                intentLogin.putExtra("isJoinEvent", isJoinEvent);
                intentLogin.putExtra("event", event);
                startActivity(intentLogin);
                break;
            case R.id.btnFacebookLogin:
                doFBAction();
                break;
            case R.id.btnRegister:
            case R.id.txtRegister:
                Intent intentRegister = new Intent(activity, RegisterActivity.class);
                intentRegister.putExtra("isJoinEvent", isJoinEvent);
                intentRegister.putExtra("event", event);
                startActivity(intentRegister);
                break;
        }
    }

    @OnClick(R.id.imgClose)
    public void onClose() {
        // Closing behaves exactly like the back button.
        onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the callback manager is what delivers Facebook login results to the
        // callback registered in setupFacebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back when the screen is recreated.
        outState.putString("com.dorsalia.mobile:PendingAction", pendingAction.name());
    }

    @Override
    public void onResume() {
        super.onResume();
        // App event activation here is paired with deactivation in onPause.
        AppEventsLogger.activateApp(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(activity);
    }

    @Override
    protected void onDestroy() {
        if (reqTickets != null) {
            // Only the ticket-chain calls, the vendor connect included, are tracked, so only those
            // are cancelled; callbacks of the other requests can still arrive after this point.
            for (Call call : reqTickets) {
                call.cancel();
            }
        }

        super.onDestroy();
    }
}
