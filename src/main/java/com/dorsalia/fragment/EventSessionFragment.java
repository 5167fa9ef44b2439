/*
 * Lists the sessions of an event given in the arguments, and lets the user bookmark a session,
 * optionally adding it to the device calendar, or reserve a seat after a confirmation popup. The
 * list is read once in initArgs, with the event taken from a hosting BaseEventActivity, and
 * changes are written into that same list and pushed to the adapter. Bookmark and reservation
 * toggles post to the server, then either patch the local session or refetch it; both paths
 * broadcast an EventSessionLoadEvent, which onLoadEventSession uses to replace sessions by id.
 * Membership, used by the adapter when RSVP is enabled, is recomputed on RefreshMembershipEvent.
 */
package com.dorsalia.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorsalia.activity.BaseEventActivity;
import com.dorsalia.activity.EventSessionActivity;
import com.dorsalia.adapter.EventSessionAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionBookmark;
import com.dorsalia.data.EventSessionBookmarkData;
import com.dorsalia.data.EventSessionDataResponse;
import com.dorsalia.data.EventSessionReservation;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.StatusResponse;
import com.dorsalia.dialog.PopupDialog;
import com.dorsalia.event.EventSessionLoadEvent;
import com.dorsalia.event.PopupEvent;
import com.dorsalia.event.RefreshMembershipEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

public class EventSessionFragment extends ScrollFragment implements EventSessionAdapter.AdapterListener {
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;

    private Unbinder unbinder;
    private EventSessionAdapter adapter;
    /**
     * Replaced in initArgs by the list from the arguments; the adapter, the bookmark callback and
     * onLoadEventSession all work on whichever list this field holds.
     */
    private ArrayList<EventSession> eventSessions = new ArrayList<>();
    /**
     * Stays null unless the host is a BaseEventActivity; then the plain adapter is used and
     * onSelect passes a null event extra.
     */
    private Event event;

    /**
     * The session waiting for join confirmation; set by onJoinSession and matched by id in
     * onPopupEvent.
     */
    private EventSession selectedReserve = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initArgs must come first because the adapter is built over eventSessions and event
        // decides which adapter is made; loadData uses that adapter.
        initArgs();
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public static EventSessionFragment newInstance(ArrayList<EventSession> eventSessions) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("bundle_event_sessions", eventSessions);

        EventSessionFragment fragment = new EventSessionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initArgs() {
        Bundle args = getArguments();
        if (args != null) {
            eventSessions = args.getParcelableArrayList("bundle_event_sessions");
        }

        if (getContext() != null && getContext() instanceof BaseEventActivity) {
            event = ((BaseEventActivity) getContext()).getEvent();
        }
    }

    private void initView() {
        // Membership is passed to the adapter only when the configuration enables RSVP and the host
        // gave the event; otherwise the plain adapter is used.
        if (event != null && getContext() != null && MainApp.getConfiguration() != null
                && MainApp.getConfiguration().getEnable() != null && MainApp.getConfiguration().getEnable().isRsvp()) {
            boolean isMember = ((MainApp) getContext().getApplicationContext()).checkMembership(event.getId());
            adapter = new EventSessionAdapter(activity, recyclerView, eventSessions, isMember, true);
        } else {
            adapter = new EventSessionAdapter(activity, recyclerView, eventSessions);
        }
        adapter.setListener(this);

        txtEmptyState.setText(getString(R.string.empty_session_data));
    }

