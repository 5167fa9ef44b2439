/*
 * Shows a three-page intro carousel with a dot indicator and a start button that appears on the
 * last page, then opens either the main screen or, in standalone mode, the login screen. When an
 * EventJoinEvent with its join flag set arrives on the EventBus, it runs a chain of REST calls.
 * loadEvent fetches the configured event into the shared event field. checkEventJoined then
 * fetches the user's events, stores them in MainApp, and either goEventPage opens the agenda or
 * doJoinEvent posts an attendance and restarts the chain with loadEvent. One progressDialog field
 * serves every step, and each step dismisses the previous dialog before showing its own.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.Event;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.data.EventResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.event.EventJoinEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.utils.ViewPageTransformer;
import com.dorsalia.view.ProgressDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class IntroActivity extends BaseActivity  {

    /**
     * Page count shared by the adapter, the dot array and the last-page test; layouts must hold
     * exactly this many entries, since getCount returns it and instantiateItem indexes layouts by
     * position.
     */
    public static final int NUM_PAGES = 3;

    /**
     * view binding
     */
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.pagerIndicator)
    LinearLayout pagerIndicator;

    @BindView(R.id.btnStartDiscover)
    Button btnStartDiscover;


    /**
     * One dot per page, filled in setupPageIndicator; onPageSelected indexes it by page position.
     */
    private ImageView[] dots;

    private IntroViewPagerAdapter mIntroViewPagerAdapter;
    /**
     * Layout resources for pages 0 to 2, in display order.
     */
    private int[] layouts;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the content is laid out behind the status bar, and
        // changeStatusBarColor then makes that bar transparent so the intro fills the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy; onJoinEvent is called only in between.
        EventBus.getDefault().register(this);

        initView();
    }

    private void initView(){

        layouts = new int[]{
                R.layout.layout_intro_1,
                R.layout.layout_intro_2,
                R.layout.layout_intro_3};

        mIntroViewPagerAdapter = new IntroViewPagerAdapter();
        viewPager.setAdapter(mIntroViewPagerAdapter);
        // The first argument asks the pager to draw pages in reverse order while the fade
        // transform runs.
        viewPager.setPageTransformer(true, new ViewPageTransformer(ViewPageTransformer.TransformType.FADE));
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        viewPager.setCurrentItem(0);
        setupPageIndicator();

        changeStatusBarColor();

        // Each level of the configuration is null-checked; the button keeps its layout text unless
        // a non-empty start-discovering label is configured.
        if(MainApp.getConfiguration() != null && MainApp.getConfiguration().getLabel() != null
                && MainApp.getConfiguration().getLabel().getStartDiscovering() !=null
                && MainApp.getConfiguration().getLabel().getStartDiscovering().length()>0 )
            btnStartDiscover.setText(MainApp.getConfiguration().getLabel().getStartDiscovering());
    }

    /**
     * Builds NUM_PAGES dots inside pagerIndicator, all unselected except the first, matching the
     * pager's starting item 0.
     */
    private void setupPageIndicator() {
        dots = new ImageView[NUM_PAGES];

        for (int i = 0; i < NUM_PAGES; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_selected_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 3 dp on each side, so neighbouring dots end up 6 dp apart, because LinearLayout
            // margins add up rather than overlap.
            params.setMargins(Utils.dpToPx(activity,3), 0, Utils.dpToPx(activity,3), 0);
            pagerIndicator.addView(dots[i], params);
        }

        dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selected_dot));
    }

    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * In standalone mode the login screen opens with isJoinEvent set, and this activity is not
     * finished, so it stays on the back stack and stays registered for onJoinEvent; otherwise
     * MainActivity replaces it.
     */
    private void launchMainScreen() {
        if(MainApp.isStandaloneApp()) {
            Intent intent = new Intent(activity, IntroLoginActivity.class);
            intent.putExtra("isJoinEvent", true);
            startActivity(intent);
        } else {
            startActivity(new Intent(activity, MainActivity.class));
            finish();
        }
    }

    @OnClick(R.id.btnStartDiscover)
    public void onStartDiscover(Button button){
        launchMainScreen();
    }

    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Resets every dot before marking the selected one, so exactly one dot shows as
            // selected.
            for (int i = 0; i < NUM_PAGES; i++) {
                dots[i].setImageDrawable(ContextCompat.getDrawable(IntroActivity.this, R.drawable.non_selected_dot));
            }

            dots[position].setImageDrawable(ContextCompat.getDrawable(IntroActivity.this, R.drawable.selected_dot));

            // Only the last page shows the button: with NUM_PAGES 3, position 2 gives 2 + 1 == 3.
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            if (position + 1 == NUM_PAGES) {
                btnStartDiscover.setVisibility(View.VISIBLE);
            } else {
                btnStartDiscover.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * setStatusBarColor exists only from API 21, hence the version check; the flag lets the window
     * draw the bar background so the transparent colour takes effect.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * View pager adapter
     */
    public class IntroViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        /**
         * Inflates the page's layout without attaching it, adds it to the container itself, and
         * returns the view as the page key; isViewFromObject relies on this by comparing identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instantiateItem added, since that view is the key object.
            View view = (View) object;
            container.removeView(view);
        }
    }

    /**
     * Shared by loadEvent and doJoinEvent; it is null before the first load, and onDestroy passes
     * it to Utils.dismissProgressDialog in either state.
     */
    ProgressDialog progressDialog;

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; any progress dialog still showing is dismissed
        // before the activity is destroyed.
        EventBus.getDefault().unregister(this);
        Utils.dismissProgressDialog(progressDialog);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so dialogs can be shown directly. Ignored unless the join flag
     * is set; when the join came from login, a non-cancelable confirmation comes first and its
     * button starts loadEvent, otherwise loadEvent starts at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinEvent(EventJoinEvent event){

        if(event.getIsJoin()){
            if(event.getIsFromLogin()){
                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getString(R.string.yay));
                alertDialog.setMessage(getString(R.string.login_success_event));
                alertDialog.setButton(getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loadEvent();
                    }
                });

                alertDialog.show();

            } else {
                loadEvent();
            }
        }
    }

    /**
     * First step of the join chain: fetches the configured event with its survey and review preset
     * questions and answers included, stores it in event, then hands its id to checkEventJoined.
     */
    private void loadEvent() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("include", "surveyPresetQuestions.answers,reviewPresetQuestions.answers");

        // Locale.US keeps the id in ASCII digits whatever the device locale; an event id of 42
        // gives the path events/42.
        RestClientUtils.get(String.format(Locale.US, "events/%1$d", MainApp.getConfigEventId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                Timber.e("EVENT Failed String, response:" + exception);
                Utils.dismissProgressDialog(progressDialog);

                // A network failure is shown; the load is not started again.
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if(code == 200){
                    Timber.i("EVENT Fetch JSONObject response:" + response);
                    Gson gson = new Gson();
                    try{
                        EventDetailResponse eventDetailResponse = gson.fromJson(response, EventDetailResponse.class);
                        // On a parse exception event keeps its previous value; only a null event
                        // leads to the error alert below.
                        event = eventDetailResponse.getData();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    Utils.dismissProgressDialog(progressDialog);
                    if (event != null) {
                        checkEventJoined(event.getId());
                    } else {
                        Utils.showAlert(activity, "", getString(R.string.error));
                    }
                } else {
                    Timber.e("EVENT Failed JSON, code:" + code + ", response:" + response);
                    Utils.dismissProgressDialog(progressDialog);
                    Utils.showAlert(activity, "", getString(R.string.error));
                }
            }
        });
    }

    /**
     * Second step: fetches the current user's events, stores them in MainApp, and asks MainApp
     * whether eventId is among them to choose between opening the event and joining it.
     */
    private void checkEventJoined(long eventId) {
        RestClientUtils.get(String.format(Locale.US, "users/%1$d/events", MainApp.getCurrentUserId()), null, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                Timber.e("EVENT Failed String, response:" + exception);

                // On failure the activity closes, and the progress dialog is dismissed in
                // onDestroy.
                finish();
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if(code == 200){
                    Timber.i("EVENT Fetch JSONObject response:" + response);
                    Gson gson = new Gson();
                    // Starts empty so that an exception while parsing still stores an empty list
                    // rather than null.
                    ArrayList<Event> eventList = new ArrayList<>();
                    try{
                        EventResponse eventResponse = gson.fromJson(response, EventResponse.class);
                        eventList = new ArrayList<>(eventResponse.getData());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    Utils.dismissProgressDialog(progressDialog);

                    MainApp applicationClass = (MainApp) getApplication();
                    applicationClass.setUserEvents(eventList);

                    if(applicationClass.isJoinEvent(eventId)) {
                        goEventPage();
                    } else {
                        doJoinEvent();
                    }


                } else {
                    Timber.e("EVENT Failed JSON, code:" + code + ", response:" + response);

                    finish();
                }
            }
        });
    }

    /**
     * Posts an attendance for the current event and user as form fields. On 200 or 201 it reloads
     * the event, which checks membership again and then opens the event page; otherwise it shows an
     * alert.
     */
    private void doJoinEvent() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // event is non-null here, because doJoinEvent is reached only through checkEventJoined,
        // which loadEvent calls only after a non-null event. Both ids are sent as decimal strings.
        MultipartBody body =
                new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("eventId", String.valueOf(event.getId()))
                        .addFormDataPart("userId", String.valueOf(MainApp.getCurrentUserId()))
                        .build();

        RestClientUtils.post(activity, "event-attendances", body, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                Timber.e("JOIN EVENT Failed String, response:" + exception);
                Utils.dismissProgressDialog(progressDialog);

                // A network failure is shown; the post is not repeated.
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
            }

            @Override
            public void onResponse(Call call, int code, String response) {
                if(code == 200 || code == 201) {
                    Timber.i("JOIN EVENT Fetch JSONObject response:" + response);
                    Utils.dismissProgressDialog(progressDialog);

                    // Reloading runs the whole chain again so checkEventJoined sees the new
                    // attendance; if isJoinEvent still reports false, doJoinEvent runs again.
                    loadEvent();
                } else {
                    Timber.e("JOIN EVENT Failed JSON, code:" + code + ", response:" + response);
                    Utils.dismissProgressDialog(progressDialog);

                    Utils.showAlert(activity, "", getString(R.string.error));
                }
            }
        });
    }

    /**
     * Passes the loaded event to AgendaActivity and finishes, ending the intro flow.
     */
    private void goEventPage() {
        Intent intent = new Intent(activity, AgendaActivity.class);
        intent.putExtra("event", event);
        startActivity(intent);

        finish();
    }

    /**
     * Most recently loaded event, written by loadEvent and read by doJoinEvent and goEventPage;
     * null until the first successful load.
     */
    Event event;
}
