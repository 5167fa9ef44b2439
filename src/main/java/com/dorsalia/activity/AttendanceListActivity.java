/*
 * Shows an event's attendees, fetched one page at a time from events/{id}/users and added to the
 * list that the adapter draws. onCreate reads the event and an optional user id to scroll to from
 * the intent extras. It then calls initView before loadData, because loadData and its callbacks
 * use the adapter and views that initView sets up. Scrolling near the end raises page and calls
 * loadData again. A pull to refresh resets the paging counters and cancels the pending call before
 * asking for page one again. The isRequest and isPullRefresh flags carry state from a request into
 * its callback, and each callback not made for a cancelled call clears both.
 */
package com.dorsalia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.AttendanceAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserData;
import com.dorsalia.data.UserListResponse;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.OnLoadMoreListener;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import timber.log.Timber;

public class AttendanceListActivity extends BaseActivity implements AttendanceAdapter.AttendanceListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.LayoutToolbar)
    ViewGroup LayoutToolbar;

    /**
     * Id of a user to scroll to once loaded; 0 means none, which is also the value when the extra
     * is absent.
     */
    int highlightUserId = 0;
    Event event;

    private AttendanceAdapter adapter;
    private ArrayList<UserData> attendances = new ArrayList<>();

    /**
     * page counts from 1, and totalPage comes from the last response's pagination meta; while
     * totalPage is 0, onLoadMore never asks for another page.
     */
    int page = 1;
    long totalPage = 0;
    /**
     * Sent as the page size with every request.
     */
    int limit = 50;
    int loadMoreThreshold = 2;

    /**
     * isPullRefresh makes the next successful response clear the old rows first and keeps the
     * full-screen progress bar hidden; isRequest blocks load-more while a request is pending.
     */
    boolean isPullRefresh = false;
    boolean isRequest = false;
    /**
     * The page request in flight, cancelled by a refresh so its rows do not mix with the new first
     * page.
     */
    private Call loadCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_list);
        ButterKnife.bind(this);

        // Read Intent Extras
        Bundle extras = this.getIntent().getExtras();
        if(extras != null) {
            event = extras.getParcelable("event");
            highlightUserId = extras.getInt("highlightUserId", 0);
        }

        // Must run before loadData, which needs the adapter, recycler view and progress bar wired
        // here.
        initView();

        // Send Web Service
        loadData();
    }


    /*
     *  Init View
     */
    private void initView() {
        // Toolbar Title
        String title = getString(R.string.attendees_list);
        // The configured label replaces the default title only when it is present and non-empty.
        if(MainApp.getConfiguration() != null && MainApp.getConfiguration().getLabel() != null && MainApp.getConfiguration().getLabel().getAttendeesList() != null && MainApp.getConfiguration().getLabel().getAttendeesList().length() > 0)
            title = MainApp.getConfiguration().getLabel().getAttendeesList();
        txtToolbarTitle.setText(title);

        adapter = new AttendanceAdapter(activity, recyclerView, attendances);
        adapter.setListener(this);
        recyclerView.setAutoLoadMoreThreshold(loadMoreThreshold);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(SimpleRecyclerView view) {
                // Asks for the next page only when nothing is pending, rows are already shown and
                // the server reported more pages; with totalPage 3 and page 3, nothing more is
                // requested.
                if(!isRequest && attendances.size() != 0 && page < totalPage) {
                    page = page + 1;
                    loadData();
                }
            }
        });

        // Any exception here is only printed; it skips the rest of the block, so a bad theme color
        // also leaves the title text color unchanged.
        try {
            // Toolbar Background Color
            int color = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
            LayoutToolbar.setBackgroundColor(color);

            //To Change Color for Text
            int bottomNavTextColor = MainApp.getConfiguration() != null &&
                    MainApp.getConfiguration().getUiSettings() != null ?
                    Color.parseColor(MainApp.getConfiguration().getUiSettings().getTextColor())
                    : ContextCompat.getColor(this, android.R.color.white);
            txtToolbarTitle.setTextColor(bottomNavTextColor);

        } catch (Exception e) {
            e.printStackTrace();
        }

        swipeRefreshLayout.setOnRefreshListener(this);
    }


    /*
     *  Click Back
     */
    @OnClick(R.id.btnBack)
    public void onBack() {
        // Control Click
        onBackPressed();
    }



    /*
     *  Request Web Service
     */
    private void loadData() {
        // Control Request / Accessibility
        if(!isPullRefresh && page == 1)
            progressbar.setVisibility(View.VISIBLE);
        // Set before sending so onLoadMore cannot start a second page while this one is pending.
        isRequest = true;
        // The load-more footer is shown only once rows exist; the first load uses the progress bar
        // instead.
        if(attendances.size() > 0)
            recyclerView.setLoadingMore(true);

        // Request
        HashMap<String, String> params = new HashMap<>();
        params.put("include", "profile,setting");
        params.put("sort", "firstName,lastName");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        // Send Web Service
        String pathURL = String.format("events/%1$d/users", event.getId());
        // Kept in loadCall so onRefresh can cancel it; for event id 12 the path is
        // events/12/users, with the page and limit fields as parameters.
        loadCall = RestClientUtils.get(pathURL, params, false, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by onRefresh returns here, so it neither alerts nor changes the
                // flags or page of the newer request.
                if (call.isCanceled()) return;
                // Control Exception
                Timber.e("EVENT ATTENDANCE Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

                // Control Refresh / Accessibility
                progressbar.setVisibility(View.GONE);
                // A failed next page is asked for again on the next scroll.
                if (page > 1) page = page - 1;
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingMore(false);
                isPullRefresh = false;
                isRequest = false;
            }

            @Override
            public void onResponse(Call call, int code, String body) {
                // Also ignored after cancellation, so an old page is not appended to the refreshed
                // list.
                if (call.isCanceled()) return;
                // Control Response
                if (code == 200) {
                    Timber.i("EVENT ATTENDANCE Fetch JSONObject response:" + body);

                    // Control Refresh / Accessibility
                    if(isPullRefresh && attendances != null) {
                        // On refresh the old rows are dropped only once the new first page
                        // arrives, so the list stays visible while it loads.
                        attendances.clear();
                        adapter.notifyDataSetChanged();
                    }

                    // Parse JSON
                    Gson gson = new Gson();
                    ArrayList<UserData> array = new ArrayList<>();
                    // Parse or missing-field errors are only printed; the state below is reset
                    // anyway, so the screen does not stay loading.
                    try {
                        UserListResponse response = gson.fromJson(body, UserListResponse.class);
                        array = new ArrayList<>(response.getData());

                        attendances.addAll(array);
                        // Feeds the page < totalPage check in onLoadMore.
                        totalPage = response.getMeta().getPagination().getTotalPages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Control UI
                    if(attendances.size() > 0){
                        // Skipped when no rows exist; after a refresh the list was already cleared
                        // and notified above.
                        adapter.setData(attendances);
                        adapter.notifyDataSetChanged();
                    }

                    // Control Refresh / Accessibility
                    progressbar.setVisibility(View.GONE);
                    // Runs after every page, so a user found only on a later page is scrolled to
                    // once that page arrives.
                    highlightToUser();
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);
                    isPullRefresh = false;
                    isRequest = false;
                } else {
                    Timber.e("EVENT ATTENDANCE Failed JSON, code:" + code +", response:" + body);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

                    // Control Refresh / Accessibility
                    progressbar.setVisibility(View.GONE);
                    // Same rollback as in onFailure, here for a non-200 answer; page 1 is never
                    // decremented.
                    if (page > 1) page = page - 1;
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);
                    isPullRefresh = false;
                    isRequest = false;
                }
            }
        });
    }


    /*
     *  User Delegate
     */
    @Override
    public void onSelect(UserData user) {
    }

    /**
     * Picks the action from the adapter's type constants; any other type does nothing.
     */
    @Override
    public void onSocialMediaClicked(int position, UserData attendance, int socialMedia) {
        // 4: Instagram, 1: Facebook, 3: LinkedIn, 5: Email, 6: Phone
        if(socialMedia == AttendanceAdapter.TYPE_INSTAGRAM) {
            Utils.openInstagramProfile(activity, attendance.getProfile().getData().getInstagramUsername());
        } else if (socialMedia == AttendanceAdapter.TYPE_FACEBOOK) {
            Utils.openURL(activity, attendance.getProfile().getData().getFacebookUrl());
        } else if (socialMedia == AttendanceAdapter.TYPE_LINKEDIN) {
            Utils.openURL(activity, attendance.getProfile().getData().getLinkedinUrl());
        } else if (socialMedia == AttendanceAdapter.TYPE_EMAIL) {
            Utils.sendEmail(activity, attendance.getEmail(), "", "");
        } else if (socialMedia == AttendanceAdapter.TYPE_PHONE) {
            Utils.callPhone(activity, attendance.getProfile().getData().getPhoneNumber());
        }
    }

    /**
     * Setting totalPage to 0 stops onLoadMore from paging until the new first page reports its
     * count, and cancelling loadCall makes the old callbacks return early.
     */
    @Override
    public void onRefresh() {
        // Control Refresh / Accessibility
        isPullRefresh = true;
        page = 1;
        totalPage = 0;
        if (loadCall != null) loadCall.cancel();

        // Send Web Service
        loadData();
    }

    /*
     * Scroll to User
     */
    private void highlightToUser() {
        // Control
        if(highlightUserId == 0)
            return;

        // Counts positions in attendances, the list given to the adapter.
        int index = 0;
        for(UserData attendance : attendances) {
            if(highlightUserId == attendance.getId()) {
                // Scroll to User
                recyclerView.scrollToPosition(index);

                // Cleared after the first match so later pages or refreshes do not scroll back to
                // this user.
                highlightUserId = 0;
                break;
            }
            index++;
        }
    }
}
