/*
 * Shows the floor plans of the current event as a list and opens a detail dialog for the one the
 * user taps. When the view is created, the fragment takes the event from its host activity and
 * builds the adapter over the floorPlans list it owns. It then requests "event-floor-plans" for
 * that event's id through RestClientUtils. The callback refills floorPlans, hands the list to the
 * adapter, and hides the progress bar on each path past its null check. Views are bound in
 * onCreateView and released in onDestroyView, so the callback treats a null progressbar as a sign
 * that the view is gone.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorsalia.activity.BaseEventActivity;
import com.dorsalia.adapter.FloorPlanAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.FloorPlan;
import com.dorsalia.data.FloorPlanResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.dialog.FloorPlanDialog;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import timber.log.Timber;

/**
 * The fragment listens both to its own adapter for taps and to the dialog it opens from those
 * taps.
 */
public class AgendaFloorPlanFragment extends BaseFragment implements
        FloorPlanAdapter.AdapterListener, FloorPlanDialog.DialogListener {

    private Unbinder unbinder;
    private FloorPlanAdapter adapter;
    /**
     * One list instance is shared: it is passed to the adapter constructor and to setData, and is
     * cleared and refilled in place on each successful response.
     */
    private ArrayList<FloorPlan> floorPlans = new ArrayList<>();
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    /**
     * Set by initArgs from the host activity, or earlier through setEvent; loadData reads its id,
     * so it must be non-null before loadData runs.
     */
    Event event;

    /**
     * Takes no arguments; the event arrives later through setEvent or from the host activity in
     * onViewCreated.
     */
    public static AgendaFloorPlanFragment newInstance() {
        return new AgendaFloorPlanFragment();
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_listview, container, false);
        // The Unbinder is kept so onDestroyView can null the bound view fields again.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initArgs sets the event that loadData reads, and initView creates the
        // adapter that the response callback refreshes.
        initArgs();
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call recyclerView and progressbar are null, which is what the network
        // callbacks test before touching the UI.
        unbinder.unbind();
    }


    private void initArgs() {
        // Only a BaseEventActivity host supplies the event; with any other host, whatever setEvent
        // stored earlier stays in place.
        if (getContext() != null && getContext() instanceof BaseEventActivity) {
            BaseEventActivity act = (BaseEventActivity) getContext();
            setEvent(act.getEvent());
        }
    }

    private void initView() {
        adapter = new FloorPlanAdapter(activity, recyclerView, floorPlans);
        adapter.setListener(this);
    }

    private void loadData() {
        progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", String.valueOf(event.getId()));
        // A limit this large asks for all floor plans in one page, because no paging is done here.
        params.put("limit", "99999");

        // The event id goes as a query parameter rather than in the path, and the callback may
        // fire after this fragment's view has been destroyed.
        RestClientUtils.get("event-floor-plans",
                params,
                new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Timber.e("FLOOR PLAN Failed String, response:" + e);
                        // The failure is logged first, but the alert and UI update are skipped
                        // when the view has already been unbound.
                        if (progressbar == null) return;
                        Utils.showAlert(activity,
                                getString(R.string.err_connect_title),
                                getString(R.string.err_connect_desc));
                        progressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Call call, int code, String str) {
                        if (progressbar == null) return;
                        // Only 200 counts as success; any other code, even another 2xx, logs the
                        // body and shows the connection alert.
                        if (code == HttpURLConnection.HTTP_OK) {
                            Timber.i("FLOOR PLAN Fetch JSONObject response:" + str);

                            // The list is emptied before parsing, so a body that fails to parse
                            // leaves it empty, and the connection alert says so.
                            if (floorPlans != null) {
                                floorPlans.clear();
                            }
                            Gson gson = new Gson();
                            ArrayList<FloorPlan> arrFloorPlans = new ArrayList<>();
                            try {
                                FloorPlanResponse res = gson.fromJson(str, FloorPlanResponse.class);
                                // The data is copied into a fresh list; a null data field makes
                                // the ArrayList constructor throw, which lands in the catch below.
                                arrFloorPlans = new ArrayList<>(res.getData());
                                floorPlans.addAll(arrFloorPlans);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Utils.showAlert(activity,
                                        getString(R.string.err_connect_title),
                                        getString(R.string.err_connect_desc));
                            }

                            // The adapter is refreshed only when at least one floor plan was
                            // parsed; with zero results, setData and notifyDataSetChanged are
                            // skipped.
                            if (arrFloorPlans.size() > 0) {
                                adapter.setData(floorPlans);
                                adapter.notifyDataSetChanged();
                            }
                            progressbar.setVisibility(View.GONE);
                        } else {
                            Timber.e("FLOOR PLAN Failed JSON, code:" + code + ", response:" + str);
                            Utils.showAlert(activity,
                                    getString(R.string.err_connect_title),
                                    getString(R.string.err_connect_desc));
                            progressbar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Called by the adapter when an item is tapped; the dialog is shown in the child fragment
     * manager, tagged with its class name, and reports back to this fragment.
     */
    @Override
    public void onSelect(FloorPlan floorPlan) {
        FloorPlanDialog dialog = FloorPlanDialog.newInstance();
        dialog.setFloorPlan(floorPlan);
        dialog.setDialogListener(this);
        dialog.show(getChildFragmentManager(), FloorPlanDialog.class.getSimpleName());
    }

    /**
     * Closing the dialog needs no follow-up here; the list stays as it was.
     */
    @Override
    public void onClose() {

    }

    /**
     * Cancelling the dialog likewise leaves the fragment unchanged.
     */
    @Override
    public void onCancel() {

    }
}
