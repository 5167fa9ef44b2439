/*
 * Shows an event's agenda as a tabbed pager of session lists, plus an RSVP attendance strip, a
 * promotional banner and a membership-refresh link, all driven by the app-wide configuration in
 * MainApp. When the view is created, the event is taken from the host activity and the views are
 * styled. loadSessions then fetches every session, builds one tab per day or per name tag, and
 * chains loadEventAttendances to draw overlapping avatars; the progress bar stays up across both
 * calls. Tapping the refresh link runs a separate chain of requests (vendor connect, purchases,
 * tickets, per-ticket session accesses) that records bought tickets and sessions in MainApp and
 * ends by posting RefreshMembershipEvent, which this fragment receives through EventBus to hide
 * the banner and link once the user counts as a member.
 */
package com.dorsalia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsalia.activity.AttendanceFBListActivity;
import com.dorsalia.activity.AttendanceListActivity;
import com.dorsalia.activity.BaseEventActivity;
import com.dorsalia.activity.WebViewActivity;
import com.dorsalia.adapter.FragmentPagerItemAdapter;
import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.AttendancesResponse;
import com.dorsalia.data.ConfigurationEventSession;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionListTag;
import com.dorsalia.data.EventSessionResponse;
import com.dorsalia.data.EventTicket;
import com.dorsalia.data.EventTicketAccess;
import com.dorsalia.data.EventTicketAccessResponse;
import com.dorsalia.data.EventTicketPurchase;
import com.dorsalia.data.EventTicketPurchaseResponse;
import com.dorsalia.data.EventTicketResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.StatusResponse;
import com.dorsalia.event.EventSessionLoadEvent;
import com.dorsalia.event.MembershipPopupEvent;
import com.dorsalia.event.RefreshMembershipEvent;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.CenteredImageSpan;
import com.dorsalia.view.ProgressDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class AgendaInfoFragment extends BaseFragment {
    @BindView(R.id.txtEventName)
    TextView txtEventName;
    @BindView(R.id.layoutEventName)
    ViewGroup layoutEventName;
    @BindView(R.id.txtBannerText)
    TextView txtBannerText;
    @BindView(R.id.txtBannerAction)
    TextView txtBannerAction;
    @BindView(R.id.LayoutBanner)
    ViewGroup LayoutBanner;
    @BindView(R.id.attendanceBar)
    ViewGroup attendanceBar;
    @BindView(R.id.txtAttendance)
    TextView txtAttendance;
    @BindView(R.id.LayoutAttendances)
    ViewGroup LayoutAttendances;
    @BindView(R.id.txtMembershipRefresh)
    TextView txtMembershipRefresh;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    /**
     * Rebuilt on every view creation in initView. Its fragment list is cleared and refilled on
     * each successful session load, and its count so far is the index used to pick custom tab
     * labels in setTabs.
     */
    FragmentPagerItemAdapter tabAdapter;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;

    private Unbinder unbinder;

    /**
     * Sessions from the last successful load, in server order sorted by start date. setTabsByTags
     * strips tag prefixes from their names in place, and this same list is posted in
     * EventSessionLoadEvent.
     */
    private ArrayList<EventSession> eventSessions = new ArrayList<>();

    /**
     * Must be non-null before loadData runs. initArgs takes it from a BaseEventActivity host;
     * under any other host it has to come through setEvent before the view is created, since
     * loadData and both requests read it straight away.
     */
    Event event;
    /**
     * Set in loadData from the configuration. Custom labels switch on only for a non-empty list,
     * and any grouping other than "tags" falls back to one tab per calendar day.
     */
    boolean isCustomTabLabel = false;
    String groupTabsBy = "date";
    List<String> eventTabLabel = null;
    /**
     * Attendance rows from the latest response, newest id first; only the first
     * Config.MAX_ATTENDANCES_CIRCLE of them get avatars.
     */
    List<AttendancesData> attendances = new ArrayList<>();
    /**
     * One dialog covers the whole membership-refresh chain; it is closed by a failure callback or
     * by onRefreshMembership.
     */
    private ProgressDialog progressDialog;

    public AgendaInfoFragment() {
        //Required empty public constructor
    }

    /**
     * Creates the fragment without arguments; the event is supplied afterwards by the host
     * activity or setEvent.
     */
    public static AgendaInfoFragment newInstance() {
        return new AgendaInfoFragment();
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda_info, container, false);
        // Keeps the unbinder for onDestroyView; binding has to happen on the freshly inflated view
        // before onViewCreated touches any bound field.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initArgs supplies the event and initView creates the tab adapter. Only
        // then can loadData read the event and start the session request whose callback fills that
        // adapter.
        initArgs();
        initView();
        loadData();
        // Registration lets onRefreshMembership and onMembershipPopupEvent reach this fragment
        // only while its views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding stops membership events from touching views that are
        // about to be released.
        EventBus.getDefault().unregister(this);
        // Cancels the pending session or attendance call; a callback that still arrives finds the
        // views unbound and returns. Only regCall is cancelled here.
        if (regCall != null) {
            regCall.cancel();
        }
        unbinder.unbind();
    }

    private void initArgs() {
        if (getContext() != null) {
            // Only a BaseEventActivity host supplies the event here; under any other host the
            // field keeps whatever setEvent stored.
            if (getContext() instanceof BaseEventActivity) {
                BaseEventActivity baseEventActivity = (BaseEventActivity) getContext();
                setEvent(baseEventActivity.getEvent());
            }
        }
    }

    private void initView() {
        // Uses the child fragment manager, so the per-tab session fragments belong to this
        // fragment rather than to the activity.
        tabAdapter = new FragmentPagerItemAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabs.setViewPager(viewPager);

        int colorText;
        if (MainApp.getConfiguration() != null &&
                MainApp.getConfiguration().getUiSettings() != null) {
            // The configured text color is a string handed to Color.parseColor; without UI
            // settings both texts fall back to white.
            colorText = Color.parseColor(MainApp.getConfiguration().getUiSettings().getTextColor());
        } else {
            colorText = ContextCompat.getColor(getContext(), android.R.color.white);
        }

        txtBannerAction.setTextColor(colorText);
        txtAttendance.setTextColor(colorText);
    }

    @OnClick(R.id.attendanceBar)
    public void openAttendance() {
        // "session" is the default when no attendance-list UI type is configured or it is empty.
        // Only the exact value "facebook" selects the Facebook-style list; any other string opens
        // the regular list.
        String uiType = "session";
        if (MainApp.getConfiguration() != null &&
                MainApp.getConfiguration().getUiSettings() != null &&
                MainApp.getConfiguration().getUiSettings().getAttendanceList() != null &&
                MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType() != null &&
                MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType().length() > 0) {

            uiType = MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType();
        }
        Intent intent;
        if (uiType.equals("facebook")) {
            intent = new Intent(activity, AttendanceFBListActivity.class);
        } else {
            intent = new Intent(activity, AttendanceListActivity.class);
        }
        intent.putExtra("event", event);
        startActivity(intent);
    }

    private void loadData() {
        // Reads event directly, so a null event stops here with an exception.
        txtEventName.setText(event.getName());

        boolean isMember = false;
        boolean isRsvp = false;
        // With RSVP enabled, the event name row is swapped for the attendance bar and membership
        // is checked for this event. Otherwise both flags stay false, so the banner can still show
        // and the refresh link stays hidden.
        if (getContext() != null && MainApp.getConfiguration() != null && MainApp.getConfiguration().getEnable() != null && MainApp.getConfiguration().getEnable().isRsvp()) {
            isRsvp = true;
            MainApp mainApp = ((MainApp) getContext().getApplicationContext());
            isMember = mainApp.checkMembership(event.getId());
            layoutEventName.setVisibility(View.GONE);
            attendanceBar.setVisibility(View.VISIBLE);
        }


        // The home banner appears only for non-members. Its text, action label and background each
        // override the layout only when non-empty.
        if(MainApp.getConfiguration() != null &&
                MainApp.getConfiguration().getBanner() != null &&
                MainApp.getConfiguration().getBanner().getHome() != null &&
                !isMember) {

            LayoutBanner.setVisibility(View.VISIBLE);
            if(MainApp.getConfiguration().getBanner().getHome().getText() != null && MainApp.getConfiguration().getBanner().getHome().getText().length() > 0) {
                txtBannerText.setText(MainApp.getConfiguration().getBanner().getHome().getText());
            }
            if(MainApp.getConfiguration().getBanner().getHome().getAction() != null && MainApp.getConfiguration().getBanner().getHome().getAction().length() > 0) {
                txtBannerAction.setText(MainApp.getConfiguration().getBanner().getHome().getAction());
            }
            if(MainApp.getConfiguration().getBanner().getHome().getBackground()!=null && MainApp.getConfiguration().getBanner().getHome().getBackground().length()>0){
                try {
                    // parseColor throws on a malformed string; the catch keeps the layout's own
                    // background in that case.
                    int colorBg = Color.parseColor(MainApp.getConfiguration().getBanner().getHome().getBackground());
                    LayoutBanner.setBackgroundColor(colorBg);
                } catch (Exception e) {

                }

            }

        }

        if (MainApp.getConfiguration() != null) {
            if (MainApp.getConfiguration().getEventTabLabel() != null) {
                if (MainApp.getConfiguration().getEventTabLabel().size() > 0) {
                    isCustomTabLabel = true;
                    eventTabLabel = MainApp.getConfiguration().getEventTabLabel();
                }
            }

            ConfigurationEventSession configurationEventSession = MainApp.getConfiguration().getEventSession();
            if (configurationEventSession != null) {
                if (configurationEventSession.getGrouping() != null) {
                    groupTabsBy = configurationEventSession.getGrouping();
                }
            }
        }

        // The refresh link needs RSVP on, the user not yet a member, and a non-empty label from
        // the configuration.
        if (!isMember && isRsvp && MainApp.getConfiguration() != null &&
                MainApp.getConfiguration().getLabel() != null &&
                !TextUtils.isEmpty(MainApp.getConfiguration().getLabel().getMemberRefresh())) {
            txtMembershipRefresh.setVisibility(View.VISIBLE);

            String memberRefresh = MainApp.getConfiguration().getLabel().getMemberRefresh();

            // The icon is sized to one line height of the TextView so it sits inline with the
            // surrounding text.
            int height = txtMembershipRefresh.getLineHeight();
            final String tag = "{refresh}";
            Drawable imageDrawable = getResources().getDrawable(R.mipmap.ic_refresh);
            imageDrawable.setBounds(0, 0, height, height);
            CenteredImageSpan span = new CenteredImageSpan(imageDrawable, ImageSpan.ALIGN_BASELINE);

            SpannableString spString = new SpannableString(memberRefresh);
            // Walks each occurrence of "{refresh}" in the label and sets the icon span over its
            // characters. For "Tap {refresh} to update" the range is 4 to 13.
            int start = memberRefresh.indexOf(tag);
            while (start >= 0) {
                spString.setSpan(span, start, start + tag.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                start = memberRefresh.indexOf(tag, start + 1);
            }
            txtMembershipRefresh.setText(spString);
        } else {
            txtMembershipRefresh.setVisibility(View.GONE);
        }


        try {
            // The event's theme color goes, in this order, to the tab indicator, the banner
            // action's rounded background and the attendance bar. A parse failure, or a banner
            // background that is not a GradientDrawable, skips whatever comes after it.
            int colorEvent = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
            tabs.setIndicatorColor(colorEvent);

            GradientDrawable bgShape = (GradientDrawable) txtBannerAction.getBackground();
            bgShape.setColor(colorEvent);

            attendanceBar.setBackgroundColor(colorEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sessions load only after the grouping settings above are read, since the response
        // callback picks setTabs or setTabsByTags from them.
        loadSessions();
    }

    /**
     * Holds whichever of the session or attendance requests was started last, because
     * loadEventAttendances overwrites it.
     */
    Call regCall;

    private void loadSessions() {

        // Stays visible until the attendance request that follows finishes, or until the session
        // request fails.
        progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        // Embeds the current user's id so only that user's bookmarks come back with each session,
        // and asks for the latest three comments per session.
        String include = "event,venueRoom.venue," +
                "bookmarks:userId(" + MainApp.getCurrentUserId() + ")," +
                "reservations," +
                "performers:sort(name)," +
                "comments:sort(-createdAt):limit(3)," +
                "comments.user.profile";
        params.put("include", include);
        // A limit of 99999 fetches every session in one page. Sorting by start date keeps sessions
        // of the same day next to each other, which setTabs depends on.
        params.put("limit", "99999");
        params.put("sort", "startDate");


        regCall = RestClientUtils.get(String.format(Locale.US, "events/%1$d/sessions", event.getId()), params, new HttpCallback() {
            // The failure is logged even when the view is already gone; the alert and the progress
            // bar call need it to still exist.
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT SESSION Failed String, response:" + e);
                if (progressbar == null) return;
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (progressbar == null) return;
                if (statusCode == 200) {
                    Timber.i("EVENT SESSION Fetch JSONObject response:" + response);

                    if (eventSessions != null) {
                        eventSessions.clear();
                    }

                    Gson gson = new Gson();
                    List<EventSession> eventSessionList = new ArrayList<>();
                    try {
                        EventSessionResponse sessionResponse = gson.fromJson(response, EventSessionResponse.class);
                        // A parse failure leaves the list empty, so the tabs are cleared and none
                        // are added, but the load event is still posted and attendances still
                        // load.
                        eventSessionList = new ArrayList<>(sessionResponse.getData());
                        eventSessions.addAll(eventSessionList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Clearing first stops tabs from a previous load from piling up alongside the
                    // new ones.
                    tabAdapter.clearFragment();

                    if (eventSessions.size() > 0) {
                        // Any grouping value other than "tags" takes the default branch.
                        switch (groupTabsBy) {
                            case "tags":
                                setTabsByTags();
                                break;
                            default:
                                setTabs();
                                break;
                        }

                        // The strip gets its tabs before the laid-out pager scrolls it to the current page.
                        tabs.notifyDataSetChanged();
                        tabAdapter.notifyDataSetChanged();
                    } else {
                        tabAdapter.notifyDataSetChanged();
                    }

                    // Posted on every 200 response, with an empty list when nothing parsed; the
                    // list carries the names as setTabsByTags left them.
                    EventBus.getDefault().post(new EventSessionLoadEvent(EventSessionLoadEvent.ADD_TYPE, true, eventSessions));

                    // Chained here so attendances are fetched only after sessions succeed; a
                    // failed session load never requests them.
                    loadEventAttendances();
                } else {
                    Timber.e("EVENT SESSION Failed JSON, code:" + statusCode + ", response:" + response);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadEventAttendances() {
        HashMap<String, String> params = new HashMap<>();
        params.put("include", "user.profile");
        // Descending id, so the first avatars show the most recent attendees.
        params.put("sort", "-id");


        // Reassigns regCall so onDestroyView cancels this call rather than the finished session
        // call.
        regCall = RestClientUtils.get(String.format(Locale.US, "events/%1$d/attendances", event.getId()), params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT ATTENDANCE Failed String, response:" + e);
                if (progressbar == null) return;
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (progressbar == null) return;
                if (statusCode == 200) {
                    Timber.i("EVENT ATTENDANCE Fetch JSONObject response:" + response);

                    if (attendances != null) {
                        attendances.clear();
                    }

                    Gson gson = new Gson();
                    long totalObj = 0;
                    try {
                        AttendancesResponse attendancesResponse = gson.fromJson(response, AttendancesResponse.class);
                        attendances.addAll(attendancesResponse.getData());
                        // The total comes from the pagination metadata rather than the list size,
                        // so the overflow count covers attendees beyond this page. If the metadata
                        // is missing, the rows already added stay and the total stays 0.
                        totalObj = attendancesResponse.getMeta().getPagination().getTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Avatars from any earlier response are removed before redrawing.
                    LayoutAttendances.removeAllViews();
                    if (attendances != null) {
                        // max is the smaller of the list size and the cap, so an empty list draws
                        // nothing.
                        int max = Config.MAX_ATTENDANCES_CIRCLE;
                        if (attendances.size() < Config.MAX_ATTENDANCES_CIRCLE) {
                            max = attendances.size();
                        }

                        // Overlapping avatars, each placed to the right of the previous one
                        View prevLayout = null;
                        for (int i = 0; i < max; i++) {
                            AttendancesData attendancesData = attendances.get(i);
                            // Inflated without a parent, so the addView below gives it default
                            // RelativeLayout params, which the cast relies on.
                            View userLayout = LayoutInflater.from(activity).inflate(R.layout.user_image, null, false);
                            // Ids 99, 198, 297 and so on are distinct and non-zero, which RIGHT_OF
                            // needs to find the previous avatar.
                            userLayout.setId((i + 1) * 99);
                            ImageView imgUser = userLayout.findViewById(R.id.imgUser);

                            LayoutAttendances.addView(userLayout);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userLayout.getLayoutParams();
                            if (i > 0) {
                                // Every avatar but the first gets a negative 13dp left margin that
                                // pulls it over the one before.
                                layoutParams.setMargins(-Utils.dpToPx(activity, 13), 0, 0, 0);
                            }
                            if (prevLayout != null) {
                                layoutParams.addRule(RelativeLayout.RIGHT_OF, prevLayout.getId());
                            }
                            userLayout.setLayoutParams(layoutParams);
                            prevLayout = userLayout;


                            String profileUrl = "";
                            // Any missing link in the user-profile chain throws and is swallowed,
                            // leaving the empty URL for Glide.
                            try {
                                profileUrl = attendancesData.getUser().getData().getProfile().getData().getProfilePictureUrl();
                            } catch (Exception e) {

                            }
                            // Loads with the application instance, so the image request is not
                            // tied to this fragment's lifecycle.
                            Glide.with(MainApp.getInstance()).load(profileUrl).into(imgUser);
                        }

                        // The counter circle appears only when this response held more rows than
                        // the cap, and it is placed right of the last avatar drawn by the loop.
                        if (attendances.size() > Config.MAX_ATTENDANCES_CIRCLE) {
                            View userLayout = LayoutInflater.from(activity).inflate(R.layout.user_circle, null, false);
                            TextView txtUser = userLayout.findViewById(R.id.txtUser);

                            // Example: with a cap of 5 and a total of 25, the circle reads "+"
                            // followed by the formatted 20.
                            long attendedCount = totalObj - Config.MAX_ATTENDANCES_CIRCLE;

                            txtUser.setText("+" + Utils.formatView(attendedCount));

                            LayoutAttendances.addView(userLayout);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userLayout.getLayoutParams();
                            layoutParams.setMargins(-Utils.dpToPx(activity, 13), 0, 0, 0);
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, prevLayout.getId());
                            userLayout.setLayoutParams(layoutParams);
                        }

                    }
                    // Hiding here ends the progress shown since loadSessions started.
                    progressbar.setVisibility(View.GONE);
                } else {
                    Timber.e("EVENT ATTENDANCE Failed JSON, code:" + statusCode + ", response:" + response);
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Groups consecutive sessions by their yyyy-MM-dd start date, closing a tab when the next
     * session falls on another day or the list ends. Sessions on days A, A, B, A give three tabs,
     * A, B and A again, so the input has to be sorted by date.
     */
    private void setTabs() {
        List<EventSession> eventSessionTabList = new ArrayList<>();
        for (int i = 0; i < eventSessions.size(); i++) {

            EventSession eventSession = eventSessions.get(i);
            String tabLabel = Utils.getFormattedEventDate(eventSession.getStartDate(), "dd/MM (EEE)").toUpperCase();
            String eventDate = Utils.getFormattedEventDate(eventSession.getStartDate(), "yyyy-MM-dd");

            // Custom labels are picked by the number of tabs already added, so the third day uses
            // the third configured label with "{date}" replaced by its dd/MM date. When the list
            // has fewer labels, the lookup throws, is caught, and the default label stays.
            if (isCustomTabLabel) {
                try {
                    if (eventTabLabel.get(tabAdapter.getCount()) != null) {
                        String date = Utils.getFormattedEventDate(eventSession.getStartDate(), "dd/MM").toUpperCase();
                        tabLabel = eventTabLabel.get(tabAdapter.getCount()).replaceAll("\\{date\\}", date);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The last session always closes a tab. The label used is the one computed for the
            // closing session, which shares the tab's date.
            if (i == eventSessions.size() - 1) {
                eventSessionTabList.add(eventSession);
                // A copy goes to the fragment because eventSessionTabList is cleared and reused
                // for the next day.
                ArrayList<EventSession> eventSessionsTab = new ArrayList<>(eventSessionTabList);
                tabAdapter.addFragment(EventSessionFragment.newInstance(eventSessionsTab), tabLabel);
                eventSessionTabList.clear();
            } else {
                EventSession nextEventSession = eventSessions.get(i + 1);
                String nextEventDate = Utils.getFormattedEventDate(nextEventSession.getStartDate(), "yyyy-MM-dd");

                eventSessionTabList.add(eventSession);
                if (!nextEventDate.equals(eventDate)) {
                    ArrayList<EventSession> eventSessionsTab = new ArrayList<>(eventSessionTabList);
                    tabAdapter.addFragment(EventSessionFragment.newInstance(eventSessionsTab), tabLabel);
                    eventSessionTabList.clear();
                }
            }
        }
    }

    /**
     * Builds one tab per tag written in a session name as "[tag]" or "[position:tag]", sorted by
     * position, followed by an "others" tab for untagged sessions.
     */
    private void setTabsByTags() {
        // The greedy group spans from the first "[" to the last "]" in the name.
        Pattern p = Pattern.compile("\\[(.*)\\]");
        Map<String, EventSessionListTag> mSessionListTag = new HashMap<>();
        ArrayList<EventSession> sessionWithoutTag = new ArrayList<>();
        for (EventSession eventSession : eventSessions) {
            String tagName;
            String eventSessionName = eventSession.getName();
            int position = Integer.MAX_VALUE;
            if (eventSessionName != null) {
                Matcher m = p.matcher(eventSessionName);
                if (m.find()) {
                    // Splits at the first colon only. "[2:Talks: Day One] Intro" gives position 2
                    // and tag "Talks: Day One"; "[Keynote] Opening" gives tag "Keynote" with no
                    // position.
                    String[] values = m.group(1).split(":", 2);
                    if (values.length > 1) {
                        try {
                            // An unparseable position leaves Integer.MAX_VALUE, the same as a tag
                            // written without one.
                            position = Integer.parseInt(values[0].trim());
                        } catch (Exception e) {
                        }
                        tagName = values[1];
                    } else {
                        tagName = values[0];
                    }

                    // The bracketed part is removed from the session's own name, so "[2:Talks]
                    // Intro" is renamed " Intro" with its leading space kept.
                    eventSessionName = eventSessionName.replace(m.group(), "");
                    eventSession.setName(eventSessionName);
                } else {
                    tagName = null;
                }
            } else {
                tagName = null;
            }

            if (tagName == null) {
                sessionWithoutTag.add(eventSession);
            } else {
                // The first session seen for a tag fixes its position; later sessions of that tag
                // only append, in server order, even if they carry another number. Tags compare as
                // exact strings, so "Talks" and " Talks" form separate tabs.
                if (!mSessionListTag.containsKey(tagName)) {
                    EventSessionListTag eventSessionListTag = new EventSessionListTag();
                    eventSessionListTag.setPosition(position);
                    eventSessionListTag.setName(tagName);

                    mSessionListTag.put(tagName, eventSessionListTag);
                }

                mSessionListTag.get(tagName).getSessions().add(eventSession);
            }
        }

        ArrayList<EventSessionListTag> eventSessionListTags = new ArrayList<>(mSessionListTag.values());
        // Ascending position, so tags without a number (Integer.MAX_VALUE) follow those with
        // non-negative numbers. Tags with equal positions keep the HashMap's iteration order,
        // which is unspecified.
        Collections.sort(eventSessionListTags, new Comparator<EventSessionListTag>() {
            @Override
            public int compare(EventSessionListTag o1, EventSessionListTag o2) {
                return o1.getPosition() - o2.getPosition();
            }
        });

        for (EventSessionListTag eventSessionListTag : eventSessionListTags) {
            tabAdapter.addFragment(EventSessionFragment.newInstance(eventSessionListTag.getSessions()), eventSessionListTag.getName());
        }

        if (sessionWithoutTag.size() > 0) {
            // The untagged tab is added last, and only when at least one session had no tag.
            tabAdapter.addFragment(EventSessionFragment.newInstance(sessionWithoutTag), getContext().getString(R.string.tags_others));
        }
    }

    @OnClick(R.id.txtMembershipRefresh)
    public void onMembershipRefresh() {

        loadEventPurchasesVendor();
    }

    /**
     * Starts the refresh chain; the vendor-connect call must succeed before purchases are read.
     */
    private void loadEventPurchasesVendor() {
        // A dialog left from an earlier tap is dismissed first so only one is showing.
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.loading));
        // Back can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        RestClientUtils.post("event-ticket-purchases/connect-vendor", null, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.d("EVENT TICKET Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode == 200) {
                    Timber.d("EVENT TICKET Fetch JSONObject response:" + response);

                    Gson gson = new Gson();
                    StatusResponse statusResponse = null;
                    try {
                        statusResponse = gson.fromJson(response, StatusResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Both the HTTP status and the status code inside the body have to be 200. Any
                    // other outcome posts the refresh event at once, which only closes the dialog
                    // and rechecks membership against whatever MainApp already holds.
                    if (statusResponse != null && statusResponse.getStatusCode() == 200) {
                        loadEventPurchases();
                    } else {
                        EventBus.getDefault().post(new RefreshMembershipEvent(true));
                    }
                } else {
                    EventBus.getDefault().post(new RefreshMembershipEvent(true));
                }
            }
        });
    }

    /**
     * Written by the purchases callback and read by the tickets callback, so loadEventTickets is
     * only called after it is set.
     */
    List<EventTicketPurchase> eventTicketPurchases;

    List<Call> reqTickets = new ArrayList<>();

    private void loadEventPurchases() {

        reqTickets.add(RestClientUtils.get("event-ticket-purchases", null, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.d("EVENT TICKET Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode == 200) {
                    Timber.d("EVENT TICKET Fetch JSONObject response:" + response);

                    Gson gson = new Gson();
                    EventTicketPurchaseResponse eventTicketPurchaseResponse = null;
                    try {
                        eventTicketPurchaseResponse = gson.fromJson(response, EventTicketPurchaseResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // A body that fails to parse or has no data ends the chain through the refresh
                    // event.
                    if (eventTicketPurchaseResponse != null && eventTicketPurchaseResponse.getData() != null) {
                        eventTicketPurchases = eventTicketPurchaseResponse.getData();
                        loadEventTickets();
                    } else {
                        EventBus.getDefault().post(new RefreshMembershipEvent(true));
                    }
                } else {
                    EventBus.getDefault().post(new RefreshMembershipEvent(true));
                }
            }
        }));
    }

    private void loadEventTickets() {

        reqTickets.add(RestClientUtils.get("event-tickets", null, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.d("EVENT TICKET Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode == 200) {
                    Timber.d("EVENT TICKET Fetch JSONObject response:" + response);

                    Gson gson = new Gson();
                    EventTicketResponse eventTicketResponse = null;
                    try {
                        eventTicketResponse = gson.fromJson(response, EventTicketResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (eventTicketResponse != null && eventTicketResponse.getData() != null) {

                        List<EventTicket> eventTickets = new ArrayList<>();
                        // Keeps each ticket once per purchase that references its id, so a ticket
                        // bought twice is listed twice and gets two access requests.
                        for (EventTicket eventTicket : eventTicketResponse.getData()) {
                            for (EventTicketPurchase eventTicketPurchase : eventTicketPurchases) {
                                if (eventTicketPurchase.getEventTicketId() == eventTicket.getId()) {
                                    eventTickets.add(eventTicket);
                                }
                            }
                        }

                        // MainApp's bought sessions are cleared and its bought tickets replaced
                        // before the per-ticket access requests add sessions back; this is skipped
                        // if the fragment has lost its context.
                        if (getContext() != null) {
                            MainApp app = (MainApp) getContext().getApplicationContext();
                            app.clearBoughtSession();
                            app.setBoughtTicket(eventTickets);
                        }

                        if (eventTickets.size() > 0) {
                            // The counters are set before any request starts, so every completion
                            // compares against the full ticket count. With no bought ticket, the
                            // chain ends at once.
                            ticketCount = eventTickets.size();
                            requestCount = 0;
                            for (EventTicket eventTicket : eventTickets) {
                                loadEventTicketAccess(eventTicket.getId());
                            }

                        } else {
                            EventBus.getDefault().post(new RefreshMembershipEvent(true));
                        }
                    } else {
                        EventBus.getDefault().post(new RefreshMembershipEvent(true));
                    }
                } else {
                    EventBus.getDefault().post(new RefreshMembershipEvent(true));
                }
            }
        }));
    }


    /**
     * Counts finished access requests, successful or not; the refresh event is posted once this
     * reaches ticketCount, for example on the third completion for three tickets.
     */
    int requestCount = 0;
    int ticketCount = 0;

    private void loadEventTicketAccess(long eventTicketId) {

        reqTickets.add(RestClientUtils.get(String.format(Locale.US, "event-tickets/%1$d/session-accesses", eventTicketId), null, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.d("EVENT TICKET Failed String, response:" + e);
                // A failure shows an alert and closes the dialog but still counts toward
                // completion, so the refresh event fires after the last request either way.
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
                requestCount++;
                if (requestCount >= ticketCount) {
                    EventBus.getDefault().post(new RefreshMembershipEvent(true));
                }
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode == 200) {
                    Timber.d("EVENT TICKET Fetch JSONObject response:" + response);

                    Gson gson = new Gson();
                    EventTicketAccessResponse eventTicketAccessResponse = null;
                    try {
                        eventTicketAccessResponse = gson.fromJson(response, EventTicketAccessResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (eventTicketAccessResponse != null && eventTicketAccessResponse.getData() != null) {
                        // This ticket's session ids are added to MainApp only while the fragment
                        // still has a context. A non-200 or unparseable response adds nothing but
                        // is still counted below.
                        if (getContext() != null) {
                            ArrayList<Long> eventSessionIds = new ArrayList<>();
                            MainApp app = (MainApp) getContext().getApplicationContext();
                            for (EventTicketAccess eventTicketAccess :  eventTicketAccessResponse.getData()) {
                                eventSessionIds.add(eventTicketAccess.getEventSessionId());
                            }

                            app.addBoughtSession(eventSessionIds);
                        }

                    }
                }
                requestCount++;
                if (requestCount >= ticketCount) {
                    EventBus.getDefault().post(new RefreshMembershipEvent(true));
                }
            }
        }));
    }

    /**
     * Default thread mode, so it runs on whichever thread posted the event. It closes the dialog,
     * rereads membership from MainApp, and hides the banner and refresh link only when the user is
     * now a member, leaving them unchanged otherwise.
     */
    @Subscribe
    public void onRefreshMembership(RefreshMembershipEvent refreshMembershipEvent) {
        Utils.dismissProgressDialog(progressDialog);
        if (refreshMembershipEvent.isRefresh()) {
            boolean isMember = false;
            if (getContext() != null &&
                    MainApp.getConfiguration() != null &&
                    MainApp.getConfiguration().getEnable() != null &&
                    MainApp.getConfiguration().getEnable().isRsvp()) {
                MainApp mainApp = ((MainApp) getContext().getApplicationContext());
                isMember = mainApp.checkMembership(event.getId());
            }


            if (isMember) {
                LayoutBanner.setVisibility(View.GONE);
            }

            if (isMember) {
                txtMembershipRefresh.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.txtBannerAction)
    public void onBannerClick() {
        // Title and URL come from the home banner configuration. A non-empty ticket URL on the
        // event takes precedence over the banner URL, while the banner title is kept.
        String pageTitleWeb = "";
        String pageUrlWeb = "";
        if (MainApp.getConfiguration() != null &&
                MainApp.getConfiguration().getBanner() != null &&
                MainApp.getConfiguration().getBanner().getHome() != null) {

            if (MainApp.getConfiguration().getBanner().getHome().getTitle() != null && MainApp.getConfiguration().getBanner().getHome().getTitle().length() > 0) {
                pageTitleWeb = MainApp.getConfiguration().getBanner().getHome().getTitle();
            }

            if (MainApp.getConfiguration().getBanner().getHome().getUrl() != null && MainApp.getConfiguration().getBanner().getHome().getUrl().length() > 0) {
                pageUrlWeb = MainApp.getConfiguration().getBanner().getHome().getUrl();
            }


        }

        if (event.getTicketUrl() != null && event.getTicketUrl().length() > 0) {
            pageUrlWeb = event.getTicketUrl();
        }

        // Without either URL the user gets an alert instead of an empty web view.
        if (pageUrlWeb.length() == 0) {
            Utils.showAlert(activity, getString(R.string.information), getString(R.string.ticketing_not_available));
            return;
        }

        Intent intentWeb = new Intent(activity, WebViewActivity.class);
        intentWeb.putExtra("event", event);
        intentWeb.putExtra("title", pageTitleWeb);
        intentWeb.putExtra("url", pageUrlWeb);
        intentWeb.putExtra("htmlData", "");
        startActivity(intentWeb);
    }

    /**
     * Runs on the main thread and, when the event asks for it, takes the same path as tapping the
     * banner action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMembershipPopupEvent(MembershipPopupEvent popupEvent) {
        if (popupEvent.isExecute()) {
            onBannerClick();
        }
    }

}
