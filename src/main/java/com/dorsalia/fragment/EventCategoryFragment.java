/*
 * Shows a list of the events in one event category, fetched from the server when the view is
 * created and again whenever a refresh EventLoadEvent arrives on the event bus. newInstance stores
 * the category in a field and as JSON in the arguments, and onCreate restores it from the
 * arguments when the field is empty. onViewCreated builds the adapter over the shared events list
 * before loadData fills that list. The request is kept in regCall so onDestroyView can cancel it,
 * and each callback checks progressbar for null to skip UI work once the views are unbound.
 * Tapping an event opens its detail screen.
 */
package com.dorsalia.fragment;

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

import com.dorsalia.activity.EventDetailActivity;
import com.dorsalia.adapter.EventAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventCategory;
import com.dorsalia.data.EventResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.event.EventLoadEvent;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.view.ProgressDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class EventCategoryFragment extends ScrollFragment implements EventAdapter.EventListener {
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;

    private Unbinder unbinder;
    private EventAdapter adapter;
    /**
     * The same list object is given to the adapter's constructor and to setData; loadData clears
     * and refills it in place rather than replacing it.
     */
    private ArrayList<Event> events = new ArrayList<>();
    /**
     * Holds the latest category request so onDestroyView can cancel it; each loadData call
     * overwrites it with the newest request.
     */
    Call regCall;
    ProgressDialog progressDialog;

    public static EventCategoryFragment newInstance(EventCategory category) {
        EventCategoryFragment fragment = new EventCategoryFragment();
        // The category is kept in a field and, as JSON, in the arguments bundle, from which
        // onCreate takes it back when the system recreates the fragment. loadData reads it, so
        // it must be set before the view is created.
        fragment.eventCategory = category;
        Bundle args = new Bundle();
        args.putString("event_category", new Gson().toJson(category));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        // The Unbinder is kept so onDestroyView can null the bound views, which is what the
        // callbacks' progressbar null checks rely on.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
        // initView must run first, because the response callback in loadData uses the adapter it
        // creates.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (regCall != null) {
            regCall.cancel();
        }
        unbinder.unbind();
    }

    private void initView() {
        adapter = new EventAdapter(activity, recyclerView, events);
        adapter.setListener(this);

        txtEmptyState.setText(getString(R.string.empty_event_data));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false once the views are unbound, since recyclerView is then null.
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    private void loadData() {
        progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> map = new HashMap<>();
        map.put("include", "attendances:sort(-id),attendances.user.profile");
        // Together these ask for the category's events with their attendances and each attendee's
        // user profile, up to 99999 events in one request.
        map.put("limit", "99999");

        // Locale.US keeps the id in ASCII digits, so id 7 gives "event-categories/7/events";
        // eventCategory must already be set by newInstance or onCreate.
        regCall = RestClientUtils.get(String.format(Locale.US, "event-categories/%1$d/events", eventCategory.getId()), map, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT CATEGORIES EVENT Failed String, response:" + e);
                // The failure can arrive after the view is gone; a null progressbar means the
                // views were unbound, so nothing is touched.
                if (progressbar == null) return;

                progressbar.setVisibility(View.GONE);
                LayoutEmptyState.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (progressbar == null) return;
                if (code == 200) {
                    Timber.i("EVENT CATEGORIES EVENT Fetch JSONObject response:" + response);

                    // The old list is cleared before parsing, so after any 200 response the
                    // earlier events are gone even if the new body fails to parse.
                    if (events != null) {
                        events.clear();
                        adapter.notifyDataSetChanged();
                    }

                    Gson gson = new Gson();
                    ArrayList<Event> newEvents = new ArrayList<>();
                    try {
                        EventResponse eventResponse = gson.fromJson(response, EventResponse.class);
                        newEvents = new ArrayList<>(eventResponse.getData());
                        events.addAll(newEvents);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // setData runs only when the response held events; with none, the list was
                    // already cleared and notified above, so only the empty state changes.
                    if (newEvents.size() > 0) {
                        adapter.setData(events);
                        adapter.notifyDataSetChanged();
                    }

                    if (events.size() > 0) {
                        LayoutEmptyState.setVisibility(View.GONE);
                    } else {
                        LayoutEmptyState.setVisibility(View.VISIBLE);
                    }

                    progressbar.setVisibility(View.GONE);
                } else {
                    Timber.e("EVENT CATEGORIES EVENT Failed JSON, code:" + code + ", response:" + response);

                    progressbar.setVisibility(View.GONE);
                    LayoutEmptyState.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onSelect(Event event) {
        Intent intent = new Intent(activity, EventDetailActivity.class);
        // The whole Event is passed as an extra, so the detail screen gets it without another
        // request.
        intent.putExtra("event", event);
        startActivity(intent);
    }

    /**
     * Set by newInstance, or restored in onCreate from the arguments' JSON.
     */
    EventCategory eventCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null only when the system created the fragment without newInstance, such as
        // after recreation, so the arguments are read just then.
        if (eventCategory == null && getArguments() != null) {
            eventCategory = new Gson().fromJson(getArguments().getString("event_category"), EventCategory.class);
        }
        // Registered for the fragment's whole life, not just its view's, which is why onLoadEvent
        // checks for an unbound view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEvent(EventLoadEvent event) {
        // Only refresh events trigger a reload, and only while the view exists; other
        // EventLoadEvents are ignored.
        if (event.getIsRefresh() && progressbar != null) {
            loadData();
        }
    }
}
