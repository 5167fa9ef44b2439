/*
 * Shows an event's attendees in two lists: one fetched from the event's attendances endpoint and
 * one from its facebook attendances endpoint. onCreate reads the event and an optional user id to
 * highlight from the intent extras, sets up the toolbar and both adapters, then starts both
 * requests together. Each request has its own list, adapter, progress view and in-flight flag.
 * Every callback path clears its flag and calls checkList, which changes section-header visibility
 * only once both flags are clear and then tries to scroll to the highlighted user.
 */
package com.dorsalia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.AttendanceAdapter;
import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.AttendancesResponse;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserData;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import timber.log.Timber;

public class AttendanceFBListActivity extends BaseActivity implements AttendanceAdapter.AttendanceListener {

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.LayoutToolbar)
    ViewGroup LayoutToolbar;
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

    /**
     * adapter feeds recyclerView from attendances, and adapterFB feeds recyclerViewFB from
     * attendancesFB.
     */
    private AttendanceAdapter adapter, adapterFB;
    /**
     * Id of the user to scroll to, where 0 means none. It is reset to 0 once found, so the scroll
     * happens at most once.
     */
    int highlightUserId = 0;

    Event event;

    private ArrayList<UserData> attendances = new ArrayList<>();
    private ArrayList<UserData> attendancesFB = new ArrayList<>();

    /**
     * Both requests send these as strings, page "1" and limit "0". Neither value is changed
     * anywhere in this activity.
     */
    int page = 1, limit = 0;

    /**
     * Each flag is true while its request is in flight. checkList waits until both are false
     * before deciding header visibility.
     */
    boolean isRequest = false, isRequestFB = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_fb_list);
        ButterKnife.bind(this);

        // Without extras, event stays null, yet both requests dereference it to build their URLs,
        // so callers must pass an "event" parcelable.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            event = data.getParcelable("event");
            highlightUserId = data.getInt("highlightUserId", 0);
        }

        initView();
        // The two requests start back to back and may complete in either order. checkList works
        // whichever one finishes last.
        loadData();
        loadDataFB();
    }

    private void initView() {
        // The title falls back to the string resource unless the configuration supplies a
        // non-null, non-empty attendees label.
        String title = getString(R.string.attendees_list);
        if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getLabel() != null && MainApp.getConfiguration().getLabel().getAttendeesList() != null && MainApp.getConfiguration().getLabel().getAttendeesList().length() > 0) {
            title = MainApp.getConfiguration().getLabel().getAttendeesList();
        }
        txtToolbarTitle.setText(title);
        adapter = new AttendanceAdapter(activity, recyclerView, attendances);
        adapter.setListener(this);
        adapterFB = new AttendanceAdapter(activity, recyclerViewFB, attendancesFB);
        adapterFB.setListener(this);

        // Color.parseColor throws on a malformed string, and the catch also covers a null event.
        // If the theme color parses but the configured text color does not, the toolbar keeps its
        // new background while the title keeps the layout's color.
        try {
            int color = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
            LayoutToolbar.setBackgroundColor(color);
            int textColor = ContextCompat.getColor(this, android.R.color.white);
            if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getUiSettings() != null) {
                textColor = Color.parseColor(MainApp.getConfiguration().getUiSettings().getTextColor());
            }
            txtToolbarTitle.setTextColor(textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        isRequest = true;
        progressbar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("include", "user.profile,user.setting");
        params.put("page", page + "");
        params.put("limit", limit + "");
        String url = String.format("events/%1$d/attendances", event.getId());
        RestClientUtils.get(url, params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT ATTENDANCE Failed String, response:" + e);
                isRequest = false;
                checkList();
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == 200) {
                    Timber.i("EVENT ATTENDANCE Fetch JSONObject response:" + response);
                    // The flag is cleared before parsing, so checkList below treats this request
                    // as finished even if parsing throws.
                    isRequest = false;

                    // Previous results are discarded first. If parsing throws partway, the list
                    // keeps only the users added before the failure.
                    if (attendances != null) {
                        attendances.clear();
                    }
                    Gson gson = new Gson();
                    try {
                        AttendancesResponse attendancesResponse = gson.fromJson(response, AttendancesResponse.class);

                        ArrayList<AttendancesData> attendanceList = new ArrayList<>(attendancesResponse.getData());
                        for (AttendancesData attendance : attendanceList) {
                            attendances.add(attendance.getUser().getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The adapter is refreshed only when at least one user came back. An empty
                    // result or a failed parse leaves it untouched.
                    if (attendances.size() > 0) {
                        adapter.setData(attendances);
                        adapter.notifyDataSetChanged();
                    }
                    checkList();
                    progressbar.setVisibility(View.GONE);
                } else {
                    Timber.e("EVENT ATTENDANCE Failed JSON, code:" + code + ", response:" + response);
                    isRequest = false;
                    checkList();
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Follows the same flow as loadData, but fills the facebook list and uses its own flag,
     * adapter and spinner.
     */
    private void loadDataFB() {
        isRequestFB = true;
        progressbarFB.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("include", "user.profile,user.setting");
        params.put("page", page + "");
        params.put("limit", limit + "");
        String url = String.format("events/%1$d/attendances/facebook", event.getId());
        RestClientUtils.get(url, params, true, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT ATTENDANCE FB Failed String, response:" + e);
                isRequestFB = false;
                checkList();
                progressbarFB.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == 200) {
                    Timber.i("EVENT ATTENDANCE FB Fetch JSONObject response:" + response);
                    isRequestFB = false;

                    if (attendancesFB != null) {
                        attendancesFB.clear();
                    }
                    Gson gson = new Gson();
                    try {
                        AttendancesResponse attendancesResponse = gson.fromJson(response, AttendancesResponse.class);

                        ArrayList<AttendancesData> attendanceList = new ArrayList<>(attendancesResponse.getData());
                        for (AttendancesData attendance : attendanceList) {
                            attendancesFB.add(attendance.getUser().getData());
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
                    Timber.e("EVENT ATTENDANCE FB Failed JSON, code:" + code + ", response:" + response);
                    isRequestFB = false;
                    checkList();
                    progressbarFB.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Bound to btnBack, this routes the tap to the standard back handling.
     */
    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onSelect(UserData data) {
    }

    @Override
    public void onSocialMediaClicked(int position, UserData user, int socialMedia) {
        // socialMedia selects the action; codes other than the ones tested here do nothing.
        if (socialMedia == AttendanceAdapter.TYPE_INSTAGRAM) {
            // The profile-based actions read the user's nested profile data, while email uses the
            // address stored on the user itself.
            Utils.openInstagramProfile(activity, user.getProfile().getData().getInstagramUsername());
        } else if (socialMedia == AttendanceAdapter.TYPE_FACEBOOK) {
            Utils.openURL(activity, user.getProfile().getData().getFacebookUrl());
        } else if (socialMedia == AttendanceAdapter.TYPE_LINKEDIN) {
            Utils.openURL(activity, user.getProfile().getData().getLinkedinUrl());
        } else if (socialMedia == AttendanceAdapter.TYPE_EMAIL) {
            Utils.sendEmail(activity, user.getEmail(), "", "");
        } else if (socialMedia == AttendanceAdapter.TYPE_PHONE) {
            Utils.callPhone(activity, user.getProfile().getData().getPhoneNumber());
        }
    }

    private void checkList() {
        // Headers wait for both requests so they are never toggled on partial results. Example:
        // facebook returns 2 users and the other list 0, so the facebook header is visible and the
        // other-attendees header is gone. That second header appears only when both lists are
        // non-empty.
        if (!isRequestFB && !isRequest) {
            txtFBContact.setVisibility(attendancesFB.size() > 0 ? View.VISIBLE : View.GONE);
            txtOtherAttendees.setVisibility(attendances.size() > 0 && attendancesFB.size() > 0 ? View.VISIBLE : View.GONE);
        }
        // This runs on every callback, not only the last, so the view scrolls to the user as soon
        // as either list containing them arrives.
        highlightToUser();
    }

    private void highlightToUser() {
        if (highlightUserId == 0) {
            return;
        }
        // pos counts rows up to the match. Example: with highlightUserId 42 and ids 7, 42, 9,
        // recyclerView scrolls to position 1. A user found in neither list keeps the id, so a
        // later callback tries again.
        int pos = 0;
        for (UserData u : attendances) {
            if (highlightUserId == u.getId()) {
                recyclerView.scrollToPosition(pos);
                highlightUserId = 0;
                break;
            } else {
                pos++;
            }
        }
        // The facebook list is searched the same way. If the user is in both lists, the first list
        // wins, because a match there resets the id before this loop runs.
        pos = 0;
        for (UserData u : attendancesFB) {
            if (highlightUserId == u.getId()) {
                recyclerViewFB.scrollToPosition(pos);
                highlightUserId = 0;
                break;
            } else {
                pos++;
            }
        }
    }
}
