/*
 * Shows a paged user list for one event, requested sorted by first then last name, with pull to
 * refresh and loading of further pages on scroll. loadData requests the current page and, on
 * success, appends its users and records the total page count. onLoadMore advances the page only
 * when no request is running, rows exist and pages remain. onRefresh resets paging, cancels the
 * request kept in loadCall and loads the first page again, whose success clears the old rows.
 * Every non-cancelled callback exit clears the three loading indicators and both flags.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorsalia.activity.BaseEventActivity;
import com.dorsalia.adapter.AttendanceAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserData;
import com.dorsalia.data.UserListResponse;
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
import java.util.Locale;

import okhttp3.Call;

import timber.log.Timber;

public class AgendaAttendanceFragment extends BaseFragment implements AttendanceAdapter.AttendanceListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;

    private Unbinder unbinder;
    private AttendanceAdapter adapter;

    private ArrayList<UserData> attendances = new ArrayList<>();
    Event event;

    /**
     * limit is sent as 50 with every request; page is the page last requested, starting at 1.
     */
    int page = 1, limit = 50, loadMoreThreshold=2;
    /**
     * Stays 0 until a response's pagination is parsed, so load-more is blocked until then because
     * page >= totalPage holds.
     */
    long totalPage = 0;
    /**
     * isPullRefresh marks a load started by onRefresh; isRequest marks any load in flight.
     */
    boolean isPullRefresh = false, isRequest = false;
    /**
     * The page request in flight, cancelled by a refresh so its rows do not mix with the new first
     * page.
     */
    private Call loadCall;

    public static AgendaAttendanceFragment newInstance() {
        return new AgendaAttendanceFragment();
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArgs();
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initArgs() {
        if (getContext() != null && getContext() instanceof BaseEventActivity) {
            setEvent(((BaseEventActivity) getContext()).getEvent());
        }
    }

    private void initView() {
        adapter = new AttendanceAdapter(activity, recyclerView, attendances);
        adapter.setListener(this);
        recyclerView.setAutoLoadMoreThreshold(loadMoreThreshold);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(SimpleRecyclerView recyclerView) {
                // Example: with totalPage 3, page 3 returns here, while page 2 with no request
                // running moves to 3 and loads it. An empty list also blocks load-more.
                if (isRequest || attendances.size() == 0 || page >= totalPage) {
                    return;
                }
                // Advanced before the request; every failure path steps it back by one.
                page++;
                loadData();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void loadData() {
        // The centre progress bar is only for a first-page load not started by a pull, which shows
        // its own spinner.
        if (!isPullRefresh && page == 1) {
            progressbar.setVisibility(View.VISIBLE);
        }
        isRequest = true;
        // The footer loading indicator is shown only when rows already exist, that is for later
        // pages or a refresh over a filled list.
        if (attendances.size() > 0) {
            recyclerView.setLoadingMore(true);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("include", "profile,setting");
        params.put("sort", "firstName,lastName");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        String path = String.format(Locale.US, "events/%1$d/users", event.getId());
        // The returned call is kept so onRefresh can cancel it.
        loadCall = RestClientUtils.get(path, params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT ATTENDANCE Failed String, response:" + e);
                // A cancelled call belongs to a load replaced by onRefresh; returning here keeps
                // it from clearing isPullRefresh and isRequest while the new first-page request
                // runs.
                if (progressbar == null || call.isCanceled()) return;
                // Every exit path resets all three indicators and both flags, so another load or
                // refresh can start. A failed load-more asks for the same page on the next scroll.
                if (page > 1) page--;
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

                progressbar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingMore(false);

                isPullRefresh = false;
                isRequest = false;
            }

            @Override
            public void onResponse(Call call, int responseCode, String response) {
                if (progressbar == null || call.isCanceled()) return;
                if (responseCode == 200) {
                    Timber.i("EVENT ATTENDANCE Fetch JSONObject response:" + response);
                    // Only a refresh replaces rows; other pages append to the existing ones.
                    if (isPullRefresh && attendances != null) {
                        attendances.clear();
                        adapter.notifyDataSetChanged();
                    }
                    Gson gson = new Gson();
                    ArrayList<UserData> list = new ArrayList<>();
                    try {
                        UserListResponse resp = gson.fromJson(response, UserListResponse.class);
                        list = new ArrayList<UserData>(resp.getData());
                        attendances.addAll(list);
                        // Read after addAll, so if the meta part fails to parse, the new rows stay
                        // while totalPage keeps its previous value.
                        totalPage = resp.getMeta().getPagination().getTotalPages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty result skips the adapter update; after a refresh the clear above
                    // has already been announced.
                    if (attendances.size() > 0) {
                        adapter.setData(attendances);
                        adapter.notifyDataSetChanged();
                    }

                    progressbar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);

                    isPullRefresh = false;
                    isRequest = false;
                } else {
                    Timber.e("EVENT ATTENDANCE Failed JSON, code:" + responseCode + ", response:" + response);
                    // Example: a failed request for page 3 sets page back to 2, so the next scroll
                    // asks for page 3 again; a failed page 1 stays at 1.
                    if (page > 1) page--;
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

                    progressbar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);

                    isPullRefresh = false;
                    isRequest = false;
                }
            }
        });
    }

    /**
     * Selecting a row has no effect here.
     */
    @Override
    public void onSelect(UserData mUserData) {

    }

    @Override
    public void onSocialMediaClicked(int position, UserData mUserData, int socialMediaType) {
        // type codes: 4 Instagram, 1 Facebook, 3 LinkedIn, 5 e-mail, 6 phone
        if (socialMediaType == AttendanceAdapter.TYPE_INSTAGRAM) {
            // Type codes matching no constant do nothing.
            Utils.openInstagramProfile(activity, mUserData.getProfile().getData().getInstagramUsername());
        } else if (socialMediaType == AttendanceAdapter.TYPE_FACEBOOK) {
            Utils.openURL(activity, mUserData.getProfile().getData().getFacebookUrl());
        } else if (socialMediaType == AttendanceAdapter.TYPE_LINKEDIN) {
            Utils.openURL(activity, mUserData.getProfile().getData().getLinkedinUrl());
        } else if (socialMediaType == AttendanceAdapter.TYPE_EMAIL) {
            Utils.sendEmail(activity, mUserData.getEmail(), "", "");
        } else if (socialMediaType == AttendanceAdapter.TYPE_PHONE) {
            Utils.callPhone(activity, mUserData.getProfile().getData().getPhoneNumber());
        }
    }

    @Override
    public void onRefresh() {
        // page and totalPage are reset before loadData, which reads page; cancelling first makes
        // the old call's callback return early, and loadData then stores the new call in loadCall.
        isPullRefresh = true;
        page = 1;
        totalPage = 0;
        if (loadCall != null) loadCall.cancel();
        loadData();
    }
}
