/*
 * Signs a user in with email and password, then runs a chain of requests before closing the
 * screen. onLogin posts the form; on an "ok" reply it stores the token and, when the app
 * configuration enables RSVP, walks connect-vendor, ticket purchases, tickets and per-ticket
 * session accesses, recording bought tickets and sessions on MainApp. Without RSVP it goes
 * straight to loadUserProfile, and in the RSVP chain a non-200 or unparsable reply at any step
 * also falls back to loadUserProfile. The profile step saves the user JSON, posts reload events
 * when the screen was opened to join an event, and finishes other activities. reqCall and
 * reqTickets keep the requests so onDestroy can cancel them.
 */
package com.dorsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.ViewGroup;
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
import com.dorsalia.data.UserResponse;
import com.dorsalia.event.EventJoinEvent;
import com.dorsalia.event.EventLoadEvent;
import com.dorsalia.event.MainLoadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.service.CustomFirebaseInstanceIDService;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {

	/**
	 * Assigned by LoginActivity_ViewBinding when ButterKnife.bind runs in onCreate, so they are
	 * null before that call.
	 */
	@BindView(R.id.txtEmail) TextInputEditText txtEmail;
	@BindView(R.id.txtPassword) TextInputEditText txtPassword;
	@BindView(R.id.txtForgotPass) TextView txtForgotPass;
	@BindView(R.id.txtRegister) TextView txtRegister;
	@BindView(R.id.RootView) ViewGroup RootView;

	/**
	 * A single loading dialog is kept; each step dismisses the current one before showing its own,
	 * so replacing it without dismissing would leave a dialog on screen.
	 */
	ProgressDialog progressDialog;
	/**
	 * Holds the login request and later the profile request; each assignment replaces the previous
	 * reference, so onDestroy cancels only the latest one.
	 */
	Call reqCall;
	/**
	 * Every ticket-related request is appended here so onDestroy can cancel them all; the list is
	 * only reset in initView.
	 */
	List<Call> reqTickets;
	/**
	 * Read from the launching intent; when true, a successful login posts join and reload events
	 * and leaves EventDetailActivity open.
	 */
	boolean isJoinEvent = false;
	Event event;

	/**
	 * requestCount counts finished session-access requests and ticketCount is how many were
	 * started; the profile loads when they meet. With 3 tickets, the third completion, whether
	 * success, error code or network failure, triggers loadUserProfile.
	 */
	int requestCount = 0;
	int ticketCount = 0;

	/**
	 * Filled by loadEventPurchases and matched against the ticket list in loadEventTickets, which
	 * runs only after it is set.
	 */
	List<EventTicketPurchase> eventTicketPurchases;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		// Extras are absent when the screen is started plainly, leaving isJoinEvent false and
		// event null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isJoinEvent = extras.getBoolean("isJoinEvent", false);
			event = extras.getParcelable("event");
		}

		// Must follow ButterKnife.bind, since initView writes to the bound text views.
		initView();
	}

	private void initView()
	{
		reqTickets = new ArrayList<>();
		requestCount = 0;
		ticketCount = 0;

		// Both strings are passed through Utils.fromHtml so their markup is rendered rather than
		// shown as text.
		txtForgotPass.setText(Utils.fromHtml(getString(R.string.login_forgot_password)));
		txtRegister.setText(Utils.fromHtml(getString(R.string.dont_have_account)));
	}

	@OnClick(R.id.imgClose)
	public void onClose()
	{
		onBackPressed();
	}

	@OnClick(R.id.btnLogin)
	public void onLogin()
	{
		final String email = txtEmail.getText().toString();
		final String password = txtPassword.getText().toString();

		// Checks run in order and stop at the first failure, focusing that field; a blank email is
		// caught here before the format check, and the password is only checked for being blank.
		if(email.trim().equals("")) {
			Utils.showToast(this, getString(R.string.err_empty_email), true);
			txtEmail.requestFocus();
		} else if(!Utils.isValidEmail(email)) {
			Utils.showToast(this, getString(R.string.err_valid_email), true);
			txtEmail.requestFocus();
		} else if(password.trim().equals("")) {
			Utils.showToast(this, getString(R.string.err_empty_password), true);
			txtPassword.requestFocus();
		} else {
			Utils.hideAllSoftKeyboard(RootView, true);
			// Removes any dialog left from an earlier attempt before showing a new one.
			Utils.dismissProgressDialog(progressDialog);
			progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);

			MultipartBody requestBody = new MultipartBody.Builder()
					.setType(MultipartBody.FORM)
					.addFormDataPart("email",email)
					.addFormDataPart("password", password)
					.build();
			// The returned Call is kept in reqCall so onDestroy can cancel the login if the screen
			// closes first.
			reqCall = RestClientUtils.post(activity, "login", requestBody, new HttpCallback() {
				@Override
				public void onFailure(Call request, IOException e) {
					Timber.e("LOGIN Failed String, response:" + e);
					Utils.showAlert(activity, getString(R.string.err_connect_title),
							getString(R.string.err_connect_desc));
					Utils.dismissProgressDialog(progressDialog);
				}

				@Override
				public void onResponse(Call call, final int statusCode, final String responseBody) {
					// Only 200 counts as success; other codes show the server's "message" when the
					// body is JSON.
					if(statusCode == 200) {
						// the response carries the auth token, so its body is not logged
						Timber.i("LOGIN Fetch JSONObject response received");
						// Dismissed before the next step opens its own loading dialog.
						Utils.dismissProgressDialog(progressDialog);
						try {
							// getString and getLong throw when a key is missing, which lands in
							// the catch and shows the connection error; a 200 reply whose message
							// is not "ok" ends here with no alert.
							JSONObject res = new JSONObject(responseBody);
							String message = res.getString("message");
							String token = res.getString("token");
							long userId = res.getLong("userId");

							if(message.equalsIgnoreCase("ok")) {
								// The token is stored before any follow-up request is sent.
								Utils.savePrefStr(activity, "PREF_AGENDA_APP", "UTOKEN", token);

								// Every link of the configuration chain is null-checked; the
								// direct profile path passes showProgress true because the login
								// dialog was already dismissed.
								if(MainApp.getConfiguration() != null && MainApp.getConfiguration().getEnable() != null && MainApp.getConfiguration().getEnable().isRsvp()) {
									loadEventPurchasesVendor(userId);
								} else {
									loadUserProfile(userId, true);
								}
							}
						} catch (Exception e) {
							Utils.showAlert(activity, getString(R.string.err_connect_title),
									getString(R.string.err_connect_desc));
						}
					} else {
						Timber.e("LOGIN Failed JSON, code:"+statusCode+", response:"+responseBody);

						// The generic error string stays when the body is not JSON or has no
						// "message".
						String errMsg = getString(R.string.error);
						try {
							JSONObject mainObj = new JSONObject(responseBody);
							errMsg = mainObj.optString("message", getString(R.string.error));
						} catch (Exception ex) {}

						Utils.showAlert(activity, "", errMsg);
						Utils.dismissProgressDialog(progressDialog);
					}
				}
			});
		}
	}

	/**
	 * First RSVP step: posts connect-vendor with no body and continues to the purchases only when
	 * the reply parses to a StatusResponse whose own statusCode is 200; otherwise the profile
	 * loads with showProgress false because this step's dialog is still showing.
	 */
	private void loadEventPurchasesVendor(long userId) {
		Utils.dismissProgressDialog(progressDialog);
		progressDialog = ProgressDialog.show(LoginActivity.this, "", getString(R.string.loading));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);

		reqTickets.add(RestClientUtils.post(activity, "event-ticket-purchases/connect-vendor", null, new HttpCallback() {
			@Override
			public void onFailure(Call request, IOException e) {
				Timber.d("EVENT TICKET Failed String, response:" + e);
				Utils.showAlert(activity, getString(R.string.err_connect_title),
						getString(R.string.err_connect_desc));
				Utils.dismissProgressDialog(progressDialog);
			}

			@Override
			public void onResponse(Call call, final int statusCode, final String responseBody) {
				if (statusCode == 200) {
					Timber.d("EVENT TICKET Fetch JSONObject response:" + responseBody);

					Gson gson = new Gson();
					StatusResponse response = null;
					try {
						response = gson.fromJson(responseBody, StatusResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Both the HTTP status and the status inside the body must be 200.
					if (response != null && response.getStatusCode() == 200) {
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
	 * Replaces the dialog and fetches the user's ticket purchases; a non-null data list is stored
	 * before the tickets are fetched, and anything else skips to the profile.
	 */
	private void loadEventPurchases(long userId) {
		Utils.dismissProgressDialog(progressDialog);
		progressDialog = ProgressDialog.show(LoginActivity.this, "", getString(R.string.loading));
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);

		reqTickets.add(RestClientUtils.get("event-ticket-purchases", null, new HttpCallback() {
			@Override
			public void onFailure(Call request, IOException e) {
				Timber.d("EVENT TICKET Failed String, response:" + e);
				Utils.showAlert(activity, getString(R.string.err_connect_title),
						getString(R.string.err_connect_desc));
				Utils.dismissProgressDialog(progressDialog);
			}

			@Override
			public void onResponse(Call call, final int statusCode, final String responseBody) {
				if (statusCode == 200) {
					Timber.d("EVENT TICKET Fetch JSONObject response:" + responseBody);

					Gson gson = new Gson();
					EventTicketPurchaseResponse response = null;
					try {
						response = gson.fromJson(responseBody, EventTicketPurchaseResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (response != null && response.getData() != null) {
						eventTicketPurchases = response.getData();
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

	/**
	 * Shows no dialog of its own and keeps the one opened by loadEventPurchases.
	 */
	private void loadEventTickets(long userId) {
		reqTickets.add(RestClientUtils.get("event-tickets", null, new HttpCallback() {
			@Override
			public void onFailure(Call request, IOException e) {
				Timber.d("EVENT TICKET Failed String, response:" + e);
				Utils.showAlert(activity, getString(R.string.err_connect_title),
						getString(R.string.err_connect_desc));
				Utils.dismissProgressDialog(progressDialog);
			}

			@Override
			public void onResponse(Call call, final int statusCode, final String responseBody) {
				if (statusCode == 200) {
					Timber.d("EVENT TICKET Fetch JSONObject response:" + responseBody);

					Gson gson = new Gson();
					EventTicketResponse response = null;
					try {
						response = gson.fromJson(responseBody, EventTicketResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(response != null && response.getData() != null) {
						// Keeps each ticket that has a purchase with its id. A ticket is added
						// once per matching purchase, so two purchases of ticket 7 add it twice
						// and later start two access requests for it.
						List<EventTicket> eventTickets = new ArrayList<>();
						for(EventTicket evt : response.getData()) {
							for(EventTicketPurchase etp: eventTicketPurchases) {
								if(etp.getEventTicketId() == evt.getId()) {
									eventTickets.add(evt);
								}
							}
						}

						// Bought sessions are cleared and the matched tickets stored; the access
						// responses below add sessions back one ticket at a time.
						MainApp mainApp = ((MainApp) getApplication());
						mainApp.clearBoughtSession();
						mainApp.setBoughtTicket(eventTickets);

						if(eventTickets.size() > 0) {
							// The total and the counter are set before any access request starts,
							// so every completion is counted against the right number.
							ticketCount = eventTickets.size();
							requestCount = 0;
							for (final EventTicket ticket : eventTickets) {
								loadEventTicketAccess(userId, ticket.getId());
							}
						} else {
							// With no matching tickets no access request starts, so the counter
							// would never trigger the profile; it is loaded directly.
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

	private void loadEventTicketAccess(long userId, long ticketId)
	{
		// Locale.US keeps the ticket id in ASCII digits whatever the device locale.
		reqTickets.add(RestClientUtils.get(String.format(Locale.US, "event-tickets/%1$d/session-accesses", ticketId), null, new HttpCallback() {
			@Override
			public void onFailure(Call request, IOException e) {
				Timber.d("EVENT TICKET Failed String, response:" + e);
				Utils.showAlert(activity, getString(R.string.err_connect_title),
						getString(R.string.err_connect_desc));
				Utils.dismissProgressDialog(progressDialog);

				// A failed request still counts, so the profile loads after the last reply even
				// when some fail.
				requestCount++;
				if (requestCount >= ticketCount) {
					loadUserProfile(userId, false);
				}
			}

			@Override
			public void onResponse(Call call, final int statusCode, final String responseBody) {
				if (statusCode == 200) {
					Timber.d("EVENT TICKET Fetch JSONObject response:" + responseBody);

					Gson gson = new Gson();
					EventTicketAccessResponse response = null;
					try {
						response = gson.fromJson(responseBody, EventTicketAccessResponse.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (response != null && response.getData() != null) {
						// Collects the session id of each access entry and adds them to the
						// sessions recorded on MainApp.
						ArrayList<Long> sessions = new ArrayList<>();
						for(EventTicketAccess eta : response.getData()) {
							sessions.add(eta.getEventSessionId());
						}
						((MainApp) getApplication()).addBoughtSession(sessions);
					}
				}

				// Counted for every reply, including error codes and bodies that did not parse.
				requestCount++;
				if (requestCount >= ticketCount) {
					loadUserProfile(userId, false);
				}
			}
		}));
	}

	/**
	 * Fetches users/{id} with include=profile. Only the login path passes showProgress true; the
	 * RSVP steps pass false because their dialog is meant to stay up.
	 */
	private void loadUserProfile(final long userId, final boolean showProgress)
	{
		if(showProgress) {
			Utils.dismissProgressDialog(progressDialog);
			progressDialog = ProgressDialog.show(LoginActivity.this, "", getString(R.string.loading));
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}

		HashMap<String, String> param = new HashMap<>();
		param.put("include", "profile");
		// Overwrites reqCall, so from here onDestroy cancels the profile request instead of the
		// login.
		reqCall = RestClientUtils.get(String.format(Locale.US, "users/%1$d", userId), param, new HttpCallback() {
			@Override
			public void onFailure(Call request, IOException e) {
				Timber.e("USER PROFILE Failed String, response:" + e);
				Utils.showAlert(activity, getString(R.string.err_connect_title),
						getString(R.string.err_connect_desc));
				Utils.dismissProgressDialog(progressDialog);
			}

			@Override
			public void onResponse(Call call, final int statusCode, final String responseBody) {
				if(statusCode == 200) {
					Timber.i("USER PROFILE Fetch JSONObject response:"+responseBody);

					Gson gson = new Gson();
					// Stays empty when parsing or re-serialising throws, which routes to the
					// connection error alert.
					String dataString = "";
					try {
						UserResponse response = gson.fromJson(responseBody, UserResponse.class);
						dataString = gson.toJson(response.getData());
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					if(dataString.length() > 0) {
						if(MainApp.getConfiguration() != null && MainApp.getConfiguration().getEnable() != null && MainApp.getConfiguration().getEnable().isRsvp()) {
							// The just-logged-in flag is set only in RSVP mode.
							MainApp.setJustLogin(true);
						}
						// The profile JSON is saved before the settings reload and the FCM token
						// send that follow.
						Utils.savePrefStr(activity, "PREF_AGENDA_APP", "USER_PROFILE", dataString);

						Utils.loadUserSetting();
						CustomFirebaseInstanceIDService.sendFCMToken();

						// The join and reload events are posted only when the screen was opened to
						// join an event.
						if(isJoinEvent) {
							EventBus.getDefault().post(new EventJoinEvent(true, true));
							EventBus.getDefault().post(new EventLoadEvent(true));
							EventBus.getDefault().post(new MainLoadEvent(true));
						}

						// Finishes every stacked activity except MainActivity, EventDetailActivity
						// when joining, and IntroActivity in the standalone app, then this screen
						// itself.
						for (Activity ac : ActivityStack.getAllActivity()) {
							if(!(ac instanceof MainActivity) && !(ac instanceof EventDetailActivity && isJoinEvent)
								&& !(ac instanceof IntroActivity && MainApp.isStandaloneApp())) {
								ac.finish();
							}
						}

						LoginActivity.this.finish();
					} else {
						Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
					}

					// Runs on both branches, including after finish has been requested.
					Utils.dismissProgressDialog(progressDialog);
				} else {
					Timber.e("USER PROFILE Failed JSON, code:"+statusCode+", response:"+responseBody);
					Utils.showAlert(activity, getString(R.string.err_connect_title),
							getString(R.string.err_connect_desc));
					Utils.dismissProgressDialog(progressDialog);
				}
			}
		});
	}

	@OnClick(R.id.txtForgotPass)
	public void onForgotPassword()
	{
		startActivity(new Intent(activity, ForgotPasswordActivity.class));
	}

	@OnClick(R.id.txtRegister)
	public void onRegister()
	{
		// Passes on the same join extras; REORDER_TO_FRONT brings an existing RegisterActivity
		// forward instead of stacking a new one, and this screen then finishes.
		Intent intent = new Intent(activity, RegisterActivity.class);
		intent.putExtra("isJoinEvent",isJoinEvent);
		intent.putExtra("event", event);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}

	/**
	 * Cancels the request held in reqCall and every request in reqTickets when the screen is
	 * destroyed.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if(reqCall != null) {
			reqCall.cancel();
		}

		if(reqTickets != null) {
			for (Call call : reqTickets) {
				call.cancel();
			}
		}
	}
}
