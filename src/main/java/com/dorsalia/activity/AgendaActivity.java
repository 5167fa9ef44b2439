/*
 * Runs an event's agenda screen, where a sliding side menu switches the main content between
 * fragments for general info, speakers, attendees, floor plan, photo gallery and review, and a
 * seventh entry opens an external link in a web view. On creation it takes the event from the
 * intent and styles and labels the menu from the app configuration. It then sends REST requests
 * that reveal optional menu entries and fetch the full event, whose survey questions can lead to a
 * non-cancelable survey prompt. The event field is read by nearly every step and is replaced when
 * the detail request succeeds. EventBus messages keep the session list, the bookmark icon and the
 * notification icon current. The activity also uploads picked photos to the event gallery and
 * posts the survey dialog's answers, one request per question.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.ConfigurationPromoApp;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionBookmark;
import com.dorsalia.data.FloorPlanResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.NotificationData;
import com.dorsalia.data.PerformerResponse;
import com.dorsalia.data.SurveyAnswer;
import com.dorsalia.data.SurveyPreset;
import com.dorsalia.data.SurveyUserAnswerResponse;
import com.dorsalia.data.UserData;
import com.dorsalia.dialog.MembershipDialog;
import com.dorsalia.dialog.SurveyDialog;
import com.dorsalia.event.EventSessionLoadEvent;
import com.dorsalia.event.GalleryLoadEvent;
import com.dorsalia.event.NotificationReadEvent;
import com.dorsalia.fragment.AgendaAttendanceFBFragment;
import com.dorsalia.fragment.AgendaAttendanceFragment;
import com.dorsalia.fragment.AgendaFloorPlanFragment;
import com.dorsalia.fragment.AgendaInfoFragment;
import com.dorsalia.fragment.AgendaPerformerFragment;
import com.dorsalia.fragment.AgendaPhotoGalleryFragment;
import com.dorsalia.fragment.AgendaReviewFragment;
import com.dorsalia.fragment.BaseFragment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.NotificationUtils;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements the image picker's result callback and the survey dialog's listener, so picked photos
 * and survey input both come back into this activity's methods.
 */
public class AgendaActivity extends BaseEventActivity implements IPickResult, SurveyDialog.DialogListener {

    /**
     * Holds the side menu; openMenuToggle, onBackPressed and selectPage open or close it.
     */
    @BindView(R.id.SlidingPanel)
    SlidingPaneLayout mSlidingPanel;

    @BindView(R.id.LayoutSideMenu)
    ViewGroup LayoutSideMenu;
    @BindView(R.id.LayoutPromoApp)
    ViewGroup LayoutPromoApp;
    @BindView(R.id.LayoutToolbar)
    ViewGroup LayoutToolbar;
    @BindView(R.id.LayoutToolbarFull)
    ViewGroup LayoutToolbarFull;

