/*
 * Shows the signed-in user's name and picture together with the events returned for that user, and
 * for each event a count of bookmarked sessions fetched by a separate request. onCreate binds the
 * views, registers on the EventBus, builds the adapter over the shared events list, draws the
 * profile from MainApp.getUserData() and starts the events request. When that request succeeds it
 * clears and refills the events list and then starts one bookmark request per event, and each
 * reply writes its count back into the list by index. onResume refetches the profile, refreshes
 * bookmark counts and reloads user settings. onDestroy unregisters from the EventBus and cancels
 * the two stored requests.
 */
package com.dorsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.EventProfileAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventResponse;
import com.dorsalia.data.EventSessionBookmarkResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserData;
import com.dorsalia.data.UserResponse;
import com.dorsalia.event.ProfileLoadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ProfileActivity extends BaseActivity implements EventProfileAdapter.EventListener{
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    /**
     * Built once in initView over the same events list that the callbacks refill, and handed that
     * list again before each redraw.
     */
    private EventProfileAdapter adapter;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.LayoutEmptyEvent)
    ViewGroup LayoutEmptyEvent;
    @BindView(R.id.LayoutEvents)
    ViewGroup LayoutEvents;
    @BindView(R.id.txtJoinedEvent)
    TextView txtJoinedEvent;

    @BindView(R.id.imgUser)
    ImageView imgUser;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtEditProfile)
    TextView txtEditProfile;

    /**
     * Handle of the events request, stored so onDestroy can cancel it; reqProfileCall plays the
     * same role for the profile request.
     */
    Call regCall;
    Call reqProfileCall;
    UserData userData;
    /**
     * Shared state for the screen. The events callback clears and refills it, and each bookmark
     * callback reads and writes one element by its position, so the order of its elements must
     * match the positions passed to getSessionBookmark.
     */
    private ArrayList<Event> events = new ArrayList<Event>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        // Registration is needed for onLoadProfile to receive ProfileLoadEvent, and is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        initView();
        loadData();
        loadEvents();
    }

    private void initView(){
        txtEditProfile.setText(Utils.fromHtml("<u>" + getString(R.string.edit_profile) + "</u>"));

        // Runs after ButterKnife.bind so recyclerView is already set. The adapter starts out with
        // the list still empty.
        adapter = new EventProfileAdapter(activity, recyclerView, events);
        adapter.setListener(this);
    }

    private void loadData(){
        userData = MainApp.getUserData();
        String PictureUrl = "";
        try{
            // An exception anywhere along this chain, such as a missing profile, leaves PictureUrl
            // as the empty string, and that is still passed to Glide.
            PictureUrl = userData.getProfile().getData().getProfilePictureUrl();
        }catch (Exception e){}
        Glide.with(MainApp.getInstance()).load(PictureUrl).into(imgUser);
        txtName.setText(userData.getFirstName() + " " + userData.getLastName());
    }

    private void loadEvents(){
        progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>();
        // Asks the server to embed each event's attendances and their users' profiles. The large
        // limit lets one request return up to that many events, so no paging is done.
        params.put("include", "attendances:sort(-id),attendances.user.profile");
        params.put("limit", "99999");

        // %1$d writes the user id as a decimal number, so getCurrentUserId must return an integral
        // type or String.format throws.
        regCall = RestClientUtils.get(String.format("users/%1$d/events", MainApp.getCurrentUserId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                // Only a 200 counts as success. Any other status hides the spinner and shows the
                // same connection alert as a network failure.
                if(code == 200) {
                    Timber.i("EVENT Fetch JSONObject response:" + response);

                    // Clearing first keeps a repeat fetch from appending duplicates. The list is
                    // created with the field, so it is never null here.
                    if (events != null) events.clear();

                    Gson gson = new Gson();
                    ArrayList<Event> eventsData = new ArrayList<Event>();

                    try {
                        EventResponse eventResponse = gson.fromJson(response, EventResponse.class);

                        // If parsing fails or getData() is null, the exception is caught and
                        // eventsData stays empty, so the empty-state layout is shown below.
                        eventsData = new ArrayList<Event>(eventResponse.getData());
                        events.addAll(eventsData);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // For example, 3 parsed events show the list, hide the empty layout and start
                    // 3 bookmark requests, while 0 events show only the empty layout.
                    if(eventsData.size() > 0){
                        adapter.setData(events);
                        adapter.notifyDataSetChanged();

                        txtJoinedEvent.setVisibility(View.VISIBLE);
                        LayoutEvents.setVisibility(View.VISIBLE);
                        LayoutEmptyEvent.setVisibility(View.GONE);

                        // Bookmark requests start only after the list is filled, because each
                        // reply writes to the list by index.
                        loadAllSessionBookmark();
                    }else{
                        txtJoinedEvent.setVisibility(View.GONE);
                        LayoutEvents.setVisibility(View.GONE);
                        LayoutEmptyEvent.setVisibility(View.VISIBLE);
                    }

                    progressbar.setVisibility(View.GONE);
                }else{
                    Timber.e("EVENT Failed JSON, code:" + code + ", response:" + response);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);
                }
            }

        });
    }

    private void loadUserProfile(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("include", "profile");

        reqProfileCall = RestClientUtils.get(String.format("users/%1$d", MainApp.getCurrentUserId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("USER PROFILE Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if(code == 200) {
                    Timber.i("USER PROFILE Fetch JSONObject response:" + response);

                    Gson gson = new Gson();
                    String userJson = "";

                    try {
                        UserResponse userResponse = gson.fromJson(response, UserResponse.class);

                        userJson = gson.toJson(userResponse.getData());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // An empty userJson means parsing threw before toJson ran, and in that case
                    // the stored profile is left as it was.
                    if(userJson.length() > 0){
                        // The data part is stored as JSON under key USER_PROFILE in the
                        // PREF_AGENDA_APP preferences, and loadData then redraws the name and
                        // picture from MainApp.getUserData().
                        Utils.savePrefStr(activity, "PREF_AGENDA_APP", "USER_PROFILE", userJson);

                        loadData();
                    }
                }else{
                    Timber.e("USER PROFILE Failed JSON, code:" + code + ", response:" + response);
                }
            }

        });
    }

    /**
     * Sends one request per event, passing the event's current index as its position. For example,
     * with 3 events this sends requests for positions 0, 1 and 2, and their replies may arrive in
     * any order.
     */
    private void loadAllSessionBookmark() {
        int i = 0;

        for(Event event: events) {
            getSessionBookmark(i, event.getId());

            i++;
        }
    }

    /**
     * The status=1 parameter filters the bookmarks on the server. The reply's count is stored on
     * the event at position, so that position must still hold the same event when the response
     * arrives.
     */
    private void getSessionBookmark(final int position, final long eventId){

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("status", "1");

        RestClientUtils.get(String.format("events/%1$d/session-bookmarks", eventId), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT SESSION BOOKMARK Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if(code == 200) {
                    Timber.i("EVENT SESSION BOOKMARK Fetch JSONObject response:" + response);

                    long total = 0;

                    Gson gson = new Gson();
                    try {
                        EventSessionBookmarkResponse bookmarkResponse = gson.fromJson(response, EventSessionBookmarkResponse.class);

                        // The count comes from the pagination total in the meta block, not from
                        // the number of items in this page. If parsing fails, the total stays 0,
                        // and that 0 still overwrites the stored count.
                        total = bookmarkResponse.getMeta().getPagination().getTotal();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    Event event = events.get(position);
                    event.setSessionBookmarkTotal(total);
                    events.set(position, event);

                    // Each reply redraws the whole list, so N events cause N redraws as their
                    // counts arrive.
                    adapter.setData(events);
                    adapter.notifyDataSetChanged();
                }else{
                    Timber.e("EVENT SESSION BOOKMARK Failed JSON, code:" + code + ", response:" + response);
                }
            }
        });
    }

    @OnClick(R.id.btnClose)
    public void onClose() {
        onBackPressed();
    }

    @OnClick(R.id.btnSetting)
    public void onSetting() {
        Intent intent = new Intent(activity, SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Browsing events is handled by returning to the previous screen.
     */
    @OnClick(R.id.btnBrowseEvent)
    public void onBrowseEvent() {
        onBackPressed();
    }

    @OnClick(R.id.txtEditProfile)
    public void onEditProfile() {
        Intent intent = new Intent(activity, EditProfileActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering comes before super.onDestroy and before the cancels, so no
        // ProfileLoadEvent reaches this activity after this point.
        EventBus.getDefault().unregister(this);

        super.onDestroy();

        if(regCall != null) regCall.cancel();
        if(reqProfileCall != null) reqProfileCall.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The profile is refetched on every resume, including the first one right after onCreate.
        loadUserProfile();

        // Only refreshes events already in the list. On the first resume the events request is
        // usually still pending, so this loop then does nothing.
        loadAllSessionBookmark();

        Utils.loadUserSetting();
    }

    @Override
    public void onSelect(Event event) {
        // In standalone configuration, selecting an event just closes this screen instead of
        // opening EventDetailActivity.
        if(MainApp.getConfiguration().isStandalone()){
            finish();
        }else {
            Intent intent = new Intent(activity, EventDetailActivity.class);
            intent.putExtra("event", event);
            startActivity(intent);
        }
    }

    @Override
    public void onSelectBookmarked(int position, Event event) {
        Timber.d("BOOKMARKED " + position + " EVENT " + event.getName());

        // Events with no bookmarked sessions (a count of 0 or less) do not open the bookmark
        // screen.
        if(event.getSessionBookmarkTotal() <= 0) return;

        Timber.d("OPEN SESSION BOOKMARKED");

        Intent intent = new Intent(activity, BookmarkSessionActivity.class);
        intent.putExtra("event", event);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN. Only events whose refresh flag is
     * true trigger a profile refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadProfile(ProfileLoadEvent event) {
        if(event.getIsRefresh()) {
            loadUserProfile();
        }
    }

}
