/*
 * Shows two attendee lists for one event: a general one, and one fetched from the facebook
 * attendances path. Each list is filled by its own request, started when the view is created. Each
 * request clears its own list, then refills it with the user data nested in the response's
 * attendance entries. Both flows share checkList, which sets the two header labels only once both
 * in-flight flags are down, so the headers reflect both results whichever arrives last. Taps on a
 * row's social icons reach onSocialMediaClicked, which hands the profile field matching the type
 * code to a Utils helper.
 */
package com.dorsalia.fragment;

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
import com.dorsalia.adapter.AttendanceAdapter;
import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.AttendancesResponse;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserData;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;

import timber.log.Timber;

/**
 * Serves as listener for both adapters, so taps in either list reach the same handlers.
 */
public class AgendaAttendanceFBFragment extends BaseFragment implements AttendanceAdapter.AttendanceListener {
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.recyclerViewFB)
    SimpleRecyclerView recyclerViewFB;
    @BindView(R.id.progressbarFB)
    CrystalPreloader progressbarFB;
    @BindView(R.id.txtFBContact)
    TextView txtFBContact;
    @BindView(R.id.txtOtherAttendees)
    TextView txtOtherAttendees;

    private Unbinder unbinder;
    private AttendanceAdapter adapter;
    private AttendanceAdapter adapterFB;

    /**
     * Each list is handed to its adapter in initView and later cleared and refilled in place by
     * its own load, never replaced.
     */
    private ArrayList<UserData> attendances = new ArrayList<>();
    private ArrayList<UserData> attendancesFB = new ArrayList<>();
    Event event;

    /**
     * No code here changes these, so every request sends page "1" and limit "0".
     */
    int page = 1, limit = 0;
    /**
     * Each flag is true from the start of its load until its callback ends; checkList does nothing
     * while either is true.
     */
    boolean isRequest = false;
    boolean isRequestFB = false;

    public static AgendaAttendanceFBFragment newInstance() {
        return new AgendaAttendanceFBFragment();
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_fb_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initArgs sets the event whose id both request paths need, and initView
        // must create the adapters before either response can call setData.
        initArgs();
        initView();
        loadData();
        loadDataFB();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views; both callbacks test their progress bar for null and
        // return early when a response arrives after this.
        unbinder.unbind();
    }

    private void initArgs() {
        // Takes the event from a BaseEventActivity host; any other host keeps the event from an
        // earlier setEvent call, which must then have been made before onViewCreated because both
        // loads read event.getId().
        if (getContext() != null && getContext() instanceof BaseEventActivity) {
            setEvent(((BaseEventActivity) getContext()).getEvent());
        }
    }

    private void initView() {
        adapter = new AttendanceAdapter(activity, recyclerView, attendances);
        adapter.setListener(this);
        adapterFB = new AttendanceAdapter(activity, recyclerViewFB, attendancesFB);
        adapterFB.setListener(this);
    }

    private void loadData() {
        // Raised before sending so that checkList, if the facebook request finishes first, leaves
        // the labels alone until this one ends.
        isRequest = true;
        progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("include", "user.profile");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        String path = String.format(Locale.US, "events/%1$d/attendances", event.getId());
        RestClientUtils.get(path, params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT ATTENDANCE Failed String, response:" + e);
                // A null bar means the view was destroyed; the callback then returns before
                // touching any flag or view.
                if (progressbar == null) return;
                isRequest = false;
                checkList();
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, int responseCode, String response) {
                if (progressbar == null) return;
                if (responseCode == 200) {
                    Timber.i("EVENT ATTENDANCE Fetch JSONObject response:" + response);
                    isRequest = false;
                    // Clearing before parsing means a body that fails to parse leaves the list
                    // empty, or holding only the users added before the exception, instead of
                    // keeping the previous rows.
                    if (attendances != null) {
                        attendances.clear();
                    }
                    Gson gson = new Gson();
                    try {
                        AttendancesResponse resp = gson.fromJson(response, AttendancesResponse.class);
                        ArrayList<AttendancesData> list = new ArrayList<AttendancesData>(resp.getData());
                        // Each attendance entry contributes its nested user data; an entry whose
                        // getUser() is null throws inside the try and stops the loop there,
                        // keeping the users added so far.
                        for (AttendancesData data : list) {
                            attendances.add(data.getUser().getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With no users parsed, setData and the change notice are skipped.
                    if (attendances.size() > 0) {
                        adapter.setData(attendances);
                        adapter.notifyDataSetChanged();
                    }
                    // The flag was already cleared above, so this call can set the labels if the
                    // facebook request has also ended.
                    checkList();
                    progressbar.setVisibility(View.GONE);
                } else {
                    Timber.e("EVENT ATTENDANCE Failed JSON, code:" + responseCode + ", response:" + response);
                    // Non-200 answers still lower the flag and call checkList, so the labels are
                    // set from whatever the lists hold.
                    isRequest = false;
                    checkList();
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadDataFB() {
        isRequestFB = true;
        progressbarFB.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("include", "user.profile");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        String path = String.format(Locale.US, "events/%1$d/attendances/facebook", event.getId());
        RestClientUtils.get(path, params, true, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT ATTENDANCE FB Failed String, response:" + e);
                if (progressbarFB == null) return;
                isRequestFB = false;
                checkList();
                progressbarFB.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, int responseCode, String response) {
                // Mirrors loadData's callback but works on the facebook list, flag, adapter and
                // progress bar.
                if (progressbarFB == null) return;
                if (responseCode == 200) {
                    Timber.i("EVENT ATTENDANCE FB Fetch JSONObject response:" + response);
                    isRequestFB = false;
                    if (attendancesFB != null) {
                        attendancesFB.clear();
                    }
                    Gson gson = new Gson();
                    try {
                        AttendancesResponse resp = gson.fromJson(response, AttendancesResponse.class);
                        ArrayList<AttendancesData> list = new ArrayList<AttendancesData>(resp.getData());
                        for (AttendancesData data : list) {
                            attendancesFB.add(data.getUser().getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (attendancesFB.size() > 0) {
                        adapterFB.setData(attendancesFB);
                        adapterFB.notifyDataSetChanged();
                    }
                    checkList();
                    progressbarFB.setVisibility(View.GONE);
                } else {
                    Timber.e("EVENT ATTENDANCE FB Failed JSON, code:" + responseCode + ", response:" + response);
                    isRequestFB = false;
                    checkList();
                    progressbarFB.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSelect(UserData userModel) {
    }

    @Override
    public void onSocialMediaClicked(int position, UserData mUserData, int socialMediaType) {
        // type codes: 4 Instagram, 1 Facebook, 3 LinkedIn, 5 e-mail, 6 phone
        if (socialMediaType == AttendanceAdapter.TYPE_INSTAGRAM) {
            // Type codes that match none of the constants fall through every branch and do
            // nothing; every branch but e-mail reads from the user's nested profile data.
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

    private void checkList() {
        // Both requests must be done. Example: facebook returns 2 users and the general list 0, so
        // the facebook header shows and the other-attendees header hides, since it needs both
        // lists non-empty; with 0 facebook users both headers hide.
        if (!isRequestFB && !isRequest) {
            txtFBContact.setVisibility(attendancesFB.size() > 0 ? View.VISIBLE : View.GONE);
            txtOtherAttendees.setVisibility(attendances.size() > 0 && attendancesFB.size() > 0  ? View.VISIBLE : View.GONE);
        }
    }
}
