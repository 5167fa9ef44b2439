/*
 * Builds the home screen: a tab strip over a view pager with one tab per event category fetched
 * from the server, plus a header bar with the user's photo and a notification icon. On create it
 * binds views, registers on the event bus, wires the pager, shows the profile picture, then
 * requests categories. Only after a 200 category reply does it request the user's joined events
 * and store them on the application object, and that second request normally closes the progress
 * dialog. On resume it refreshes the unread-notification icon from the local database and consumes
 * any pending notification URL saved in preferences. Bus events either reload the header or switch
 * the icon between its read and unread images.
 */
package com.dorsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.FragmentPagerItemAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventCategory;
import com.dorsalia.data.EventCategoryResponse;
import com.dorsalia.data.EventResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.NotificationData;
import com.dorsalia.data.UserData;
import com.dorsalia.event.MainLoadEvent;
import com.dorsalia.event.NotificationReadEvent;
import com.dorsalia.fragment.EventCategoryFragment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.NotificationUtils;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

import timber.log.Timber;

public class MainActivity extends BaseActivity  {
    
    @BindView(R.id.LayoutBar) ViewGroup LayoutBar;
    @BindView(R.id.imgUser) ImageView imgUser;
    @BindView(R.id.imgNotif) ImageView imgNotif;
    @BindView(R.id.tabs) PagerSlidingTabStrip tabs;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.scrollable_layout) ScrollableLayout mScrollableLayout;
    
    /**
     * Holds one fragment per category tab; it starts empty and is filled in the category callback,
     * so the pager shows no pages until that reply arrives.
     */
    FragmentPagerItemAdapter tabAdapter;

    /**
     * Categories from the latest successful reply; cleared before each parse, and the tabs are
     * built from it.
     */
    private ArrayList<EventCategory> categories = new ArrayList<>();

    /**
     * Shared by both network requests: opened in loadCategoriesData and dismissed by whichever
     * callback ends the chain, either a category failure or any outcome of the joined-events
     * request.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; the two @Subscribe methods below receive posts
        // only while registered.
        EventBus.getDefault().register(this);

        // initView must run before loadCategoriesData, because the category callback adds
        // fragments to tabAdapter, which initView creates.
        initView();
        loadData();
        loadCategoriesData();
    }

    private void initView() {
        tabAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager());

        viewPager.setAdapter(tabAdapter);
        tabs.setViewPager(viewPager);

        // The scrollable header asks this delegate whether the content can still scroll. It
        // forwards to the adapter with the current pager page, so direction -1 on page 2 becomes
        // tabAdapter.canScrollVertically(2, -1). It returns false while the adapter is null.
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                int current = viewPager != null ? viewPager.getCurrentItem() : 0;
                return tabAdapter != null && tabAdapter.canScrollVertically(current, direction);
            }
        });
    }

    private void loadCategoriesData() {
        progressDialog = ProgressDialog.show(MainActivity.this, "", getString(R.string.loading));
        // Back can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> params = new HashMap<>();
        // Asks the server for up to 99999 categories in a single reply.
        params.put("limit", "99999");

        RestClientUtils.get("event-categories", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT CATEGORIES Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int code, String json) {
                if (code == 200) {
                    Timber.i("EVENT CATEGORIES Fetch JSONObject response:" + json);

                    if (categories != null) {
                        categories.clear();
                    }

                    Gson gson= new Gson();
                    ArrayList<EventCategory> responseData = new ArrayList<>();

                    // If parsing throws, the stack trace is printed and responseData stays empty,
                    // so no tabs are added but loadEventJoined still runs.
                    try {
                        EventCategoryResponse response = gson.fromJson(json, EventCategoryResponse.class);
                        responseData = new ArrayList<>(response.getData());
                        categories.addAll(responseData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Tabs are added only when the reply held at least one category; both the
                    // strip and the adapter are notified so titles and pages stay in step.
                    if (responseData.size() > 0) {
                        for (EventCategory category : categories) {
                            tabAdapter.addFragment(EventCategoryFragment.newInstance(category), category.getName());
                        }

                        tabs.notifyDataSetChanged();
                        tabAdapter.notifyDataSetChanged();
                    }

                    // The progress dialog stays open here; loadEventJoined dismisses it when its
                    // own request ends.
                    loadEventJoined();
                }
                else {
                    // Any non-200 code ends the chain: joined events are not requested, an alert
                    // is shown and the dialog is closed.
                    Timber.e("EVENT CATEGORIES Failed JSON, code:"+ code +", response:" + json);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    private void loadEventJoined() {
        // Builds a path such as users/42/events from the current user id; %1$d needs an integral
        // number, otherwise String.format throws.
        String url = String.format("users/%1$d/events", MainApp.getCurrentUserId());

        RestClientUtils.get(url, null, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure shows no alert, and the stored user events are left as they were.
                Timber.e("EVENT Failed String, response:" + e);
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int code, String json) {
                if (code == 200) {
                    Timber.i("EVENT Fetch JSONObject response:" + json);

                    Gson gson= new Gson();
                    ArrayList<Event> eventList = new ArrayList<>();

                    // If parsing throws, eventList stays empty, so the application's user events
                    // are replaced by an empty list rather than kept.
                    try {
                        EventResponse response = gson.fromJson(json, EventResponse.class);
                        eventList = new ArrayList<>(response.getData());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    Utils.dismissProgressDialog(progressDialog);

                    MainApp app = (MainApp) getApplication();
                    // Replaces whatever list the application object held before.
                    app.setUserEvents(eventList);
                }
                else {
                    Timber.e("EVENT Failed JSON, code:"+ code +", response:" + json);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    private void loadData() {
        // Stays empty when any link of the getter chain below is null, because the resulting
        // exception is caught and ignored.
        String photo = "";

        UserData user = MainApp.getUserData();

        try {
            photo = user.getProfile().getData().getProfilePictureUrl();
        }
        catch (Exception e) {
            // no profile picture available, keep it empty
        }

        // Glide is given the application context rather than this activity, so the load follows
        // the application's lifecycle.
        Glide.with(MainApp.getInstance()).load(photo).into(imgUser);

        // The header bar is shown only for a non-empty user token.
        if (MainApp.getUserToken().length() > 0) {
            LayoutBar.setVisibility(View.VISIBLE);
        }
        else {
            LayoutBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both checks run on every resume, so coming back from the notification screen or from the
        // background picks up changes.
        checkUnreadNotification();
        checkNotificationUrl();
    }

    private void checkUnreadNotification() {
        // Any row whose is_new equals 1 switches the icon to its unread image; no such row
        // restores the plain one.
        ArrayList<NotificationData> list = (ArrayList<NotificationData>) Select.from(NotificationData.class)
                .where(Condition.prop("is_new").eq("1"))
                .list();

        if (list.size() > 0) {
            imgNotif.setImageResource(R.mipmap.ic_notif_grey_new);
        }
        else {
            imgNotif.setImageResource(R.mipmap.ic_notif_grey);
        }
    }

    private void checkNotificationUrl() {
        // A URL stored under NOTIFICATION_URL is handled once: it is parsed, then overwritten with
        // an empty string so the next resume skips it.
        String url = Utils.loadPrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL");

        if (url.length() > 0) {
            NotificationUtils notificationUtils = new NotificationUtils(activity);
            notificationUtils.parseNotificationURL(url);

            Utils.savePrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL", "");
        }
    }

    /*-- ACTION --*/

    @OnClick({R.id.imgUser, R.id.imgNotif, R.id.imgSearch})
    public void onAction(View view) {
        // Each icon opens its own screen, chosen by the clicked view's id.
        switch (view.getId()) {
            case R.id.imgUser: {
                Intent intent = new Intent(activity, ProfileActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.imgNotif: {
                Intent intent = new Intent(activity, NotificationActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /*-- EVENT --*/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEvent(MainLoadEvent event) {
        // Only posts with the refresh flag set reload the header; a false flag is ignored.
        boolean isRefresh = event.getIsRefresh();

        if (isRefresh) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationReadEvent(NotificationReadEvent event) {
        // A true flag, as posted by NotificationActivity after marking everything read, restores
        // the plain icon; false shows the unread one, without a database query.
        boolean isRead = event.getIsRead();

        if (isRead) {
           imgNotif.setImageResource(R.mipmap.ic_notif_grey);
        }
        else {
           imgNotif.setImageResource(R.mipmap.ic_notif_grey_new);
        }
    }
}
