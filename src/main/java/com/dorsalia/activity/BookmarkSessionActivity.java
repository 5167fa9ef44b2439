/*
 * Shows the current user's bookmarked sessions for one event, and lets the user toggle bookmarks,
 * reserve seats and open session details or a ticket page. Sessions come either from the launching
 * intent or from one request for all of the event's sessions, filtered down to those the user has
 * an active bookmark on. The adapter calls back into this activity for taps. Bookmark and
 * reservation toggles post to the server, then the shared eventSessions list is patched in memory
 * or by refetching one session. Updates travel over EventBus as EventSessionLoadEvent, which this
 * activity also receives to swap updated sessions into its list, and a reservation waits for a
 * confirmation popup whose answer arrives as a PopupEvent.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.EventSessionAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionBookmark;
import com.dorsalia.data.EventSessionBookmarkData;
import com.dorsalia.data.EventSessionDataResponse;
import com.dorsalia.data.EventSessionReservation;
import com.dorsalia.data.EventSessionResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.StatusResponse;
import com.dorsalia.dialog.PopupDialog;
import com.dorsalia.event.EventSessionLoadEvent;
import com.dorsalia.event.PopupEvent;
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

import okhttp3.Call;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

public class BookmarkSessionActivity extends BaseActivity implements EventSessionAdapter.AdapterListener{
    @BindView(R.id.LayoutToolbar)       ViewGroup   LayoutToolbar;
    @BindView(R.id.txtToolbarTitle)     TextView    txtToolbarTitle;

    @BindView(R.id.LayoutNonMember)
    ViewGroup           LayoutNonMember;
    @BindView(R.id.btnBuyTicket)
    Button              btnBuyTicket;

    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.LayoutEmptyState)
    ViewGroup          LayoutEmptyState;
    @BindView(R.id.txtEmptyState)
    TextView           txtEmptyState;

    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;

    /**
     * Read from the "event" intent extra; initView, loadEventSession and onBuyTicket call methods
     * on it, so the activity must be started with that extra.
     */
    Event       event;

    /**
     * The one list the adapter shows; positions reported by the adapter index into it, and network
     * callbacks clear, refill or patch it in place.
     */
    private ArrayList<EventSession> eventSessions = new ArrayList<>();
    private EventSessionAdapter     adapter;

    /**
     * Grouping mode from configuration; only the value "tags" changes anything here, by stripping
     * bracketed text from session names after a full load.
     */
    String groupTabsBy = "date";
    /**
     * Stays true unless RSVP is enabled in configuration, in which case the application's
     * membership check for this event decides; false hides the list and shows the ticket-buying
     * layout instead.
     */
    boolean membership = true;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_session);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the subscribers below receive events
        // for the whole life of the activity, including while it is in the background.
        EventBus.getDefault().register(this);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            event = b.getParcelable("event");
            // A missing list extra becomes an empty list, so loadData's size check falls through
            // to a network fetch.
            eventSessions = b.getParcelableArrayList("eventSessions");
            if (eventSessions == null) {
                eventSessions = new ArrayList<>();
            }
        }

        // initView must run before loadData, because it decides membership and creates the adapter
        // that loadData uses.
        initView();
        loadData();
    }

    @Override
    protected void onDestroy(){
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView(){
        // The membership check is skipped when configuration, its enable block or RSVP is absent,
        // leaving the default of true.
        if(MainApp.getConfiguration()!=null && MainApp.getConfiguration().getEnable()!=null && MainApp.getConfiguration().getEnable().isRsvp()){
            membership = ((MainApp)getApplication()).checkMembership(event.getId());
        }
        txtToolbarTitle.setText(getString(R.string.bookmarked_sessions));
        if(membership){
            txtEmptyState.setText(getString(R.string.no_bookmarked_sessions));
            // The adapter is created only for members, so every later adapter call on the member
            // path relies on this branch having run.
            adapter = new EventSessionAdapter(activity, recyclerView, eventSessions, membership, true);
            adapter.setListener(this);
        }else{
            // For non-members the buy button takes the banner's action text when it is non-empty;
            // otherwise the layout's own text stays.
            if(MainApp.getConfiguration().getBanner()!=null && MainApp.getConfiguration().getBanner().getHome()!=null
                    && MainApp.getConfiguration().getBanner().getHome().getAction()!=null && MainApp.getConfiguration().getBanner().getHome().getAction().length()>0)
                btnBuyTicket.setText(MainApp.getConfiguration().getBanner().getHome().getAction());
            LayoutNonMember.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // A present event-session block overwrites the "date" default with whatever grouping it
        // holds.
        if(MainApp.getConfiguration()!=null && MainApp.getConfiguration().getEventSession()!=null)
            groupTabsBy = MainApp.getConfiguration().getEventSession().getGrouping();

        // Any parse failure, such as a malformed color string, is caught, leaving the toolbar in
        // its layout colors; the text color falls back to white only when configuration or its UI
        // settings are absent.
        try{
            int themeColor = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
            int textColor; if(MainApp.getConfiguration()!=null && MainApp.getConfiguration().getUiSettings()!=null){
                textColor = Color.parseColor(MainApp.getConfiguration().getUiSettings().getTextColor());
            }else{
                textColor = ContextCompat.getColor(this, android.R.color.white);
            }
            txtToolbarTitle.setTextColor(textColor);
            LayoutToolbar.setBackgroundColor(themeColor);
        }catch(Exception e){ e.printStackTrace(); }
    }

    /**
     * Sessions handed in by the caller are shown as given, with no request and no bookmark
     * filtering; only an empty list triggers a fetch, and non-members get neither.
     */
    private void loadData(){
        if(membership){
            if(eventSessions!=null && eventSessions.size()>0){
                adapter.setData(eventSessions);
                adapter.notifyDataSetChanged();
            }else{
                loadEventSession();
            }
        }
    }

    private void loadEventSession(){
        progressbar.setVisibility(View.VISIBLE);

        HashMap<String,String> params = new HashMap<String, String>();
        // Bookmarks are narrowed to the current user in the include expression, and the full list
        // of sessions is asked for in one page of up to 99999, sorted by start date.
        params.put("include", "event,venueRoom.venue,bookmarks:userId("+String.valueOf(MainApp.getCurrentUserId())+"),reservations,performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile");
        params.put("limit", "99999");
        params.put("sort", "startDate");
        RestClientUtils.get(String.format("events/%1$d/sessions", event.getId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A transport failure shows a connection alert, hides the spinner and shows the
                // empty state, leaving the list as it was.
                Timber.e("EVENT SESSION Failed String, response:"+e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                progressbar.setVisibility(View.GONE);
                LayoutEmptyState.setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponse(final Call call, final int code, final String response) {
                if (code == 200){
                    Timber.i("EVENT SESSION Fetch JSONObject response:" + response);
                    // Cleared before refilling because the same list object is held by the
                    // adapter; refilling a new list would leave the adapter showing old rows.
                    if(eventSessions!=null) eventSessions.clear();
                    Gson gson = new Gson(); ArrayList<EventSession> values = new ArrayList<>();
                    try{
                        EventSessionResponse eventSessionResponse = gson.fromJson(response, EventSessionResponse.class);
                        // A session is added once for each of its bookmarks that belongs to the
                        // current user and has status 1; status 1 is the active state, since
                        // doBookmark writes 1 when the previous status was 0.
                        for(EventSession eventSession: new ArrayList<>(eventSessionResponse.getData())){
                            if(eventSession.getBookmarks()!=null){
                                for(EventSessionBookmark eventSessionBookmark: eventSession.getBookmarks().getData()){
                                    if(eventSessionBookmark.getUserId()==MainApp.getCurrentUserId() && eventSessionBookmark.getStatus()==1)
                                        eventSessions.add(eventSession);
                                }
                            }
                        }
                        // Grouping by tags: strip the "[tag]" prefix from session names
                        switch ((groupTabsBy)){
                            // replaceFirst matches the first bracketed run anywhere in the name,
                            // and the greedy (.*) spans to the last closing bracket: "[AI]
                            // Keynote" becomes " Keynote" with its leading space kept, and "[A] x
                            // [B] y" becomes " y".
                            case "tags": for(EventSession eventSession: eventSessions) eventSession.setName(eventSession.getName().replaceFirst("\\[(.*)\\]","")); break;
                        }
                    }catch(Exception e){ e.printStackTrace(); }

                    // Runs even if parsing threw partway, so the adapter then shows whatever was
                    // collected before the exception, possibly nothing, and the empty state
                    // follows the final size.
                    adapter.setData(eventSessions);
                    adapter.notifyDataSetChanged();
                    if(eventSessions.size()>0) LayoutEmptyState.setVisibility(View.GONE);
                    else LayoutEmptyState.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                }else{
                    // Any status other than 200 is handled like a transport failure: alert,
                    // spinner hidden, empty state shown.
                    Timber.e("EVENT SESSION Failed JSON, code:" + code + ", response:" + response);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);
                    LayoutEmptyState.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.btnBack)
    public void onBack(){ onBackPressed(); }

    /**
     * Only non-members act here. The URL is chosen in order: banner URL, then the event's ticket
     * URL if non-empty, which overrides it. The title comes only from the banner. With banner URL
     * "a" and ticket URL "b", "b" opens; with neither, an alert is shown and nothing starts.
     */
    @OnClick(R.id.btnBuyTicket)
    public void onBuyTicket(){
        if(!membership){
            String title = "";
            String url = "";
            if(MainApp.getConfiguration()!=null && MainApp.getConfiguration().getBanner()!=null && MainApp.getConfiguration().getBanner().getHome()!=null){
                if(MainApp.getConfiguration().getBanner().getHome().getTitle()!=null && MainApp.getConfiguration().getBanner().getHome().getTitle().length()>0)
                    title = MainApp.getConfiguration().getBanner().getHome().getTitle();
                if(MainApp.getConfiguration().getBanner().getHome().getUrl()!=null && MainApp.getConfiguration().getBanner().getHome().getUrl().length()>0)
                    url = MainApp.getConfiguration().getBanner().getHome().getUrl();
            }
            if(event.getTicketUrl()!=null && event.getTicketUrl().length()>0) url = event.getTicketUrl();
            if(url.length()==0){
                Utils.showAlert(activity, getString(R.string.information), getString(R.string.ticketing_not_available));
                return;
            }

            Intent i = new Intent(activity, WebViewActivity.class);
            i.putExtra("event", event);
            i.putExtra("title", title);
            i.putExtra("url", url);
            i.putExtra("htmlData", "");
            startActivity(i);
        }
    }

    /**
     * The session the user asked to join, kept until the confirmation popup answers through
     * onPopupEvent.
     */
    private EventSession selectedReserve = null;

    @Override
    public void onSelect(final EventSession item) {
        Intent i = new Intent(activity, EventSessionActivity.class);
        i.putExtra("event", event);
        i.putExtra("eventSession", item);
        startActivity(i);
    }

    @Override
    public void onSelectBookmarked(final int position, final EventSession item) {
        long id = 0; long status = 0;
        if(item.getBookmarks()!=null){
            for (EventSessionBookmark data : item.getBookmarks().getData()) {
                if (data.getUserId() == MainApp.getCurrentUserId() && data.getEventSessionId() == item.getId()) {
                    id = data.getId();
                    status = data.getStatus();
                    break;
                }
            }
        }

        int bookmark = status == 0 ? 1 : 0; if(bookmark==1){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.set_reminder_title);
            builder.setCancelable(false);
            builder.setMessage(R.string.set_reminder_bookmark);
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                    // Calendar title carries the session id in brackets, e.g. session 42 "Keynote"
                    // gives "[Session-42] Keynote".
                    String title = "[Session-"+item.getId()+"] " + item.getName();
                    // Room and venue names are read inside a try, so a missing link leaves the
                    // remaining names empty.
                    String location = ""; String location1 = ""; String location2 = ""; try{
                        location1 = item.getVenueRoom().getData().getName();
                        location2 = item.getVenueRoom().getData().getVenue().getData().getName();
                    }catch(Exception ignored){}
                    // Only differing names are combined, as "venue - room": room "Room A" in venue
                    // "Hall" gives "Hall - Room A"; equal names give just the room name, and both
                    // empty give "".
                    location = location1; if(!location1.equals(location2)) location = location2 + " - " + location1;
                    SimpleDateFormat inSDF = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                    Date sdate = new Date(); Date edate = new Date();
                    // A start or end date that fails to parse stays at the current time, so the
                    // calendar entry still gets times.
                    try{ sdate = inSDF.parse(item.getStartDate()); }catch(Exception ignored){}
                    try{ edate = inSDF.parse(item.getEndDate()); }catch(Exception ignored){}
                    Utils.addEventSessionCalendar(item.getId(), activity, title, item.getDescription(), location, sdate.getTime(), edate.getTime());
                    doBookmark(position, item);
                }
            });
            builder.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) { doBookmark(position, item); }
            });
            builder.show();
        }else{
            doBookmark(position, item);
            Utils.deleteEventSessionCalendar(item.getId(), activity);
        }
    }

    @Override
    public void onJoinSession(final int position, final EventSession item) {
        // Remembered so the popup answer can be matched back to this session.
        selectedReserve = item;
        // The action tag "session_join_book_list" and the session id are carried by the popup and
        // come back in the PopupEvent handled by onPopupEvent.
        PopupDialog.newInstance(getString(R.string.confirmation),
                getString(R.string.confirmation_desc,
                        item.getName(),
                        Utils.getCustomEventTimeStr(item.getStartDate())
                ),
                getString(R.string.confirmation_btn),
                "session_join_book_list", String.valueOf(item.getId())
        ).show(getSupportFragmentManager(), PopupDialog.class.getCanonicalName());
    }

    /**
     * Toggles the current user's reservation on a session: a found reservation with status 0, or
     * none at all, sends status 1, and status 1 sends 0. With no existing record the id stays -1
     * and the form is posted to the collection URL to create one; with a positive id it is posted
     * to that record's URL with a "_method" form field of PATCH.
     */
    private void doReserve(final int position, EventSession eventSession){
        long id = -1; long status = 0;
        if(eventSession.getReservations()!=null){
            for(EventSessionReservation eventSessionReservation:eventSession.getReservations().getData()){
                if(eventSessionReservation.getUserId()==MainApp.getCurrentUserId() && eventSessionReservation.getEventSessionId()==eventSession.getId()){
                    id = eventSessionReservation.getId();
                    status = eventSessionReservation.getStatus();
                    break;
                }
            }
        }

        long newStatus = status == 0 ? 1 : 0;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventSessionId", String.valueOf(eventSession.getId()))
                .addFormDataPart("status", String.valueOf(newStatus));
        String url = "event-session-reservations";
        if(id>0){
            url = String.format("event-session-reservations/%1$d", id);
            builder.addFormDataPart("_method", "PATCH");
        }
        MultipartBody requestBody = builder.build();

        RestClientUtils.post(activity, url, requestBody, new HttpCallback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                Timber.e("SESSION RESERVE Failed String, response:"+e);
            }
            @Override
            public void onResponse(final Call call, final int code, final String response) {
                if (code == 200 || code == 201){
                    Timber.i("SESSION RESERVE Fetch JSONObject response:" + response);
                    // After success the changed session is fetched again by id; the fetch updates
                    // the list through EventBus rather than here.
                    loadEventSession(eventSessions.get(position).getId());
                }else{
                    // An error body is read as a StatusResponse and its message shown; a body that
                    // fails to parse shows nothing.
                    Gson gson = new Gson(); StatusResponse statusResponse = null;
                    try{ statusResponse = gson.fromJson(response, StatusResponse.class); }catch(Exception e){ e.printStackTrace(); }
                    if(statusResponse!=null){
                        Utils.showToasty(activity, statusResponse.getMessage(), true);
                    }
                }
            }
        });
    }

    /**
     * Fetches one session with the same includes as the full load, wraps it in a one-element list
     * and posts it as a refresh EventSessionLoadEvent. onLoadEventSession, and any other
     * subscriber, then replaces entries with the same id; a failed request or parse only logs.
     */
    private void loadEventSession(final long id){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("include", "event,venueRoom.venue,bookmarks:userId("+String.valueOf(MainApp.getCurrentUserId())+"),reservations,performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile");
        RestClientUtils.get(String.format("event-sessions/%1$d", id), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Timber.e("EVENT SESSION Failed String, response:" + e);
            }
            @Override
            public void onResponse(final Call call, final int code, final String response) {
                if (code == 200){
                    Timber.i("EVENT SESSION Fetch JSONObject response:" + response);
                    Gson gson = new Gson();
                    try{
                        EventSessionDataResponse eventSessionDataResponse = gson.fromJson(response, EventSessionDataResponse.class);
                        ArrayList<EventSession> eventSessions = new ArrayList<>(); eventSessions.add(eventSessionDataResponse.getData());
                        EventBus.getDefault().post(new EventSessionLoadEvent(EventSessionLoadEvent.CHANGE_TYPE, true, eventSessions));
                    }catch(Exception e){ e.printStackTrace(); }
                }else{
                    Timber.e("EVENT SESSION Failed JSON, code:" + code + ", response:" + response);
                }
            }
        });
    }
    /**
     * Same toggle and create-or-PATCH choice as doReserve, but against the bookmark endpoints.
     * bookmarkStatus is the value sent and is reused in the callback both for the toast and for
     * the local update.
     */
    private void doBookmark(final int position, final EventSession item){
        long id = -1; long status = 0;
        if(item.getBookmarks()!=null){
            for(EventSessionBookmark data:item.getBookmarks().getData()){
                if(data.getUserId()==MainApp.getCurrentUserId() && data.getEventSessionId()==item.getId()){
                    id = data.getId();
                    status = data.getStatus();
                    break;
                }
            }
        }

        long bookmarkStatus = status == 0 ? 1 : 0;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventSessionId", String.valueOf(item.getId()))
                .addFormDataPart("status", String.valueOf(bookmarkStatus));
        String url = "event-session-bookmarks";

        if(id>0){
            url = String.format("event-session-bookmarks/%1$d", id);
            builder.addFormDataPart("_method", "PATCH");
        }
        MultipartBody requestBody = builder.build();

        RestClientUtils.post(activity, url, requestBody, new HttpCallback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                Timber.e("SESSION BOOKMARK Failed String, response:"+e);
            }
            @Override
            public void onResponse(final Call call, final int code, final String response) {
                if (code == 200 || code == 201){
                    Timber.i("SESSION BOOKMARK Fetch JSONObject response:" + response);
                    // The toast says added when the sent status was 1 and removed when it was 0,
                    // in upper case.
                    Utils.showToasty(activity, getString(bookmarkStatus==1 ? R.string.added_to_schedule : R.string.remove_from_schedule).toUpperCase(), true);

                    // The bookmark status is changed in memory instead of being fetched again. If
                    // no matching bookmark exists, a new one-entry list replaces the session's
                    // bookmarks, and that entry has only the id, user, session and status set.
                    EventSession eventSession = eventSessions.get(position);
                    // The session at position is matched by the current user and item's id; a
                    // matching bookmark only has its status changed, keeping its other fields.
                    boolean bookmarked = false;
                    if(eventSession.getBookmarks()!=null){
                        for(EventSessionBookmark data: eventSession.getBookmarks().getData()){
                            if(data.getUserId()==MainApp.getCurrentUserId() && data.getEventSessionId()==item.getId()){
                                bookmarked = true;
                                data.setStatus(bookmarkStatus);
                                break;
                            }
                        }
                    }
                    if(!bookmarked){
                        List<EventSessionBookmark> bookmarks = new ArrayList<>();
                        EventSessionBookmark eventSessionBookmark = new EventSessionBookmark();
                        eventSessionBookmark.setUserId(MainApp.getCurrentUserId());
                        eventSessionBookmark.setEventSessionId(eventSession.getId());
                        eventSessionBookmark.setStatus(bookmarkStatus);
                        // The created record's id, so the next toggle patches it.
                        try{ eventSessionBookmark.setId(new JSONObject(response).getJSONObject("data").getLong("id")); }catch(Exception e){ e.printStackTrace(); }
                        bookmarks.add(eventSessionBookmark);
                        EventSessionBookmarkData bookmarkData = new EventSessionBookmarkData();
                        bookmarkData.setData(bookmarks);
                        eventSession.setBookmarks(bookmarkData);
                    }
                    // The adapter is refreshed with the patched list, and the refresh event lets
                    // other subscribers pick up the changed session; this activity's own
                    // subscriber receives it too and sets each session back at its index.
                    eventSessions.set(position, eventSession);
                    adapter.setData(eventSessions);
                    adapter.notifyDataSetChanged();

                    EventBus.getDefault().post(new EventSessionLoadEvent(EventSessionLoadEvent.CHANGE_TYPE, true, eventSessions));
                }else{
                    Timber.e("SESSION BOOKMARK Failed JSON, code:" + code + ", response:" + response);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEventSession(EventSessionLoadEvent event) {
        if(event.getIsRefresh() && event.getType()==EventSessionLoadEvent.CHANGE_TYPE){
            for(EventSession eventSession:event.getEventSessions()){
                for(int i=0; i<eventSessions.size(); i++){
                    if(eventSessions.get(i).getId()==eventSession.getId()){
                        eventSessions.set(i, eventSession);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onPopupEvent(PopupEvent event){
        if("session_join_book_list".equals(event.getAct())){
            long id = -1;
            try{ id = Long.parseLong(event.getData()); }catch(Exception ignored){}
            if(selectedReserve!=null && id>0 && id==selectedReserve.getId()){
                doReserve(eventSessions.indexOf(selectedReserve), selectedReserve);
            }
        }
    }
}
