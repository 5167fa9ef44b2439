/*
 * Shows a splash screen and decides where the user goes next, after optionally loading the tickets
 * they bought and the sessions those tickets open. Once runtime permissions are granted,
 * checkNotificationIntentData stores notification data from the launch intent. It then either
 * starts the ticket chain or goes straight to goNextPage. The ticket chain is a series of HTTP
 * callbacks: connect-vendor, then purchases, then tickets, then one session-access request per
 * matched ticket. The shared counters requestCount and ticketCount decide which access response
 * triggers routing. In standalone mode routing continues through loadEvent, checkEventJoined and
 * possibly doJoinEvent, and ends in the agenda screen.
 */
package com.dorsalia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dorsalia.data.Event;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.data.EventResponse;
import com.dorsalia.data.EventTicket;
import com.dorsalia.data.EventTicketAccess;
import com.dorsalia.data.EventTicketAccessResponse;
import com.dorsalia.data.EventTicketPurchase;
import com.dorsalia.data.EventTicketPurchaseResponse;
import com.dorsalia.data.EventTicketResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.NotificationData;
import com.dorsalia.data.StatusResponse;
import com.dorsalia.event.NotificationLoadEvent;
import com.dorsalia.event.NotificationReadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.service.CustomFirebaseInstanceIDService;
import com.dorsalia.utils.PermissionHelper;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.google.gson.Gson;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class SplashActivity extends BaseActivity {

    private static final String ACTION_DEEP_LINK_EVENT_SESSION = "deep_link_event_session";
    private static final String ACTION_DEEP_LINK_EVENT = "deep_link_event";
    private static final String ACTION_DEEP_LINK_EVENT_USER = "deep_link_event_user";

    private PermissionHelper permissionHelper;

    /**
     * Left empty, so the back key does nothing on this screen instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Delay in milliseconds before goNextPage acts. Each call to goNextPage posts its own delayed
     * runnable.
     */
    protected int _splashTime = 1500;

    /**
     * Null until loadEvent parses a response. After that it is read by doJoinEvent for the form
     * body and by goEventPage as the intent extra.
     */
    Event event;
    /**
     * Filled by loadEventPurchases before loadEventTickets runs, and read there to pick out the
     * tickets the user bought.
     */
    List<EventTicketPurchase> eventTicketPurchases;
    /**
     * Holds the purchase, ticket and session-access calls so onDestroy can cancel them. The
     * connect-vendor, event, user-events and join calls are not added.
     */
    List<Call> reqTickets;
    /**
     * requestCount counts finished session-access requests, whether they failed or succeeded.
     * ticketCount is the number of matched tickets. For example, with 3 matched tickets the third
     * completion calls goNextPage.
     */
    int requestCount = 0, ticketCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        permissionHelper = new PermissionHelper(this);
        // Created here because onStart may start requests that add to it.
        reqTickets = new ArrayList<>();

        // Sending reg id to server
        CustomFirebaseInstanceIDService.sendFCMToken();

        Intent intent = getIntent();
        // The extras cannot be null inside this branch, because the true flag was itself read from
        // them. A non-empty URI is saved under the same preference key that notification handling
        // writes later.
        boolean isDeep = intent.getBooleanExtra("is_deep_link_flag", false);
        if (isDeep) {
            String deepLinkUri = intent.getExtras().getString("deep_link_uri", "");
            if (deepLinkUri != null && deepLinkUri.length() > 0) {
                Utils.savePrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL", deepLinkUri);
            }
        }
    }

    @Override
    public void onStart() {
        // This runs on every start. Without permissions, the flow continues only from
        // onRequestPermissionsResult.
        if (!permissionHelper.checkPermission()) {
            permissionHelper.requestAllPermission();
        } else {
            checkNotificationIntentData();
        }
        super.onStart();
    }

    private void goNextPage() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The token and standalone mode are read when the delay ends. A non-empty token
                // leads to the event flow (standalone) or MainActivity; an empty token leads to
                // IntroActivity.
                if (MainApp.getUserToken().length() > 0) {
                    if (MainApp.isStandaloneApp()) {
                        loadEvent();
                    } else {
                        Intent intent_ = new Intent(activity, MainActivity.class);
                        startActivity(intent_);
                        finish();
                    }
                } else {
                    Intent intent_ = new Intent(activity, IntroActivity.class);
                    startActivity(intent_);
                    finish();
                }
            }
        }, _splashTime);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the helper returns true, notification handling and routing continue. Otherwise the
        // result goes to the superclass and this screen does not advance.
        if (!permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            checkNotificationIntentData();
        }
    }

    private void checkNotificationIntentData() {
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null) {
            // Logs the bundle and each key for debugging only.
            Timber.d("BUNDLE " + intentBundle);
            for (String key : intentBundle.keySet()) {
                Timber.d("Bundle Contains: key=" + key);
            }
            String title = intentBundle.getString("title", "");
            String message = intentBundle.getString("body", "");
            String image = intentBundle.getString("iconUrl", "");
            String url = intentBundle.getString("url", "");
            String notificationUrl = intentBundle.getString("notificationUrl", "");

            // A notification record is made only when the title or the body is non-empty. A bundle
            // with only notificationUrl skips this block.
            if ((title != null && title.length() > 0) || (message != null && message.length() > 0)) {

                // Looks for a stored notification with the same title, message and url, so the
                // same push is not saved twice. The image is not part of the match.
                List<NotificationData> list = Select.from(NotificationData.class)
                        .where(Condition.prop("title").eq(title),
                                Condition.prop("message").eq(message),
                                Condition.prop("url").eq(url))
                        .list();
                if (list.size() <= 0) {
                    NotificationData data = new NotificationData(true, title, message, image, url, new Date());
                    data.save();

                    // Both events are posted only when a new record was saved, so subscribers
                    // react just to new notifications.
                    EventBus.getDefault().post(new NotificationReadEvent(false));
                    EventBus.getDefault().post(new NotificationLoadEvent(true));
                }
                // Written even when the record already existed and even when url is empty,
                // replacing any deep-link URI stored in onCreate.
                Utils.savePrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL", url);

                // These extras are removed so a later onStart skips this block and does not
                // overwrite the preference again. notificationUrl stays in the intent.
                getIntent().removeExtra("title");
                getIntent().removeExtra("body");
                getIntent().removeExtra("iconUrl");
                getIntent().removeExtra("url");
            }
            // Written last, so a non-empty notificationUrl takes priority over url.
            if (notificationUrl.length() > 0) {
                Utils.savePrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL", notificationUrl);
            }
        }
        // Tickets are loaded only for a logged-in user whose configuration enables RSVP. Each part
        // of the configuration is null-checked before use.
        if (MainApp.getUserToken().length() > 0 && MainApp.getConfiguration() != null && MainApp.getConfiguration().getEnable() != null && MainApp.getConfiguration().getEnable().isRsvp()) {
            loadEventPurchasesVendor();
        } else {
            goNextPage();
        }
    }

    private void loadEventPurchasesVendor() {
        // Posts with no body. The chain continues only if the HTTP code is 200 and the parsed
        // statusCode is also 200; anything else routes on without tickets. A network failure only
        // shows an alert and does not route.
        RestClientUtils.post("event-ticket-purchases/connect-vendor", null, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.d("EVENT TICKET Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == HttpURLConnection.HTTP_OK) {
                    Timber.d("EVENT TICKET Fetch JSONObject response:" + response);
                    Gson gson = new Gson();
                    StatusResponse archiveResponse = null;
                    try {
                        archiveResponse = gson.fromJson(response, StatusResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A parse exception leaves archiveResponse null, which takes the goNextPage
                    // branch.
                    if (archiveResponse != null && archiveResponse.getStatusCode() == 200) {
                        loadEventPurchases();
                    } else {
                        goNextPage();
                    }
                } else {
                    goNextPage();
                }
            }
        });
    }

    private void loadEventPurchases() {
        reqTickets.add(RestClientUtils.get("event-ticket-purchases", null, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.d("EVENT TICKET Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == HttpURLConnection.HTTP_OK) {
                    Timber.d("EVENT TICKET Fetch JSONObject response:" + response);
                    Gson gson = new Gson();
                    EventTicketPurchaseResponse archiveResponse = null;
                    try {
                        archiveResponse = gson.fromJson(response, EventTicketPurchaseResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A missing data list routes on without ticket information.
                    if (archiveResponse != null && archiveResponse.getData() != null) {
                        eventTicketPurchases = archiveResponse.getData();
                        loadEventTickets();
                    } else {
                        goNextPage();
                    }
                } else {
                    goNextPage();
                }
            }
        }));
    }

    private void loadEventTickets() {
        reqTickets.add(RestClientUtils.get("event-tickets", null, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.d("EVENT TICKET Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == HttpURLConnection.HTTP_OK) {
                    Timber.d("EVENT TICKET Fetch JSONObject response:" + response);
                    Gson gson = new Gson();
                    EventTicketResponse archiveResponse = null;
                    try {
                        archiveResponse = gson.fromJson(response, EventTicketResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (archiveResponse != null && archiveResponse.getData() != null) {
                        List<EventTicket> myEventTickets = new ArrayList<>();
                        // Keeps each ticket once per purchase whose ticket id matches it. For
                        // example, two purchases of ticket 7 add it twice, which makes ticketCount
                        // 2 and sends two access requests for ticket 7.
                        for (EventTicket eventTicket : archiveResponse.getData()) {
                            for (EventTicketPurchase ticketPurchase : eventTicketPurchases) {
                                if (ticketPurchase.getEventTicketId() == eventTicket.getId()) {
                                    myEventTickets.add(eventTicket);
                                }
                            }
                        }

                        MainApp app = (MainApp) getApplication();
                        // Clears the sessions from any earlier run before the access responses add
                        // new ones through addBoughtSession.
                        app.clearBoughtSession();
                        app.setBoughtTicket(myEventTickets);

                        if (myEventTickets.size() > 0) {

                            // Set before any access request starts, so each completion compares
                            // against the full count.
                            ticketCount = myEventTickets.size();
                            for (EventTicket eventTicket : myEventTickets) {
                                loadEventTicketAccess(eventTicket.getId());
                            }
                        } else {
                            goNextPage();
                        }

                    } else {
                        goNextPage();
                    }
                } else {
                    goNextPage();
                }
            }
        }));
    }

    private void loadEventTicketAccess(long ticketId) {
        // Locale.US keeps the id in ASCII digits; for example, ticket 42 gives
        // "event-tickets/42/session-accesses".
        reqTickets.add(RestClientUtils.get(String.format(Locale.US, "event-tickets/%1$d/session-accesses", ticketId), null, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.d("EVENT TICKET Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

                // Failures still count toward ticketCount, so one failed request does not stop
                // routing once the others finish.
                requestCount += 1;
                if (requestCount >= ticketCount) {
                    goNextPage();
                }
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == HttpURLConnection.HTTP_OK) {
                    Timber.d("EVENT TICKET Fetch JSONObject response:" + response);
                    Gson gson = new Gson();
                    EventTicketAccessResponse archiveResponse = null;
                    try {
                        archiveResponse = gson.fromJson(response, EventTicketAccessResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Non-200 or unreadable responses add no sessions, but they still count as
                    // completed below.
                    if (archiveResponse != null && archiveResponse.getData() != null) {
                        ArrayList<Long> boughtSessionIds = new ArrayList<>();
                        for (EventTicketAccess eventTicketAccess : archiveResponse.getData()) {
                            boughtSessionIds.add(eventTicketAccess.getEventSessionId());
                        }
                        MainApp app = (MainApp) getApplication();
                        // Adds to the application's session set, so sessions from all of the
                        // user's tickets build up across responses.
                        app.addBoughtSession(boughtSessionIds);
                    }
                }

                requestCount += 1;
                if (requestCount >= ticketCount) {
                    goNextPage();
                }
            }
        }));
    }

    /**
     * Loads the configured event with its survey and review preset questions and their answers. A
     * network failure or a non-200 response shows an alert and leaves the splash as it is.
     */
    private void loadEvent() {
        HashMap<String, String> filter = new HashMap<>();
        // Asks the server to embed the survey and review questions with their answers in the event
        // response.
        filter.put("include", "surveyPresetQuestions.answers,reviewPresetQuestions.answers");

        RestClientUtils.get(String.format(Locale.US, "events/%1$d", MainApp.getConfigEventId()), filter, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT Fetch JSONObject response:" + response);
                    Gson gson = new Gson();
                    EventDetailResponse eventResponse = null;
                    try {
                        eventResponse = gson.fromJson(response, EventDetailResponse.class);
                        // Parsing and unwrapping share one try block, so a malformed body or a
                        // null response is caught and event keeps its previous value.
                        event = eventResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (event != null) {
                        checkEventJoined(event.getId());
                    } else {
                        Utils.showAlert(activity, "", getString(R.string.error));
                    }

                } else {
                    Timber.e("EVENT Failed JSON, code:" + code + ", response:" + response);
                    Utils.showAlert(activity, "", getString(R.string.error));
                }
            }
        });
    }

    private void checkEventJoined(long eventId) {
        // Fetches the events the current user has joined. The eventId argument is used only after
        // the response arrives.
        RestClientUtils.get(String.format(Locale.US, "users/%1$d/events", MainApp.getCurrentUserId()), null, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT Failed String, response:" + e);
                // A network failure closes the splash without opening another screen.
                finish();
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT Fetch JSONObject response:" + response);
                    Gson gson = new Gson();
                    EventResponse eventResponse = null;
                    ArrayList<Event> events = new ArrayList<>();
                    try {
                        eventResponse = gson.fromJson(response, EventResponse.class);
                        // If parsing fails, events stays an empty list, and that empty list is
                        // still stored in the application.
                        events = new ArrayList<>(eventResponse.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MainApp app = (MainApp) getApplication();
                    app.setUserEvents(events);

                    // An event the user has already joined opens the agenda. Otherwise doJoinEvent
                    // joins it, and a successful join repeats this check through loadEvent.
                    boolean isAlreadyJoined = app.isJoinEvent(eventId);
                    if (isAlreadyJoined) {
                        goEventPage();
                    } else {
                        doJoinEvent();
                    }
                } else {
                    Timber.e("EVENT Failed JSON, code:" + code + ", response:" + response);
                    finish();
                }
            }
        });
    }

    /**
     * Joins the user to the loaded event. A 200 or 201 reloads the event, which runs
     * checkEventJoined again. Any other outcome shows an alert.
     */
    private void doJoinEvent() {
        // Sends a multipart form with the event id and the current user id. It relies on event
        // having been set by loadEvent.
        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventId", String.valueOf(event.getId()))
                .addFormDataPart("userId", String.valueOf(MainApp.getCurrentUserId()))
                .build();

        RestClientUtils.post(activity, "event-attendances", formBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("JOIN EVENT Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                // Both 200 and 201 count as a successful join.
                if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("JOIN EVENT Fetch JSONObject response:" + response);

                    loadEvent();
                } else {
                    Timber.e("JOIN EVENT Failed JSON, code:" + code + ", response:" + response);
                    Utils.showAlert(activity, "", getString(R.string.error));
                }
            }
        });
    }

    private void goEventPage() {
        Intent intent = new Intent(activity, AgendaActivity.class);
        // The loaded event is passed to AgendaActivity as an intent extra. finish() then takes the
        // splash out of the back stack.
        intent.putExtra("event", event);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels only the ticket-related calls held in reqTickets, then completes normal
        // destruction.
        if (reqTickets != null) {
            for (Call call : reqTickets) {
                call.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * Returns an explicit intent for this activity that carries the event-session deep-link
     * action.
     */
    public static Intent intentForDeepLinkEventSession(Context context) {
        return new Intent(context, SplashActivity.class).setAction(ACTION_DEEP_LINK_EVENT_SESSION);
    }

    /**
     * Same as the factory above, but with the event deep-link action.
     */
    public static Intent intentForDeepLinkEvent(Context context) {
        return new Intent(context, SplashActivity.class).setAction(ACTION_DEEP_LINK_EVENT);
    }

    /**
     * Same as the factory above, but with the event-user deep-link action.
     */
    public static Intent intentForDeepLinkEventUser(Context context) {
        return new Intent(context, SplashActivity.class).setAction(ACTION_DEEP_LINK_EVENT_USER);
    }
}