    private void loadData() {
        // Nothing is fetched here; the empty state depends only on the list handed in through the
        // arguments.
        if (eventSessions.size() > 0) {
            LayoutEmptyState.setVisibility(View.GONE);
        } else {
            LayoutEmptyState.setVisibility(View.VISIBLE);
        }

        adapter.setData(eventSessions);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelect(EventSession eventSession) {
        Intent intent = new Intent(activity, EventSessionActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("eventSession", eventSession);
        startActivity(intent);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Unlike EventCategoryFragment, this always reports that the list cannot scroll, in either
        // direction.
        return false;
    }

    @Override
    public void onSelectBookmarked(final int position, final EventSession selected) {
        // The current user's bookmark status for this session, or 0 when the session has no such
        // bookmark.
        long bookmark = 0;
        if (selected.getBookmarks() != null) {
            for (EventSessionBookmark bid : selected.getBookmarks().getData()) {
                if (bid.getUserId() == MainApp.getCurrentUserId() && bid.getEventSessionId() == selected.getId()) {
                    bookmark = bid.getStatus();
                    break;
                }
            }
        }

        // Status 0 means not bookmarked, so the user is asked about a calendar reminder; the
        // dialog cannot be dismissed, so Yes or No always runs and both bookmark the session.
        if (bookmark == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.set_reminder_title);
            builder.setCancelable(false);
            builder.setMessage(R.string.set_reminder_bookmark);
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // For session 12 named "Keynote" the calendar title is "[Session-12] Keynote".
                    String title = "[Session-" + selected.getId() + "] " + selected.getName();

                    String roomName = "";
                    String tempLoc = "";
                    try {
                        roomName = selected.getVenueRoom().getData().getName();
                        tempLoc = selected.getVenueRoom().getData().getVenue().getData().getName();
                    } catch (Exception ex) {
                    }
                    // With venue "Expo Centre" and room "Hall A" the location is "Expo Centre -
                    // Hall A"; equal names give just the venue, and a failed room lookup leaves
                    // both empty and the location "".
                    if (!roomName.equals(tempLoc)) {
                        tempLoc += " - " + roomName;
                    }
                    String location = tempLoc;

                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                    // These defaults stay when parsing fails, so a session with an unreadable date
                    // gets a calendar entry at the current time.
                    Date startDate = new Date();
                    Date endDate = new Date();
                    try {
                        startDate = dateFormatter.parse(selected.getStartDate());
                    } catch (Exception e) {
                    }
                    try {
                        endDate = dateFormatter.parse(selected.getEndDate());
                    } catch (Exception e) {
                    }
                    //add to calendar
                    Utils.addEventSessionCalendar(selected.getId(), activity,
                            title, selected.getDescription(), location, startDate.getTime(), endDate.getTime());
                    //set bookmark
                    doBookmark(position, selected);
                }
            });
            builder.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //set bookmark
                    doBookmark(position, selected);
                }
            });
            builder.show();
        } else {
            //set bookmark
            doBookmark(position, selected);
            //delete from calendar
            Utils.deleteEventSessionCalendar(selected.getId(), activity);
        }
    }

    @Override
    public void onJoinSession(int position, EventSession selected) {
        // Kept because the user's answer arrives later as a PopupEvent, not through this call.
        selectedReserve = selected;
        // The popup carries the tag "session_join_sess_list" and the session id as text;
        // onPopupEvent checks both before reserving.
        PopupDialog
                .newInstance(getString(R.string.confirmation),
                        getString(R.string.confirmation_desc,
                                selected.getName(), Utils.getCustomEventTimeStr(selected.getStartDate())),
                        getString(R.string.confirmation_btn),
                        "session_join_sess_list", String.valueOf(selected.getId()))
                .show(getChildFragmentManager(), PopupDialog.class.getCanonicalName());
    }

    private void doReserve(final int position, EventSession selected) {
        long eventSessionReservationId = -1;
        long newStatus = 0;
        if (selected.getReservations() != null) {
            for (EventSessionReservation ser : selected.getReservations().getData()) {
                if (ser.getUserId() == MainApp.getCurrentUserId() && ser.getEventSessionId() == selected.getId()) {
                    eventSessionReservationId = ser.getId();
                    newStatus = ser.getStatus();
                    break;
                }
            }
        }
        // Toggles the status: no reservation or status 0 becomes 1, any other status becomes 0, so
        // status 1 sends 0.
        newStatus = (newStatus == 0 ? 1L : 0L);

        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventSessionId", String.valueOf(selected.getId()))
                .addFormDataPart("status", String.valueOf(newStatus));

        String act = "event-session-reservations";
        // An existing record is updated by posting to its own path with _method=PATCH, so
        // reservation 45 gives "event-session-reservations/45"; otherwise a new record is posted
        // to the collection.
        if (eventSessionReservationId > 0) {
            multipartBody.addFormDataPart("_method", "PATCH");
            act += "/%1$d";
            act = String.format(Locale.US, act, eventSessionReservationId);
        }

        RestClientUtils.post(activity, act, multipartBody.build(), new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("SESSION RESERVE Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == 200 || code == 201) {
                    Timber.i("SESSION RESERVE Fetch JSONObject response:" + response);
                    // The session is fetched again by id rather than patched locally, and
                    // loadEventSession's broadcast updates the list.
                    loadEventSession(eventSessions.get(position).getId());
                } else {
                    Gson gson = new Gson();
                    StatusResponse statusResponse = null;
                    try {
                        // An error body is read as a StatusResponse; when it cannot be parsed, no
                        // message is shown.
                        statusResponse = gson.fromJson(response, StatusResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (statusResponse != null) {
                        Utils.showToasty(activity, statusResponse.getMessage(), true);
                    }
                }
            }
        });
    }

    private void loadEventSession(long id) {
        HashMap<String, String> map = new HashMap<>();

        String include = "event,venueRoom.venue";
        // For user 5 the include becomes
        // "event,venueRoom.venue,bookmarks:userId(5),reservations,performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile".
        include += ",bookmarks:userId(" + String.valueOf(MainApp.getCurrentUserId()) + ")";
        include += ",reservations";
        include += ",performers:sort(name)";
        include += ",comments:sort(-createdAt):limit(3),comments.user.profile";
        map.put("include", include);

        RestClientUtils.get(String.format(Locale.US, "event-sessions/%1$d", id), map, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT SESSION Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == 200) {
                    Timber.i("EVENT SESSION Fetch JSONObject response:" + response);

                    Gson gson = new Gson();
                    try {
                        EventSessionDataResponse eventSessionDataResponse = gson.fromJson(response, EventSessionDataResponse.class);

                        ArrayList<EventSession> eventSessions = new ArrayList<>();
                        eventSessions.add(eventSessionDataResponse.getData());
                        // The fetched session is wrapped in a one-item list and broadcast as a
                        // refresh change; each registered fragment then swaps in the session with
                        // that id on the main thread.
                        EventBus.getDefault().post(new EventSessionLoadEvent(EventSessionLoadEvent.CHANGE_TYPE, true, eventSessions));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Timber.e("EVENT SESSION Failed JSON, code:" + code + ", response:" + response);
                }
            }
        });
    }

    /**
     * Follows the same find, toggle and create-or-PATCH steps as doReserve, against the bookmark
     * endpoint.
     */
    private void doBookmark(final int position, final EventSession selected) {
        long eventSessionBookmarkId = -1;
        long newStatus = 0;
        if (selected.getBookmarks() != null) {
            for (EventSessionBookmark bookmark : selected.getBookmarks().getData()) {
                if (bookmark.getUserId() == MainApp.getCurrentUserId() && bookmark.getEventSessionId() == selected.getId()) {
                    eventSessionBookmarkId = bookmark.getId();
                    newStatus = bookmark.getStatus();
                    break;
                }
            }
        }
        newStatus = (newStatus == 0 ? 1L : 0L);

        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventSessionId", String.valueOf(selected.getId()))
                .addFormDataPart("status", String.valueOf(newStatus));

        String act = "event-session-bookmarks";
        if (eventSessionBookmarkId > 0) {
            multipartBody.addFormDataPart("_method", "PATCH");
            act += "/%1$d";
            act = String.format(Locale.US, act, eventSessionBookmarkId);
        }

        // A final copy lets the callback choose the toast and the stored status from the value
        // just sent.
        final long finalStatus = newStatus;
        RestClientUtils.post(activity, act, multipartBody.build(), new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("SESSION BOOKMARK Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == 200 || code == 201) {
                    Timber.i("SESSION BOOKMARK Fetch JSONObject response:" + response);

                    // The toast text follows the new status: 1 reads as added to schedule, 0 as
                    // removed, shown in upper case.
                    Utils.showToasty(activity, getString((finalStatus == 1 ? R.string.added_to_schedule : R.string.remove_from_schedule)).toUpperCase(), true);

                    boolean isBookmarkFound = false;
                    // The session is read again by position and its matching bookmark's status is
                    // updated in place.
                    EventSession session = eventSessions.get(position);
                    if (session.getBookmarks() != null) {
                        for (EventSessionBookmark bookmark : session.getBookmarks().getData()) {
                            if (bookmark.getUserId() == MainApp.getCurrentUserId() && bookmark.getEventSessionId() == selected.getId()) {
                                isBookmarkFound = true;
                                bookmark.setStatus(finalStatus);
                                break;
                            }
                        }
                    }

                    // With no bookmark for this user, the session's bookmark data becomes a single
                    // entry holding the new status and the created record's id, which the next
                    // toggle patches.
                    if (!isBookmarkFound) {
                        List<EventSessionBookmark> bookmarks = new ArrayList<>();
                        EventSessionBookmark newBookmark = new EventSessionBookmark();
                        try {
                            // The new record's id is read from the response's data.id; if that
                            // fails, the id is left as the new bookmark's default.
                            newBookmark.setId(new JSONObject(response).getJSONObject("data").getLong("id"));
                        } catch (Exception e) {
                        }
                        newBookmark.setUserId(MainApp.getCurrentUserId());
                        newBookmark.setEventSessionId(session.getId());
                        newBookmark.setStatus(finalStatus);
                        bookmarks.add(newBookmark);

                        EventSessionBookmarkData bookmarkData = new EventSessionBookmarkData();
                        bookmarkData.setData(bookmarks);

                        session.setBookmarks(bookmarkData);
                    }

                    eventSessions.set(position, session);

                    adapter.setData(eventSessions);
                    adapter.notifyDataSetChanged();

                    // The change is also broadcast; this fragment receives it too and replaces the
                    // session with the same id.
                    EventBus.getDefault().post(new EventSessionLoadEvent(EventSessionLoadEvent.CHANGE_TYPE, true, eventSessions));
                } else {
                    Timber.e("SESSION BOOKMARK Failed JSON, code:" + code + ", response:" + response);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so bus events can arrive while the view is not
        // created.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onRefreshMembership(RefreshMembershipEvent event) {
        // Uses the same RSVP conditions as initView; when any fails, the adapter's membership is
        // left unchanged.
        if (this.event != null && getContext() != null && MainApp.getConfiguration() != null
                && MainApp.getConfiguration().getEnable() != null && MainApp.getConfiguration().getEnable().isRsvp()) {
            boolean isMember = ((MainApp) getContext().getApplicationContext()).checkMembership(this.event.getId());
            adapter.setMembership(isMember);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEventSession(EventSessionLoadEvent event) {
        if (event.getIsRefresh()) {
            if (event.getType() == EventSessionLoadEvent.CHANGE_TYPE) {
                for (EventSession session : event.getEventSessions()) {
                    // Each incoming session replaces every entry with the same id; incoming
                    // sessions with no match are dropped, so the list never grows.
                    for (int j = 0; j < eventSessions.size(); j++) {
                        if (eventSessions.get(j).getId() == session.getId()) {
                            eventSessions.set(j, session);
                        }
                    }
                }
                adapter.setData(eventSessions);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onPopupEvent(PopupEvent popupEvent) {
        // Only popups raised by onJoinSession are handled; a non-numeric data value leaves id at
        // -1 and nothing happens.
        if ("session_join_sess_list".equals(popupEvent.getAct())) {
            long id = -1;
            try {
                id = Long.parseLong(popupEvent.getData());
            } catch (Exception ex) {
            }
            // Reserves only when the confirmed id matches the pending selection, so an answer
            // about another session is ignored.
            if (selectedReserve != null && id > 0 && id == selectedReserve.getId()) {
                // The position passed on is found with indexOf in the current list.
                doReserve(eventSessions.indexOf(selectedReserve), selectedReserve);
            }
        }
    }
}