    @BindView(R.id.imgSideMenu)
    ImageView imgSideMenu;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.imgUser)
    ImageView imgUser;
    @BindView(R.id.imgEvent)
    ImageView imgEvent;
    @BindView(R.id.imgBottom)
    ImageView imgBottom;
    @BindView(R.id.imgNotif)
    ImageView imgNotif;
    @BindView(R.id.imgMessage)
    ImageView imgMessage;
    @BindView(R.id.imgBookmark)
    ImageView imgBookmark;
    @BindView(R.id.imgCamera)
    ImageView imgCamera;

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtGeneralInfo)
    TextView txtGeneralInfo;
    @BindView(R.id.txtSpeakerList)
    TextView txtSpeakerList;
    @BindView(R.id.txtAttendeesList)
    TextView txtAttendeesList;
    @BindView(R.id.txtFloorPlan)
    TextView txtFloorPlan;
    @BindView(R.id.txtPhotoGallery)
    TextView txtPhotoGallery;
    @BindView(R.id.txtFeedback)
    TextView txtFeedback;
    @BindView(R.id.txtExternalLink)
    TextView txtExternalLink;
    @BindView(R.id.txtBackLabel)
    TextView txtBackLabel;

    /**
     * Shared by the photo upload and the survey submission; each flow dismisses any earlier dialog
     * before it shows its own.
     */
    ProgressDialog progressDialog;
    UserData userData;
    /**
     * Last position passed to selectPage, starting at -1 so that the first call always counts as a
     * page change and installs a fragment.
     */
    int sideMenuSelected = -1;
    /**
     * Set only by onBack and never reset, so after one tap on the back control, later back presses
     * also skip closing the pane.
     */
    boolean isForceBack = false;
    /**
     * True when the configured sidebar background is "image"; this decides whether the side menu
     * shows an image or a theme-colored background with the banner and bottom logo.
     */
    boolean sidebarBackgroundImage = false;

    /**
     * Sessions reported through EventSessionLoadEvent; empty until the first such event arrives,
     * then passed to the forum screen and scanned for the user's bookmarks.
     */
    private ArrayList<EventSession> eventSessions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda);
        ButterKnife.bind(AgendaActivity.this);
        // Pairs with the unregister in onDestroy; the @Subscribe handlers below receive nothing
        // before this call.
        EventBus.getDefault().register(this);


        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Every later step reads ids, URLs and colors from the event field, so it has to be
            // set before initView and loadData run.
            event = bundle.getParcelable("event");
        }

        // Order matters: initView hides the optional menu entries first, and loadData then shows
        // the allowed ones and starts the network checks that may reveal more.
        initView();
        loadData();
        showPopup();
    }

    /**
     * Shows the membership dialog only right after a login; the flag is cleared before the dialog
     * opens, so recreating this activity does not show it again.
     */
    private void showPopup() {
        if (MainApp.isJustLogin()) {
            MainApp.setJustLogin(false);
            MembershipDialog.newInstance(((MainApp) getApplication()).checkMembership(event.getId())).show(getSupportFragmentManager(), MembershipDialog.class.getCanonicalName());

        }
    }

    private void initView() {
        // All three callbacks are empty, so the pane's position changes trigger no extra work.
        SlidingPaneLayout.PanelSlideListener panelslideListener = new SlidingPaneLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelOpened(View panel) {
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        };

        // One text color for every menu label and the toolbar title: the configured UI text color
        // when configuration and UI settings exist, otherwise white.
        int defaultColor;
        if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getUiSettings() != null) {
            defaultColor = Color.parseColor(MainApp.getConfiguration().getUiSettings().getTextColor());
        } else {
            defaultColor = ContextCompat.getColor(this, android.R.color.white);
        }

        txtGeneralInfo.setTextColor(defaultColor);
        txtFloorPlan.setTextColor(defaultColor);
        txtSpeakerList.setTextColor(defaultColor);
        txtPhotoGallery.setTextColor(defaultColor);
        txtAttendeesList.setTextColor(defaultColor);
        txtFeedback.setTextColor(defaultColor);
        txtExternalLink.setTextColor(defaultColor);
        txtBackLabel.setTextColor(defaultColor);
        txtToolbarTitle.setTextColor(defaultColor);


        mSlidingPanel.setPanelSlideListener(panelslideListener);
        // A parallax distance of 100 pixels makes the content shift slightly as the pane slides,
        // and the transparent fade color keeps it from being dimmed.
        mSlidingPanel.setParallaxDistance(100);
        mSlidingPanel.setSliderFadeColor(ContextCompat.getColor(this, android.R.color.transparent));

        // These five entries start hidden; only general info and the photo gallery are always
        // visible, and loadData or the floor plan and performer checks show the others later.
        txtAttendeesList.setVisibility(View.GONE);
        txtSpeakerList.setVisibility(View.GONE);
        txtFloorPlan.setVisibility(View.GONE);
        txtFeedback.setVisibility(View.GONE);
        txtExternalLink.setVisibility(View.GONE);


        // A configured label replaces a menu entry's text only when it is non-null and non-empty;
        // otherwise the layout's default text stays.
        if (MainApp.getConfiguration() != null) {
            if (MainApp.getConfiguration().getLabel() != null) {
                if (MainApp.getConfiguration().getLabel().getGeneralInfo() != null && MainApp.getConfiguration().getLabel().getGeneralInfo().length() > 0) {
                    txtGeneralInfo.setText(MainApp.getConfiguration().getLabel().getGeneralInfo());
                }
                if (MainApp.getConfiguration().getLabel().getSpeakersList() != null && MainApp.getConfiguration().getLabel().getSpeakersList().length() > 0) {
                    txtSpeakerList.setText(MainApp.getConfiguration().getLabel().getSpeakersList());
                }
                if (MainApp.getConfiguration().getLabel().getAttendeesList() != null && MainApp.getConfiguration().getLabel().getAttendeesList().length() > 0) {
                    txtAttendeesList.setText(MainApp.getConfiguration().getLabel().getAttendeesList());
                }
                if (MainApp.getConfiguration().getLabel().getFloorPlan() != null && MainApp.getConfiguration().getLabel().getFloorPlan().length() > 0) {
                    txtFloorPlan.setText(MainApp.getConfiguration().getLabel().getFloorPlan());
                }
                if (MainApp.getConfiguration().getLabel().getPhotoGallery() != null && MainApp.getConfiguration().getLabel().getPhotoGallery().length() > 0) {
                    txtPhotoGallery.setText(MainApp.getConfiguration().getLabel().getPhotoGallery());
                }
                if (MainApp.getConfiguration().getLabel().getFeedback() != null && MainApp.getConfiguration().getLabel().getFeedback().length() > 0) {
                    txtFeedback.setText(MainApp.getConfiguration().getLabel().getFeedback());
                }
                if (MainApp.getConfiguration().getLabel().getExternalLink() != null && MainApp.getConfiguration().getLabel().getExternalLink().length() > 0) {
                    txtExternalLink.setText(MainApp.getConfiguration().getLabel().getExternalLink());
                }
            }
        }

        if (MainApp.getConfiguration() != null) {
            if (MainApp.getConfiguration().getPromoApp() != null) {
                // Adds one tappable text row per promo app entry, in configuration order, to
                // LayoutPromoApp.
                for (final ConfigurationPromoApp promoApp : MainApp.getConfiguration().getPromoApp()) {
                    TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.text_promo_app, null, false);
                    textView.setText(promoApp.getLabel());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the store page for the entry's package name, then toggles the
                            // pane so the side menu closes when it was open.
                            Utils.openAppStore(activity, promoApp.getPackageName());
                            openMenuToggle();
                        }
                    });
                    LayoutPromoApp.addView(textView);
                }
            }
        }

        // A standalone build has no screen to go back to, so the back arrow and its label are
        // hidden.
        if (MainApp.isStandaloneApp()) {
            imgBack.setVisibility(View.GONE);
            txtBackLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the side menu header, applies the event's theme color, installs the first page, starts
     * the event detail request and decides which optional menu entries to show.
     */
    private void loadData() {
        userData = MainApp.getUserData();

        if (MainApp.getConfiguration().getUiSettings().getSidebar() != null)
            sidebarBackgroundImage = "image".equals(MainApp.getConfiguration().getUiSettings().getSidebar().getBackground());
        // If any link from userData to the picture URL is missing, the exception is swallowed and
        // profileUrl stays empty, so Glide is given an empty string and the name may be left unset
        // too.
        String profileUrl = "";
        try {
            String name = userData.getFirstName() + " " + userData.getLastName();
            txtName.setText(name);
            profileUrl = userData.getProfile().getData().getProfilePictureUrl();
        } catch (Exception e) {
        }
        Glide.with(MainApp.getInstance()).load(profileUrl).into(imgUser);
        // With an image sidebar the banner and bottom logo are not loaded, since the side menu
        // then shows the side_nav image instead.
        if (!sidebarBackgroundImage) {
            Glide.with(MainApp.getInstance()).load(event.getBannerUrl()).into(imgEvent);
            Glide.with(MainApp.getInstance()).load(event.getSideNavigationLogoUrl()).into(imgBottom);
        }
        Glide.with(MainApp.getInstance()).load(event.getTopNavigationLogoUrl()).into(imgLogo);

        try {
            // A theme color that fails to parse skips the whole block, leaving the side menu and
            // toolbar with their layout backgrounds.
            int color = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
            if (sidebarBackgroundImage) {
                imgSideMenu.setImageResource(R.mipmap.side_nav);
            } else {
                imgSideMenu.setVisibility(View.GONE);
                LayoutSideMenu.setBackgroundColor(color);
            }
            LayoutToolbar.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // default page
        selectPage(1);
        // selectPage(1) just above installs the general info fragment and, because isSlidingPage
        // defaults to true, also toggles the pane; loadEvent then asks the server for the full
        // event.
        loadEvent();

        // Every optional entry is allowed by default, so a missing configuration or enable block
        // shows them all, subject to the server checks below.
        boolean showAttendess = true;
        boolean showFloorPlan = true;
        boolean showPerformers = true;
        boolean showFeedback = true;
        boolean showExternalLink = true;
        if (MainApp.getConfiguration() != null) {
            if (MainApp.getConfiguration().getEnable() != null) {
                showAttendess = MainApp.getConfiguration().getEnable().isAttendeesList();
                showFloorPlan = MainApp.getConfiguration().getEnable().isFloorPlan();
                showPerformers = MainApp.getConfiguration().getEnable().isSpeakersList();
                showFeedback = MainApp.getConfiguration().getEnable().isFeedback();
                // The external link entry depends on the configured URL passing Utils.isValidUrl
                // instead of a plain on/off flag.
                showExternalLink = Utils.isValidUrl(MainApp.getConfiguration().getEnable().getExternalLink());
            }
        }

        if (showAttendess) {
            txtAttendeesList.setVisibility(View.VISIBLE);
        }

        // Floor plan and speakers need both the configuration flag and a non-empty list on the
        // server, so their entries stay hidden until the request answers.
        if (showFloorPlan) {
            checkFloorPlan();
        }

        if (showPerformers) {
            checkPerformer();
        }

        if (showFeedback) {
            txtFeedback.setVisibility(View.VISIBLE);
        }

        if (showExternalLink) {
            txtExternalLink.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for the event's floor plans with a very large limit and reads only the pagination
     * total; the menu entry appears only when that total is above zero.
     */
    private void checkFloorPlan() {
        HashMap<String, String> params = new HashMap();
        params.put("eventId", String.valueOf(event.getId()));
        params.put("limit", "99999");
        RestClientUtils.get("event-floor-plans", params, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("FLOOR PLAN Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("FLOOR PLAN Fetch JSONObject response:" + response);
                    final Gson gson = new Gson();
                    // Starts at -1 so a body that cannot be parsed, or lacks meta or pagination,
                    // leaves the entry hidden.
                    long total = -1;
                    try {
                        FloorPlanResponse floorPlanResponse = gson.fromJson(response, FloorPlanResponse.class);
                        total = floorPlanResponse.getMeta().getPagination().getTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (total > 0) {
                        txtFloorPlan.setVisibility(View.VISIBLE);
                    }
                } else {
                    Timber.e("FLOOR PLAN Failed JSON, code:" + statusCode + ", response:" + response);
                }
            }
        });
    }

    /**
     * Same check as checkFloorPlan for the event's performers sorted by name: the speakers entry
     * appears only when the returned pagination total is above zero.
     */
    private void checkPerformer() {
        HashMap<String, String> params = new HashMap();
        params.put("sort", "name");
        params.put("limit", "99999");
        RestClientUtils.get(String.format("events/%1$d/performers", event.getId()), params, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("PERFORMER Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("PERFORMER Fetch JSONObject response:" + response);
                    final Gson gson = new Gson();
                    long total = -1;
                    try {
                        PerformerResponse performerResponse = gson.fromJson(response, PerformerResponse.class);
                        total = performerResponse.getMeta().getPagination().getTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (total > 0) {
                        txtSpeakerList.setVisibility(View.VISIBLE);
                    }
                } else {
                    Timber.e("PERFORMER Failed JSON, code:" + statusCode + ", response:" + response);
                }
            }
        });
    }

    /**
     * Fetches the full event with its survey and review preset questions and their answers
     * embedded, which showSurvey and the survey submission read later.
     */
    private void loadEvent() {
        HashMap<String, String> params = new HashMap();
        params.put("include", "surveyPresetQuestions.answers,reviewPresetQuestions.answers");
        RestClientUtils.get(String.format("events/%1$d", event.getId()), params, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT Fetch JSONObject response:" + response);
                    final Gson gson = new Gson();
                    try {
                        EventDetailResponse eventDetailResponse = gson.fromJson(response, EventDetailResponse.class);
                        // Replaces the intent's event with the detailed one; if parsing throws,
                        // the old event stays and the survey check below still runs with it.
                        event = eventDetailResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs only after a 200 response, so on the first launch the survey prompt
                    // depends on the event detail request succeeding.
                    checkUserSurvey();
                } else {
                    Timber.e("EVENT Failed JSON, code:" + statusCode + ", response:" + response);
                }
            }
        });
    }

    /**
     * Shows the survey prompt when surveys are enabled and the server reports no stored answer
     * from this user for this event.
     */
    private void checkUserSurvey() {
        if (MainApp.getConfiguration() != null) {
            if (MainApp.getConfiguration().getEnable() != null) {
                boolean showSurvey = MainApp.getConfiguration().getEnable().isSurvey();
                if (showSurvey) {
                    HashMap<String, String> params = new HashMap();
                    params.put("eventId", String.valueOf(event.getId()));
                    params.put("sort", "eventSurveyPresetQuestionAnswerId");
                    // Only the total matters, so one row is enough to tell whether the user has
                    // answered before.
                    params.put("limit", "1");
                    RestClientUtils.get("event-survey-user-answers", params, new HttpCallback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Timber.e("EVENT SURVEY USER Failed String, response:" + e);
                            // A network failure counts as not answered, so the prompt appears
                            // rather than being skipped.
                            showSurvey();
                        }

                        @Override
                        public void onResponse(Call call, int statusCode, String response) {
                            if (statusCode == HttpURLConnection.HTTP_OK) {
                                Timber.i("EVENT SURVEY USER Fetch JSONObject response:" + response);
                                final Gson gson = new Gson();
                                // Starts at 0, so a body that cannot be parsed also leads to
                                // showSurvey.
                                long total = 0;
                                try {
                                    SurveyUserAnswerResponse surveyUserAnswerResponse = gson.fromJson(response, SurveyUserAnswerResponse.class);
                                    total = surveyUserAnswerResponse.getMeta().getPagination().getTotal();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (total <= 0) {
                                    showSurvey();
                                }
                            } else {
                                Timber.e("EVENT SURVEY USER Failed JSON, code:" + statusCode + ", response:" + response);
                                showSurvey();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens a non-cancelable prompt only when the event carries at least one survey question; its
     * Start button opens the SurveyDialog fragment.
     */
    private void showSurvey() {
        if (event.getSurveyPresetQuestions() != null) {
            if (event.getSurveyPresetQuestions().getData().size() > 0) {
                // Dismissing any earlier prompt keeps repeated survey checks, one per resume, from
                // stacking several dialogs.
                if (surveyDialog != null) {
                    surveyDialog.dismiss();
                }
                surveyDialog = new AlertDialog.Builder(activity).create();
                surveyDialog.setTitle(getString(R.string.hang_on));
                surveyDialog.setMessage(getString(R.string.hang_on_desc));
                // Neither the back key nor a touch outside closes the prompt, so Start is its only
                // button.
                surveyDialog.setCancelable(false);
                surveyDialog.setCanceledOnTouchOutside(false);
                surveyDialog.setButton(getString(R.string.start), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Any earlier survey fragment is dismissed first; the new one gets the
                        // current event and reports answers and submission back to this activity.
                        if (surveyDialogFrag != null) {
                            surveyDialogFrag.dismiss();
                        }
                        surveyDialogFrag = SurveyDialog.newInstance();
                        surveyDialogFrag.setEvent(event);
                        surveyDialogFrag.setDialogListener(AgendaActivity.this);
                        surveyDialogFrag.show(getSupportFragmentManager(), SurveyDialog.class.getSimpleName());
                    }
                });
                surveyDialog.show();
            }
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open pane, and only a closed pane or a forced back leaves the
        // activity.
        if (mSlidingPanel.isOpen() && !isForceBack) {
            mSlidingPanel.closePane();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * False until the first onResume finishes; it keeps the first resume from repeating the survey
     * check that loadEvent already starts.
     */
    boolean isLoad = false;

    @Override
    public void onResume() {
        super.onResume();
        // On returning to this screen the survey check runs again, so the prompt can reappear if
        // no answer has been stored yet.
        if (isLoad) {
            checkUserSurvey();
        }
        checkUnreadNotification();
        checkNotificationUrl();
        isLoad = true;
    }

    @OnClick({R.id.imgBack, R.id.txtBackLabel})
    public void onBack() {
        // Forcing the flag makes onBackPressed leave the activity even while the pane is open.
        isForceBack = true;
        onBackPressed();
    }

    @OnClick(R.id.imgUser)
    public void onOpenProfile() {
        Intent intent = new Intent(activity, ProfileActivity.class);
        startActivity(intent);
        // Toggling after starting the profile screen closes the pane when it was open.
        openMenuToggle();
    }

    private void openMenuToggle() {
        if (mSlidingPanel.isOpen()) {
            mSlidingPanel.closePane();
        } else {
            mSlidingPanel.openPane();
        }
    }

    /**
     * Menu selections default to the sliding behavior: highlights reset, toolbar icons hidden
     * first, and the pane toggled at the end.
     */
    public void selectPage(int position) {
        selectPage(position, true);
    }

    /**
     * Maps positions 1 to 6 to content fragments and toolbar layouts, and 7 to the external link;
     * with isSlidingPage false the highlights, toolbar icons and pane are left as they were before
     * the case runs.
     */
    public void selectPage(int position, boolean isSlidingPage) {
        BaseFragment fragment = null;

        // Clearing every underline and hiding the four toolbar icons gives each case a clean
        // start; each case then sets its own underline and icons.
        if (isSlidingPage) {
            txtGeneralInfo.setBackgroundDrawable(null);
            txtSpeakerList.setBackgroundDrawable(null);
            txtAttendeesList.setBackgroundDrawable(null);
            txtFloorPlan.setBackgroundDrawable(null);
            txtPhotoGallery.setBackgroundDrawable(null);
            txtFeedback.setBackgroundDrawable(null);
            txtExternalLink.setBackgroundDrawable(null);

            imgCamera.setVisibility(View.GONE);
            imgBookmark.setVisibility(View.GONE);
            imgMessage.setVisibility(View.GONE);
            imgNotif.setVisibility(View.GONE);
        }

        // Computed before sideMenuSelected is updated; picking the current page again keeps its
        // fragment but still reapplies the toolbar and toggles the pane.
        boolean isFragmentChange = sideMenuSelected != position;
        switch (position) {
            case 1:
                txtGeneralInfo.setBackgroundResource(R.drawable.underline_s);
                fragment = AgendaInfoFragment.newInstance();
                LayoutToolbarFull.setVisibility(View.VISIBLE);
                imgLogo.setVisibility(View.VISIBLE);
                txtToolbarTitle.setVisibility(View.GONE);

                imgCamera.setVisibility(View.GONE);
                imgBookmark.setVisibility(View.VISIBLE);
                imgMessage.setVisibility(View.VISIBLE);
                imgNotif.setVisibility(View.VISIBLE);
                break;
            case 2:
                txtSpeakerList.setBackgroundResource(R.drawable.underline_s);
                fragment = AgendaPerformerFragment.newInstance();
                LayoutToolbarFull.setVisibility(View.GONE);
                imgLogo.setVisibility(View.GONE);
                // title2 is declared in this case, but its scope is the whole switch block, so
                // cases 3 to 6 assign it without declaring it; moving this declaration would break
                // them.
                String title2 = getString(R.string.speakers_list);
                if (MainApp.getConfiguration() != null) {
                    if (MainApp.getConfiguration().getLabel() != null) {
                        if (MainApp.getConfiguration().getLabel().getSpeakersList() != null && MainApp.getConfiguration().getLabel().getSpeakersList().length() > 0) {
                            title2 = MainApp.getConfiguration().getLabel().getSpeakersList();
                        }
                    }
                }
                txtToolbarTitle.setText(title2);
                txtToolbarTitle.setVisibility(View.VISIBLE);

                imgCamera.setVisibility(View.GONE);
                imgBookmark.setVisibility(View.VISIBLE);
                imgMessage.setVisibility(View.VISIBLE);
                imgNotif.setVisibility(View.VISIBLE);
                break;
            case 3:
                txtAttendeesList.setBackgroundResource(R.drawable.underline_s);
                // Attendance layout defaults to "session"; only the exact value "facebook" selects
                // the Facebook-style fragment, and any other value uses the default fragment.
                String uiType = "session";
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getUiSettings() != null
                        && MainApp.getConfiguration().getUiSettings().getAttendanceList() != null
                        && MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType() != null &&
                        MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType().length() > 0) {
                    uiType = MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType();
                }

                if (uiType.equals("facebook")) {
                    fragment = AgendaAttendanceFBFragment.newInstance();
                } else {
                    fragment = AgendaAttendanceFragment.newInstance();
                }

                LayoutToolbarFull.setVisibility(View.GONE);
                imgLogo.setVisibility(View.GONE);
                title2 = getString(R.string.attendees_list);
                if (MainApp.getConfiguration() != null) {
                    if (MainApp.getConfiguration().getLabel() != null) {
                        if (MainApp.getConfiguration().getLabel().getAttendeesList() != null && MainApp.getConfiguration().getLabel().getAttendeesList().length() > 0) {
                            title2 = MainApp.getConfiguration().getLabel().getAttendeesList();
                        }
                    }
                }
                txtToolbarTitle.setText(title2);
                txtToolbarTitle.setVisibility(View.VISIBLE);

                imgCamera.setVisibility(View.GONE);
                imgBookmark.setVisibility(View.VISIBLE);
                imgMessage.setVisibility(View.VISIBLE);
                imgNotif.setVisibility(View.VISIBLE);
                break;
            case 4:
                txtFloorPlan.setBackgroundResource(R.drawable.underline_s);
                fragment = AgendaFloorPlanFragment.newInstance();
                LayoutToolbarFull.setVisibility(View.GONE);
                imgLogo.setVisibility(View.GONE);
                title2 = getString(R.string.floor_plan);
                if (MainApp.getConfiguration() != null) {
                    if (MainApp.getConfiguration().getLabel() != null) {
                        if (MainApp.getConfiguration().getLabel().getFloorPlan() != null && MainApp.getConfiguration().getLabel().getFloorPlan().length() > 0) {
                            title2 = MainApp.getConfiguration().getLabel().getFloorPlan();
                        }
                    }
                }
                txtToolbarTitle.setText(title2);
                txtToolbarTitle.setVisibility(View.VISIBLE);

                imgCamera.setVisibility(View.GONE);
                imgBookmark.setVisibility(View.VISIBLE);
                imgMessage.setVisibility(View.VISIBLE);
                imgNotif.setVisibility(View.VISIBLE);
                break;
            case 5:
                txtPhotoGallery.setBackgroundResource(R.drawable.underline_s);
                fragment = AgendaPhotoGalleryFragment.newInstance();
                LayoutToolbarFull.setVisibility(View.VISIBLE);
                imgLogo.setVisibility(View.GONE);
                title2 = getString(R.string.photo_gallery);
                if (MainApp.getConfiguration() != null) {
                    if (MainApp.getConfiguration().getLabel() != null) {
                        if (MainApp.getConfiguration().getLabel().getPhotoGallery() != null && MainApp.getConfiguration().getLabel().getPhotoGallery().length() > 0) {
                            title2 = MainApp.getConfiguration().getLabel().getPhotoGallery();
                        }
                    }
                }
                txtToolbarTitle.setText(title2);
                txtToolbarTitle.setVisibility(View.VISIBLE);

                // Camera position defaults to "toolbar" and is compared without case; any other
                // configured value hides the toolbar camera.
                String cameraPosition = "toolbar";
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getUiSettings() != null && MainApp.getConfiguration().getUiSettings().getGallery() != null) {
                    if (MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition() != null && MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition().length() > 0) {
                        cameraPosition = MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition();
                    }
                }
                if (cameraPosition.equalsIgnoreCase("toolbar")) {
                    imgCamera.setVisibility(View.VISIBLE);
                } else {
                    imgCamera.setVisibility(View.GONE);
                }
                imgBookmark.setVisibility(View.GONE);
                imgMessage.setVisibility(View.GONE);
                imgNotif.setVisibility(View.GONE);
                break;
            case 6:
                txtFeedback.setBackgroundResource(R.drawable.underline_s);
                fragment = AgendaReviewFragment.newInstance();
                LayoutToolbarFull.setVisibility(View.GONE);
                imgLogo.setVisibility(View.GONE);
                // Unlike the other pages, the review title always comes from the string resource
                // and ignores configured labels.
                title2 = getString(R.string.event_review);
                txtToolbarTitle.setText(title2);
                txtToolbarTitle.setVisibility(View.VISIBLE);

                imgCamera.setVisibility(View.GONE);
                imgBookmark.setVisibility(View.VISIBLE);
                imgMessage.setVisibility(View.VISIBLE);
                imgNotif.setVisibility(View.VISIBLE);
                break;
            case 7:
                // No fragment is made here; a valid configured URL opens in WebViewActivity with
                // the menu label as title, while an invalid one does nothing.
                String externalLink = MainApp.getConfiguration().getEnable().getExternalLink();
                if (Utils.isValidUrl(externalLink)) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("title", txtExternalLink.getText());
                    intent.putExtra("url", externalLink);
                    intent.putExtra("htmlData", "");
                    intent.putExtra("isBackExit", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }

        // Replaces whatever is in LayoutContent only for a new page; case 7 leaves fragment null,
        // so the current content stays.
        if (fragment != null && isFragmentChange) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.LayoutContent, fragment);
            fragmentTransaction.commit();
        }

        if (isSlidingPage) {
            openMenuToggle();
        }
        // Also records 7 after the external link, so tapping the page that was showing, for
        // example speakers at 2, counts as a change and builds a new fragment.
        sideMenuSelected = position;
    }

    /**
     * The external link entry passes false so the pane, highlights and toolbar icons stay as they
     * were while the web view opens.
     */
    @OnClick({R.id.LayoutGeneralInfo, R.id.LayoutSpeakerList, R.id.LayoutAttendeesList, R.id.LayoutFloorPlan, R.id.LayoutPhotoGallery,
            R.id.LayoutFeedback, R.id.LayoutExternalLink})
    public void onMenuClicked(View view) {
        switch (view.getId()) {
            case R.id.LayoutGeneralInfo:
                selectPage(1);
                break;
            case R.id.LayoutSpeakerList:
                selectPage(2);
                break;
            case R.id.LayoutAttendeesList:
                selectPage(3);
                break;
            case R.id.LayoutFloorPlan:
                selectPage(4);
                break;
            case R.id.LayoutPhotoGallery:
                selectPage(5);
                break;
            case R.id.LayoutFeedback:
                selectPage(6);
                break;
            case R.id.LayoutExternalLink:
                selectPage(7, false);
                break;
        }
    }

    @OnClick({R.id.imgMenu, R.id.imgNotif, R.id.imgMessage, R.id.imgBookmark, R.id.imgCamera})
    public void onToolbarClicked(View view) {
        switch (view.getId()) {
            case R.id.imgMenu:
                openMenuToggle();
                break;
            case R.id.imgNotif:
                Intent intent = new Intent(activity, NotificationActivity.class);
                intent.putExtra("event", event);
                startActivity(intent);
                break;
            case R.id.imgMessage:
                intent = new Intent(activity, ForumActivity.class);
                intent.putExtra("event", event);
                intent.putExtra("eventSessions", eventSessions);
                startActivity(intent);
                break;
            case R.id.imgBookmark:
                // Collects sessions holding an active bookmark, status 1, by the current user; a
                // session with several matching bookmarks is added once per match.
                ArrayList<EventSession> myBookmarks = new ArrayList<>();
                for (EventSession eventSession : eventSessions) {
                    if (eventSession.getBookmarks() != null) {
                        for (EventSessionBookmark bookmark : eventSession.getBookmarks().getData()) {
                            if (bookmark.getUserId() == MainApp.getCurrentUserId() && bookmark.getStatus() == 1) {
                                myBookmarks.add(eventSession);
                            }
                        }
                    }
                }
                // Only the event goes to the bookmark screen.
                intent = new Intent(activity, BookmarkSessionActivity.class);
                intent.putExtra("event", event);
                startActivity(intent);

                break;
            case R.id.imgCamera:
                onCameraClicked();
                break;
        }
    }

    private void checkUnreadNotification() {
        // Counts locally stored notifications whose is_new column equals "1"; any such row
        // switches to the new-notification icon.
        ArrayList<NotificationData> unreadNotifications = (ArrayList<NotificationData>) Select.from(NotificationData.class).where(Condition.prop("is_new").eq("1")).list();
        imgNotif.setImageResource(unreadNotifications.size() <= 0 ? R.mipmap.ic_notif : R.mipmap.ic_notif_new);
    }

    // opens a notification link that was stored while the app was in the background
    private void checkNotificationUrl() {
        String notificationUrl = Utils.loadPrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL");
        // An empty stored string means no pending link.
        if (notificationUrl.length() > 0) {
            NotificationUtils notificationUtils = new NotificationUtils(activity);
            notificationUtils.setEvent(event);
            notificationUtils.parseNotificationURL(notificationUrl);
            // Clearing the stored link after it is parsed makes each link open only once, even
            // across later resumes.
            Utils.savePrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL", "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationReadEvent(NotificationReadEvent event) {
        imgNotif.setImageResource(event.getIsRead() ? R.mipmap.ic_notif : R.mipmap.ic_notif_new);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEventSession(EventSessionLoadEvent event) {
        // Events without the refresh flag change nothing, including the bookmark icon.
        if (event.getIsRefresh()) {
            if (event.getType() == EventSessionLoadEvent.ADD_TYPE) {
                // ADD replaces the whole list with the event's list.
                eventSessions = event.getEventSessions();
            } else if (event.getType() == EventSessionLoadEvent.CHANGE_TYPE) {
                // CHANGE swaps in each reported session where its id matches a held one; a
                // reported session that is not already held is not added.
                for (EventSession eventSession : event.getEventSessions()) {
                    for (int i = 0; i < eventSessions.size(); i++) {
                        if (eventSessions.get(i).getId() == eventSession.getId()) {
                            eventSessions.set(i, eventSession);
                        }
                    }
                }
            }

            // Becomes 1 as soon as any held session has an active bookmark by the current user.
            long myBookmark = 0;
            for (EventSession eventSession : eventSessions) {
                if (eventSession.getBookmarks() != null) {
                    for (EventSessionBookmark bookmark : eventSession.getBookmarks().getData()) {
                        if (bookmark.getUserId() == MainApp.getCurrentUserId() && bookmark.getStatus() == 1) {
                            myBookmark = 1;
                            // This break leaves only the inner loop; the outer loop continues,
                            // which cannot change a flag that is already 1.
                            break;
                        }
                    }
                }
            }

            // The white bookmark icon marks that the user has at least one bookmarked session.
            imgBookmark.setImageResource(myBookmark == 1 ? R.mipmap.ic_bookmark_white : R.mipmap.ic_bookmark);
        }
    }

    /**
     * CAMERA
     */
    private final String IMAGE_FILE_NAME = "picture_event.jpg";
    /**
     * The survey prompt and the survey fragment are kept so that a new one can dismiss the
     * previous instance before it is shown.
     */
    AlertDialog surveyDialog;
    SurveyDialog surveyDialogFrag;

    /**
     * Last bitmap returned by the picker; it is overwritten on each pick and written to a fixed
     * file name, so each upload replaces the previous file.
     */
    Bitmap photo;

    /**
     * Opens a picker offering gallery and camera side by side; because this activity implements
     * IPickResult, the choice comes back to onPickResult.
     */
    public void onCameraClicked() {
        PickSetup setup = new PickSetup()
                .setGalleryIcon(R.mipmap.gallery_colored)
                .setCameraIcon(R.mipmap.camera_colored)
                .setButtonOrientation(LinearLayout.HORIZONTAL);
        setup.setIconGravity(Gravity.TOP);
        PickImageDialog.build(setup).show(this);
    }

    @Override
    public void onPickResult(PickResult r) {
        // Only a result without an error is uploaded; an error is shown in an alert with the
        // picker's message.
        if (r.getError() == null) {
            photo = r.getBitmap();
            // Any earlier progress dialog is dismissed before a new one opens, so only one stays
            // on screen.
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            MultipartBody.Builder body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("userId", String.valueOf(MainApp.getCurrentUserId()))
                    .addFormDataPart("eventId", String.valueOf(event.getId()))
                    .addFormDataPart("type", "2");

            // Without a bitmap the form is still posted, only without the image part.
            if (photo != null) {
                // Writes the bitmap as JPEG at quality 100 to the SD card path; try-with-resources
                // closes the stream even when compress or flush throws.
                File file = new File(Utils.getSDCardPath(), IMAGE_FILE_NAME);
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } catch (Exception e) {
                    Timber.e("Error writing bitmap", e);
                    // A file that could not be written is not uploaded.
                    Utils.showAlert(activity, "", getString(R.string.error));
                    Utils.dismissProgressDialog(progressDialog);
                    return;
                }
                RequestBody imageFileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
                // The image is sent as a file part named "url" with the fixed file name.
                body.addFormDataPart("url", IMAGE_FILE_NAME, imageFileBody);
            }
            MultipartBody requestBody = body.build();

            // Both 200 and 201 count as success; any other status or a network failure shows an
            // alert and closes the progress dialog.
            RestClientUtils.post(activity, "event-galleries", requestBody, new HttpCallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("UPLOAD GALLERY Failed String, response:" + e);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }

                @Override
                public void onResponse(Call call, int statusCode, String response) {
                    if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                        Timber.i("UPLOAD GALLERY Fetch JSONObject response:" + response);
                        // Posts a gallery load event with true so that gallery subscribers can
                        // reload and show the new photo.
                        EventBus.getDefault().post(new GalleryLoadEvent(true));
                        Utils.showAlert(activity, getString(R.string.yay), getString(R.string.upload_gallery_success), getString(R.string.ok_cool));
                        Utils.dismissProgressDialog(progressDialog);
                    } else {
                        Timber.e("UPLOAD GALLERY Failed JSON, code:" + statusCode + ", response:" + response);
                        String message = getString(R.string.error);
                        // A JSON error body's "message" replaces the generic text; a body that is
                        // not JSON keeps the generic error.
                        try {
                            JSONObject objError = new JSONObject(response);
                            message = objError.optString("message", getString(R.string.error));
                        } catch (Exception e) {
                        }
                        Utils.showAlert(activity, "", message);
                        Utils.dismissProgressDialog(progressDialog);
                    }

                }
            });
        }
        // Handle possible errors
        else {
            Utils.showAlert(this, getString(R.string.error), r.getError().getMessage());
        }
    }

    /**
     * State for one survey submission: the questions snapshot, whether a success was already
     * shown, and how many answer requests have returned.
     */
    ArrayList<SurveyPreset> surveyQuestions = new ArrayList<SurveyPreset>();
    boolean isSuccessPosted = false;
    int postAnswer = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onChooseOption(int pos, boolean isSelected, SurveyAnswer item) {
        if (!isSelected) return;
        Timber.d("POS " + pos + " isSelected " + isSelected + " item " + item);
        // A new list holding the same question objects; the edited question is written back and
        // the list replaces the event's question data.
        ArrayList<SurveyPreset> surveys = new ArrayList<>(event.getSurveyPresetQuestions().getData());
        SurveyPreset survey = surveys.get(pos);

        int selectedAnswerPos = -1;
        try {
            for (int i = 0; i < survey.getAnswers().getData().size(); i++) {
                SurveyAnswer answer = survey.getAnswers().getData().get(i);
                // Answers are matched by id; with answer ids 11, 12, 13 and a chosen id 12 the
                // stored index is 1, while no match or missing answers leave -1.
                if (answer.getId() == item.getId()) {
                    selectedAnswerPos = i;
                    break;
                }
            }
        }catch (Exception e){
        }

        Timber.d("selectedAnswerPos " + selectedAnswerPos);

        survey.setSelectedAnswer(selectedAnswerPos);
        surveys.set(pos, survey);
        event.getSurveyPresetQuestions().setData(surveys);
    }

    @Override
    public void onText(int pos, String text) {
        Timber.d("POS " + pos + " text " + text);
        ArrayList<SurveyPreset> surveys = new ArrayList<>(event.getSurveyPresetQuestions().getData());
        SurveyPreset survey = surveys.get(pos);
        survey.setTextAnswer(text);
        surveys.set(pos, survey);
        event.getSurveyPresetQuestions().setData(surveys);
    }

    /**
     * Closing or cancelling the survey dialog leaves the answers stored in the event's question
     * list as they are.
     */
    @Override
    public void onClose() {
    }

    @Override
    public void onCancel() {

    }

    /**
     * Sends one answer request per survey question, all in flight at once, and uses the shared
     * counters to show a single outcome.
     */
    @Override
    public void onSubmit() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        isSuccessPosted = false;
        postAnswer = 0;
        // With no questions no request is sent, so nothing in the callbacks dismisses the progress
        // dialog.
        surveyQuestions = new ArrayList<>(event.getSurveyPresetQuestions().getData());
        for (SurveyPreset item : surveyQuestions) {
            postSurveyAnswer(item);
        }
    }

    /**
     * Builds one form for a question: the question with no preset answers sends its text,
     * otherwise the selected preset answer's text and id.
     */
    private void postSurveyAnswer(final SurveyPreset survey) {
        String answer = "";
        long answerId = -1;

        try {
            if (survey.getAnswers().getData().size() == 0) {
                answer = survey.getTextAnswer();
            } else {
                // If no preset answer was chosen, the index is -1 and get throws; the exception is
                // swallowed, so an empty answer is sent with no answer id part.
                SurveyAnswer presetAnswer = survey.getAnswers().getData().get(survey.getSelectedAnswer());
                answer = presetAnswer.getAnswer();
                answerId = presetAnswer.getId();
            }
        } catch (Exception e) {
        }

        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventId", String.valueOf(event.getId()))
                .addFormDataPart("eventSurveyPresetQuestionId", String.valueOf(survey.getId()))
                .addFormDataPart("question", survey.getQuestion())
                .addFormDataPart("answer", answer);
        // The answer id part is added only when a preset answer was found, so free-text answers
        // never include it.
        if (answerId > -1) {
            body.addFormDataPart("eventSurveyPresetQuestionAnswerId", String.valueOf(answerId));
        }
        MultipartBody requestBody = body.build();

        RestClientUtils.post(activity, "event-survey-user-answers", requestBody, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("SURVEY ANSWER Failed String, response:" + e);
                // Each outcome (failure, success or error status) adds one to postAnswer, so
                // postAnswer reaches surveyQuestions.size() when the last request has returned.
                postAnswer++;
                if (!isSuccessPosted && postAnswer == surveyQuestions.size()) {
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("SURVEY ANSWER Fetch JSONObject response:" + response);
                    postAnswer++;
                    // The first success shows the thank-you alert and closes the progress dialog
                    // and the survey fragment; later successes only count.
                    if (!isSuccessPosted) {
                        Utils.showAlert(activity, getString(R.string.yay), getString(R.string.survey_success), getString(R.string.ok_cool));
                        Utils.dismissProgressDialog(progressDialog);
                        isSuccessPosted = true;
                        // Dismissing here relies on surveyDialogFrag being the fragment opened
                        // from the prompt's Start button.
                        surveyDialogFrag.dismiss();
                    }
                } else {
                    Timber.e("SURVEY ANSWER Failed JSON, code:" + statusCode + ", response:" + response);
                    postAnswer++;
                    String message = getString(R.string.error);
                    try {
                        JSONObject objError = new JSONObject(response);
                        message = objError.optString("message", getString(R.string.error));
                    } catch (Exception e) {
                    }

                    // An error is shown only after the last request returns with no success at
                    // all; for example, with three questions failing with error statuses, the
                    // alert appears on the third and shows the last message.
                    if (!isSuccessPosted && postAnswer == surveyQuestions.size()) {
                        Utils.showAlert(activity, "", message);
                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            }
        });
    }
}
