/*
 * Turns a notification link into a screen. parseNotificationURL checks the link against the app
 * name taken from the package, then fetches an event or event session from the server, or opens an
 * attendance list. The constructor fills appPackageName and appName, and setEvent supplies the
 * event that is passed on to session and attendance screens. Both fetches share one progress
 * dialog: it is shown before the request and dismissed in every callback branch. The next activity
 * is started from the caller's activity once the response arrives on the main thread.
 */
package com.dorsalia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorsalia.activity.AttendanceFBListActivity;
import com.dorsalia.activity.AttendanceListActivity;
import com.dorsalia.activity.EventDetailActivity;
import com.dorsalia.activity.EventSessionActivity;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionDataResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.view.ProgressDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import timber.log.Timber;

public class NotificationUtils {
    private Activity activity;
    String appPackageName = "";
    String appName = "";
    /**
     * Read once when the object is built; it decides which link forms are honoured below.
     */
    boolean isStandaloneApp = MainApp.isStandaloneApp();
    Event event;

    public NotificationUtils(Activity activity) {
        this.activity = activity;
        getAppName();
    }

    /**
     * appName is the second part of a three-part package and the third part of a longer one; with
     * fewer parts it stays empty. For "a.b.c" it is "b".
     */
    private void getAppName() {
        try {
            appPackageName = MainApp.getInstance().getPackageName();
        } catch (Exception e) {
        }

        String[] split = appPackageName.split("\\.");
        try {
            if (split.length == 3)
                appName = split[1]; // com.dorsalia.mobile --> agenda
            else if (split.length > 3)
                appName = split[2]; // a.b.c.d --> c
        } catch (Exception e) {
        }
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Accepted forms, with the scheme equal to appName: host "event-sessions" with path "/1"
     * (standalone only); host "events" with "/22" (non-standalone only); and "/22/sessions/1115"
     * or "/22/users/7" (standalone: session or attendance list; non-standalone: event 22).
     * Anything else does nothing. The outer catch absorbs any exception, such as one from a link
     * with no scheme or host.
     */
    public void parseNotificationURL(String url) {
        try {
            Uri uri = Uri.parse(url);

            String protocol = uri.getScheme(); // agenda
            String host = uri.getHost(); // events | event-sessions
            String path = uri.getPath();

            Timber.d("protocol " + protocol);
            Timber.d("host " + host);
            Timber.d("path " + path);

            if (!protocol.equalsIgnoreCase(appName)) // for standalone
                return;

            if (host.equalsIgnoreCase("event-sessions")) { // for session
                if (isStandaloneApp == false) // only for standalone app
                    return;

                // /1
                String[] path_segments_eventSession = path.split("\\/");
                // Splitting "/1" on "/" gives ["", "1"], so the id is at index 1. A missing or
                // non-numeric id leaves 0, which loadEventSession ignores.
                int eventSessionId = 0;
                try {
                    eventSessionId = Integer.parseInt(path_segments_eventSession[1]);
                } catch (Exception e) {
                }

                loadEventSession(eventSessionId);
            } else if (host.equalsIgnoreCase("events")) {
                // for event
                // /22, /30
                String[] path_segments_event = path.split("\\/");
                int eventId = 0;
                try {
                    eventId = Integer.parseInt(path_segments_event[1]);
                } catch (Exception e) {
                }

                if (eventId == 0)
                    return;
                // In the standalone app only the configured event may be opened, so a link to any
                // other event id is dropped.
                if (isStandaloneApp == true && eventId != MainApp.getConfigEventId()) // only same with event id in config
                    return;

                if (path_segments_event.length == 2) { // for standalone app -> event
                    if (isStandaloneApp == true)
                        return;

                    loadEvent(eventId);
                } else { // /22/sessions/1115 -> event/event session
                    // only for sections only in standalone app
                    // - /sessions -> session
                    // - /users -> attendance list
                    // and only for event in non-standalone app

                    if (isStandaloneApp) { // standalone
                        String parsed = "";

                        // Missing or bad segments leave parsed empty or typeId at 0. An empty
                        // parsed matches neither branch. A typeId of 0 is ignored by
                        // loadEventSession but is still passed on by openAttendanceList.
                        int typeId = 0;

                        try {
                            parsed = path_segments_event[2];
                            typeId = Integer.parseInt(path_segments_event[3]);
                        } catch (Exception e) {
                        }

                        if (parsed.equalsIgnoreCase("sessions"))
                            loadEventSession(typeId);
                        else if (parsed.equalsIgnoreCase("users"))
                            openAttendanceList(typeId);
                    } else
                        loadEvent(eventId);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shared by both fetches. The previous dialog is handed to Utils.dismissProgressDialog before
     * a new one replaces it in this field.
     */
    ProgressDialog progressDialog;

    private void loadEventSession(int eventSessionId) {
        if (eventSessionId == 0)
            return;

        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> paramsDetail = new HashMap<String, String>();
        // Asks the server to embed related data in the session, including only the current user's
        // bookmarks and the three newest comments.
        String include = "event,venueRoom.venue,bookmarks:userId(" + MainApp.getCurrentUserId() + "),reservations,performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile";
        paramsDetail.put("include", include);

        RestClientUtils.get(String.format("event-sessions/%1$d", eventSessionId), paramsDetail, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT SESSION Failed String, response:" + e);
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseString) {
                if (statusCode == RestClientUtils.STATUS_OK) {
                    Timber.i("EVENT SESSION Fetch JSONObject response:" + responseString);
                    Utils.dismissProgressDialog(progressDialog);

                    Gson gson = new Gson();

                    EventSession eventSession = null;
                    try {
                        EventSessionDataResponse eventSessionResponse = gson.fromJson(responseString, EventSessionDataResponse.class);
                        eventSession = eventSessionResponse.getData();

                        // With "tags" grouping the first "[...]" is cut from the name. The match
                        // is greedy, so "[A] Talk [B] x" loses everything up to the last "]" and
                        // becomes " x". If any step here throws, the exception is printed and the
                        // session, which may be null, is still sent on.
                        String grouping = MainApp.getConfiguration().getEventSession().getGrouping(); // ["tags", "rooms"]
                        switch (grouping) {
                            case "tags":
                                String regex = "\\[(.*)\\]";
                                eventSession.setName(eventSession.getName().replaceFirst(regex, "")); // remove tag (use regex) [TAG1]
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The activity starts even when parsing failed; in that case the
                    // "eventSession" extra is null.
                    Intent intent = new Intent(activity, EventSessionActivity.class);
                    intent.putExtra("event", event);
                    intent.putExtra("eventSession", eventSession);
                    activity.startActivity(intent);
                } else {
                    Timber.e("EVENT SESSION Failed JSON, code:" + statusCode + ", response:" + responseString);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    private void loadEvent(int eventId) {
        if (eventId == 0)
            return;

        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> paramsDetail = new HashMap<String, String>();
        String include = "surveyPresetQuestions.answers," +
                "reviewPresetQuestions.answers";
        paramsDetail.put("include", include);

        RestClientUtils.get(String.format("events/%1$d", eventId), paramsDetail, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT Failed String, response:" + e);
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseString) {
                if (statusCode == RestClientUtils.STATUS_OK) {
                    Timber.i("EVENT Fetch JSONObject response:" + responseString);
                    Utils.dismissProgressDialog(progressDialog);

                    Gson gson = new Gson();

                    // This local variable hides the field of the same name. The fetched event goes
                    // only into the intent and does not change what setEvent stored.
                    Event event = null;
                    try {
                        EventDetailResponse eventResponse = gson.fromJson(responseString, EventDetailResponse.class);
                        event = eventResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(activity, EventDetailActivity.class);
                    intent.putExtra("event", event);
                    activity.startActivity(intent);
                } else {
                    Timber.e("EVENT Failed JSON, code:" + statusCode + ", response:" + responseString);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    /**
     * userId becomes the "highlightUserId" extra. The UI type comes from configuration when every
     * step of that chain is present and non-empty; otherwise it is "session". Only "facebook"
     * picks the Facebook list, and any other value picks the plain one.
     */
    private void openAttendanceList(int userId) {
        String uiType = "session"; // ["session", "organizer", "facebook"]
        if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getUiSettings() != null && MainApp.getConfiguration().getUiSettings().getAttendanceList() != null
                && MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType() != null && MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType().length() > 0) {
            uiType = MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType();
        }

        Intent intent = null;
        if (uiType.equals("facebook"))
            intent = new Intent(activity, AttendanceFBListActivity.class);
        else
            intent = new Intent(activity, AttendanceListActivity.class);

        intent.putExtra("event", event);
        intent.putExtra("highlightUserId", userId);
        activity.startActivity(intent);
    }
}
