/*
 * Shows one event handed in through the launching intent, lets a signed-in user join it, and sends
 * joined users through an optional survey before opening the agenda. onCreate fills the views from
 * the intent's event, then fetches the attendee list and a fuller copy of the event; that copy
 * replaces the field and repaints the screen through loadData. The join button either joins, going
 * through a passcode dialog for private events, or, once joined, refetches the event, asks the
 * server for existing survey answers and then opens SurveyDialog or AgendaActivity. Survey answers
 * collect in the event's preset question list through the dialog callbacks and are posted one
 * request per question on submit. EventBus messages can trigger a join or a refresh, and the
 * toolbar fades in as the page scrolls.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.AttendancesResponse;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.SurveyAnswer;
import com.dorsalia.data.SurveyPreset;
import com.dorsalia.data.SurveyUserAnswerResponse;
import com.dorsalia.data.UserData;
import com.dorsalia.dialog.PrivateEventDialog;
import com.dorsalia.dialog.SurveyDialog;
import com.dorsalia.event.EventJoinEvent;
import com.dorsalia.event.EventLoadEvent;
import com.dorsalia.event.MainLoadEvent;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.bumptech.glide.Glide;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

public class EventDetailActivity extends BaseActivity implements ObservableScrollViewCallbacks, PrivateEventDialog.DialogListener,
        SurveyDialog.DialogListener {
    /**
     * Holds the last request started by loadEvent or doJoinEvent so onDestroy can cancel it; the
     * attendance, survey and answer requests are not kept here and are not cancelled.
     */
    Call reqCall;

    /**
     * One progress indicator shared by every blocking request; each starter dismisses the current
     * one before showing a new one, so no more than one is open at a time.
     */
    ProgressDialog progressDialog;

    @BindView(R.id.toolbar) ViewGroup toolbar;
    @BindView(R.id.txtToolbarTitle) TextView txtToolbarTitle;
    @BindView(R.id.btnBack) ImageView btnBack;

    @BindView(R.id.scrollview) ObservableScrollView scrollview;
    @BindView(R.id.imgEvent) ImageView imgEvent;
    @BindView(R.id.txtDate) TextView txtDate;
    @BindView(R.id.txtTime) TextView txtTime;
    @BindView(R.id.txtEventName) TextView txtEventName;
    @BindView(R.id.txtDesc) TextView txtDesc;
    @BindView(R.id.LayoutAttendances) ViewGroup LayoutAttendances;
    @BindView(R.id.txtJoined) TextView txtJoined;
    @BindView(R.id.btnJoin) Button btnJoin;

    /**
     * Replaced by the parsed server copy in loadEvent and loadEventSurvey; if parsing throws, the
     * previous object stays.
     */
    Event event;
    UserData userData;
    /**
     * Recomputed from MainApp on each loadData and set true directly after a successful join; it
     * decides whether the join button joins or moves on toward the agenda.
     */
    boolean isJoined = false;
    /**
     * True only when the event's passcode flag equals 1; private events ask for a passcode before
     * joining and keep attendees hidden until joined.
     */
    boolean isPrivate = false;
    /**
     * Empty until PrivateEventDialog delivers a code through onProceed; doJoinEvent sends it only
     * when it is non-empty, and it is never cleared afterwards.
     */
    String passCode = "";
    SurveyDialog surveyDialogFrag;

    /**
     * Set by the first successful survey answer post so the success dialog and the error alerts
     * appear at most once per submit; reset in onSubmit.
     */
    boolean isSuccessPosted = false;
    /**
     * Number of survey answer requests that have finished, successful or not, since the last
     * onSubmit.
     */
    int postAnswer = 0;
    /**
     * Snapshot of the questions taken in onSubmit; its size is the count postAnswer must reach
     * before a failure alert is shown.
     */
    ArrayList<SurveyPreset> surveyQuestions = new ArrayList<>();

    /**
     * Refilled from each attendance response; only its first entries become avatars.
     */
    List<AttendancesData> attendances = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; it is what lets onJoinEvent and onLoadEvent
        // receive posts.
        EventBus.getDefault().register(this);
        // The intent must carry an Event under "event": loadData, the requests and sharing all
        // dereference it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = bundle.getParcelable("event");
        }
        // initView and loadData draw the cached event at once; the two requests that follow
        // repaint the attendee row and the whole screen when their responses arrive.
        initView();
        loadData();
        loadEventAttendances();
        loadEvent();
    }

    private void initView() {
        // The toolbar starts fully transparent (alpha 0), and onScrollChanged raises its alpha as
        // the page scrolls.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.purple1)));
        scrollview.setScrollViewCallbacks(this);
    }

    private void loadData() {
        // The label depends only on whether a user token is stored; the joined branches below
        // overwrite it with the agenda label.
        btnJoin.setText(getString((MainApp.getUserToken().length() > 0 ? R.string.join_event : R.string.join_event_login)));
        userData = MainApp.getUserData();
        isPrivate = event.getPasscode() == 1;
        // Joined state comes from the application's own record of joined events, which doJoinEvent
        // adds to.
        isJoined = ((MainApp)getApplication()).isJoinEvent(event.getId());

        txtDate.setText(Utils.getEventDateStr(event.getStartDate(), event.getEndDate()));
        txtTime.setText(Utils.getEventTimeStr(event.getStartDate(), event.getEndDate()));
        txtEventName.setText(event.getName());
        txtDesc.setText(event.getDescription());
        Glide.with(MainApp.getInstance()).load(event.getBannerUrl()).into(imgEvent);
        // Both views are hidden first because loadData runs again after every fetch and join, and
        // the branches below only ever turn them on, so a view shown for an earlier state would
        // otherwise stay visible.
        LayoutAttendances.setVisibility(View.GONE);
        txtJoined.setVisibility(View.GONE);

        // Private and joined shows the star label, the attendees and the agenda label; private and
        // not joined shows only the private label; public always shows attendees and adds the star
        // label and agenda label once joined.
        if (isPrivate) {
            if (isJoined) {
                txtJoined.setText(getString(R.string.joined));
                txtJoined.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_star, 0, 0, 0);
                txtJoined.setCompoundDrawablePadding(Utils.dp2px(activity, 5));
                txtJoined.setVisibility(View.VISIBLE);
                LayoutAttendances.setVisibility(View.VISIBLE);
                btnJoin.setText(getString(R.string.view_agenda));
            } else {
                txtJoined.setText(getString(R.string.private_label));
                txtJoined.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                txtJoined.setCompoundDrawablePadding(Utils.dp2px(activity, 5));
                txtJoined.setVisibility(View.VISIBLE);
            }
        } else {
            LayoutAttendances.setVisibility(View.VISIBLE);
            if (isJoined) {
                txtJoined.setText(getString(R.string.joined));
                txtJoined.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_star, 0, 0, 0);
                txtJoined.setCompoundDrawablePadding(Utils.dp2px(activity, 5));
                txtJoined.setVisibility(View.VISIBLE);
                btnJoin.setText(getString(R.string.view_agenda));
            }
        }
    }

    private void loadEvent() {
        HashMap<String, String> params = new HashMap<>();
        // Asks the server to embed the survey and review questions with their answers, so the
        // replacement event carries the data showSurvey and the survey callbacks read.
        params.put("include", "surveyPresetQuestions.answers,reviewPresetQuestions.answers");
        reqCall = RestClientUtils.get(String.format("events/%1$d",event.getId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String jsonRes) {
                // Only 200 counts as success; loadData then repaints even if parsing failed, using
                // whichever event object remains.
                if (statusCode == 200) {
                    Timber.i("EVENT Fetch JSONObject response:" + jsonRes);
                    Gson gson = new Gson();
                    try {
                        EventDetailResponse eventResponse = gson.fromJson(jsonRes, EventDetailResponse.class);
                        event = eventResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadData();
                } else {
                    Timber.e("EVENT Failed JSON, code:"+statusCode+", response:" +jsonRes);
                }
            }
        });
    }

    private void loadEventAttendances() {
        HashMap<String, String> params = new HashMap<>();
        // User profiles are embedded so each attendance carries the profile picture URL read
        // below.
        params.put("include", "user.profile");
        params.put("sort", "-id");
        RestClientUtils.get(String.format("events/%1$d/attendances", event.getId()), params, false,
                new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT ATTENDANCE Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String jsonRes) {
                if (statusCode == 200) {
                    Timber.i("EVENT ATTENDANCE Fetch JSONObject response:" + jsonRes);
                    if (attendances != null) {
                        // Cleared before parsing so a repeated fetch does not append duplicates;
                        // if parsing then throws, the list stays empty and no avatars are drawn.
                        attendances.clear();
                    }
                    // Taken from the response's pagination total, the server-side count, which can
                    // be larger than the number of entries returned; it feeds the "+N" counter.
                    long total = 0;
                    Gson gson = new Gson();
                    try {
                        AttendancesResponse attendanceList = gson.fromJson(jsonRes, AttendancesResponse.class);
                        attendances.addAll(attendanceList.getData());
                        total = attendanceList.getMeta().getPagination().getTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // up to four overlapping avatars, then a "+N" counter for the rest
                    LayoutAttendances.removeAllViews();
                    if (attendances != null) {
                        // Draws min(list size, MAX_ATTENDANCES_CIRCLE) avatars, so for example a
                        // limit of four and a list of two draws two.
                        int loopsize = attendances.size() >= Config.MAX_ATTENDANCES_CIRCLE ? Config.MAX_ATTENDANCES_CIRCLE : attendances.size();
                        View viewOld = null;
                        for (int i=0; i < loopsize; i++)  {
                            AttendancesData attendance = attendances.get(i);
                            View viewChild = LayoutInflater.from(activity).inflate(R.layout.user_image, null, false);
                            // Each avatar gets a distinct non-zero id (99, 198, 297, …) so the
                            // next one can be placed RIGHT_OF it.
                            viewChild.setId((i+1) * 99);
                            ImageView imgUser = viewChild.findViewById(R.id.imgUser);
                            LayoutAttendances.addView(viewChild);
                            // Read after addView because a view inflated with a null parent has no
                            // layout params until RelativeLayout.addView generates its default
                            // RelativeLayout.LayoutParams.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewChild.getLayoutParams();
                            if (i > 0) {
                                // A negative 13dp left margin makes every avatar after the first
                                // overlap its left neighbour; the first sits flush.
                                layoutParams.setMargins(-Utils.dpToPx(activity, 13), 0, 0, 0);
                            }
                            if (viewOld != null) {
                                layoutParams.addRule(RelativeLayout.RIGHT_OF, viewOld.getId());
                            }
                            viewChild.setLayoutParams(layoutParams);

                            // Stays empty when any step of the user, profile or picture chain is
                            // missing, and the image is then loaded from the empty string.
                            String profileUrl = "";
                            try {
                                profileUrl = attendance.getUser().getData().getProfile().getData().getProfilePictureUrl();
                            } catch (Exception ignored) {}
                            Glide.with(MainApp.getInstance()).load(profileUrl).into(imgUser);
                            viewOld = viewChild;
                        }

                        // The counter appears only when the returned list is longer than the
                        // limit, and shows total minus the limit; with a limit of four and a total
                        // of 37 it reads "+33" as formatted by Utils.formatView.
                        if (attendances.size() > Config.MAX_ATTENDANCES_CIRCLE) {
                            View viewChild = LayoutInflater.from(activity).inflate(R.layout.user_circle, null, false);
                            TextView txtUser = viewChild.findViewById(R.id.txtUser);
                            txtUser.setText("+"+Utils.formatView(total - Config.MAX_ATTENDANCES_CIRCLE));
                            LayoutAttendances.addView(viewChild);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewChild.getLayoutParams();
                            layoutParams.setMargins(-Utils.dpToPx(activity, 13), 0, 0, 0);
                            // viewOld is the last avatar drawn; the loop has run the full limit
                            // here, so it is set.
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, viewOld.getId());
                            viewChild.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    Timber.e("EVENT ATTENDANCE Failed JSON, code:"+statusCode+", response:" +jsonRes);
                }
            }
        });
    }

    /**
     * Refetches the event with its survey questions before the survey decision, so the dialog
     * works on the server's current questions; success passes to checkUserSurvey, and any failure
     * shows an alert and stops there.
     */
    private void loadEventSurvey() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("include", "surveyPresetQuestions.answers,reviewPresetQuestions.answers");
        RestClientUtils.get(String.format("events/%1$d",event.getId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String jsonRes) {
                if (statusCode == 200) {
                    Timber.i("EVENT Fetch JSONObject response:" + jsonRes);
                    Gson gson = new Gson();
                    try {
                        EventDetailResponse eventResponse = gson.fromJson(jsonRes, EventDetailResponse.class);
                        event = eventResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Dismissed before checkUserSurvey, which shows its own progress indicator.
                    Utils.dismissProgressDialog(progressDialog);
                    checkUserSurvey();
                } else {
                    Timber.e("EVENT Failed JSON, code:"+statusCode+", response:" +jsonRes);
                    String errMessage = getString(R.string.error);

                    try {
                        JSONObject jo = new JSONObject(jsonRes);
                        // Uses the response's "message" field when the body is JSON with one,
                        // otherwise the generic error text.
                        errMessage = jo.optString("message", getString(R.string.error));
                    } catch (Exception ignore) {}

                    Utils.showAlert(activity, "", errMessage);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    /**
     * Decides between the survey and the agenda by how many answers the server already holds for
     * this event; only the pagination total is read, and limit 1 keeps the response small.
     */
    private void checkUserSurvey() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", String.valueOf(event.getId()));
        params.put("sort", "eventSurveyPresetQuestionAnswerId");
        params.put("limit", String.valueOf(1));
        RestClientUtils.get("event-survey-user-answers", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT SURVEY USER Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String jsonRes) {
                if (statusCode == 200) {
                    Timber.i("EVENT SURVEY USER Fetch JSONObject response:" + jsonRes);
                    // Stays 0 if parsing throws, which leads to the survey being offered.
                    long total = 0;
                    Gson gson = new Gson();
                    try {
                        SurveyUserAnswerResponse res = gson.fromJson(jsonRes, SurveyUserAnswerResponse.class);
                        total = res.getMeta().getPagination().getTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Utils.dismissProgressDialog(progressDialog);
                    // No recorded answers opens the survey flow; one or more goes straight to the
                    // agenda.
                    if (total <= 0) {
                        showSurvey();
                    } else {
                        doViewAgenda();
                    }
                } else {
                    Timber.e("EVENT SURVEY USER Failed JSON, code:"+statusCode+", response:" +jsonRes);
                    String errMessage = getString(R.string.error);

                    try {
                        JSONObject jo = new JSONObject(jsonRes);
                        errMessage = jo.optString("message", getString(R.string.error));
                    } catch (Exception ignore) {}

                    Utils.showAlert(activity, "", errMessage);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    private void showSurvey() {
        // Opens the agenda without a survey when surveys are turned off in the configuration or
        // the event has no survey questions.
        if (MainApp.getConfiguration() == null || MainApp.getConfiguration().getEnable() == null
                ||!MainApp.getConfiguration().getEnable().isSurvey()) {
            doViewAgenda();
            return;
        }
        if (event.getSurveyPresetQuestions() == null
                || event.getSurveyPresetQuestions().getData().size() <= 0) {
            doViewAgenda();
            return;
        }
        // The survey starts behind a non-cancelable alert whose only button opens SurveyDialog, so
        // from here the user cannot skip to the agenda.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(getString(R.string.hang_on));
        alertDialog.setMessage(getString(R.string.hang_on_desc));
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(getString(R.string.start), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Any earlier survey dialog is dismissed so only one instance is open and wired to
                // this activity's callbacks.
                if (surveyDialogFrag != null) {
                    surveyDialogFrag.dismiss();
                }
                surveyDialogFrag = SurveyDialog.newInstance();
                surveyDialogFrag.setEvent(event);
                // The activity receives onChooseOption, onText, onSubmit and onCancel from the
                // dialog.
                surveyDialogFrag.setDialogListener(EventDetailActivity.this);
                surveyDialogFrag.show(getSupportFragmentManager(), SurveyDialog.class.getSimpleName());
            }
        });
        alertDialog.show();
    }

    private void joinEvent() {
        // Already-joined users are not sent to the server again; private events first collect a
        // passcode, which comes back through onProceed.
        if (isJoined) return;

        if (isPrivate) {
            PrivateEventDialog privateEventDialog = PrivateEventDialog.newInstance();
            privateEventDialog.setDialogListener(this);
            privateEventDialog.show(getSupportFragmentManager(), PrivateEventDialog.class.getSimpleName());
        } else {
            doJoinEvent();
        }
    }

    private void doJoinEvent() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // The join is a multipart form carrying the event id, the current user id and, for private
        // events, the entered passcode.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("eventId", String.valueOf(event.getId()));
        multipartBuilder.addFormDataPart("userId", String.valueOf(MainApp.getCurrentUserId()));
        if (passCode.length() > 0) {
            multipartBuilder.addFormDataPart("passcode", passCode);
        }
        MultipartBody formBody = multipartBuilder.build();

        reqCall = RestClientUtils.post(activity, "event-attendances", formBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("JOIN EVENT Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String jsonRes) {
                // Both 200 and 201 count as a successful join.
                if (statusCode == 200 || statusCode == 201) {
                    Timber.i("JOIN EVENT Fetch JSONObject response:" + jsonRes);
                    isJoined = true;
                    ((MainApp) getApplication()).addUserEvents(Collections.singletonList(event));
                    loadData();
                    // Tells other screens to reload; this activity is also registered, so its own
                    // onLoadEvent receives the EventLoadEvent and refetches the event.
                    EventBus.getDefault().post(new EventLoadEvent(true));
                    EventBus.getDefault().post(new MainLoadEvent(true));

                    String descOp = getString(R.string.join_success);
                    String btnOp = getString(R.string.view_agenda);
                    // Private events get a different message and button label, but both buttons
                    // lead to loadEventSurvey.
                    if (isPrivate) {
                        descOp = getString(R.string.private_success);
                        btnOp = getString(R.string.view_guide);
                    }

                    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    alertDialog.setTitle(getString(R.string.yay));
                    alertDialog.setMessage(descOp);
                    alertDialog.setButton(btnOp, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            loadEventSurvey();
                        }
                    });
                    alertDialog.show();
                    Utils.dismissProgressDialog(progressDialog);
                } else {
                    Timber.e("JOIN EVENT Failed JSON, code:"+statusCode+", response:" +jsonRes);
                    String errMessage = getString(R.string.error);

                    try {
                        JSONObject jo = new JSONObject(jsonRes);
                        errMessage = jo.optString("message", getString(R.string.error));
                    } catch (Exception ignore) {}

                    Utils.showAlert(activity, "", errMessage);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        final int baseColor = getResources().getColor(R.color.purple1);
        // Alpha is scrollY over 180dp, capped at 1: at 90dp scrolled the toolbar is half opaque,
        // and from 180dp on it is fully opaque.
        float alpha = Math.min(1, (float) scrollY / Utils.dp2px(this,180));
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
    }

    @Override
    public void onDownMotionEvent() {}
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {}

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.btnShare)
    public void onShare() {
        // The share subject is the event name with a fixed prefix, and the body is the event
        // description.
        String subject = "Share Event - "+event.getName();
        String msg = event.getDescription();
        Utils.shareSocialMedia(activity, subject, msg);
    }

    @OnClick(R.id.btnJoin)
    public void onJoin() {
        // Logged-in users either join or, once joined, continue to the survey check; others go to
        // IntroLoginActivity with the event and an isJoinEvent flag.
        if (MainApp.getUserToken().length() > 0) {
            if (isJoined) {
                loadEventSurvey();
            } else {
                joinEvent();
            }
        } else {
            Intent it = new Intent(activity, IntroLoginActivity.class);
            it.putExtra("isJoinEvent", true);
            it.putExtra("event", event);
            startActivity(it);
        }
    }

    /**
     * The detail screen finishes after starting the agenda, so going back from the agenda skips
     * it.
     */
    private void doViewAgenda() {
        Intent it = new Intent(activity, AgendaActivity.class);
        it.putExtra("event", event);
        startActivity(it);
        finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Only the request stored in reqCall is cancelled; callbacks of other requests still in
        // flight can run after this.
        if (reqCall != null) {
            reqCall.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinEvent(EventJoinEvent arg) {
        if (arg.getIsJoin()) {
            loadData();
            if (arg.getIsFromLogin()) {
                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setTitle(getString(R.string.yay));
                alertDialog.setMessage(getString(R.string.login_success_event));
                alertDialog.setButton(getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        joinEvent();
                    }
                });
                alertDialog.show();
            } else {
                joinEvent();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEvent(EventLoadEvent arg) {
        // Only refresh messages refetch; doJoinEvent's own post reaches this method too.
        if (arg.getIsRefresh()) {
            loadEvent();
        }
    }

    @Override
    public void onProceed(String code) {
        passCode = code;
        doJoinEvent();
    }

    @Override
    public void onClose() {
    }

    //survey
    @Override
    public void onChooseOption(int pos, boolean isSelected, SurveyAnswer item) {
        if (!isSelected) return;

        Timber.d("POS "+pos+" isSelected "+isSelected+" item "+item);
        ArrayList<SurveyPreset> presets = new ArrayList<>(event.getSurveyPresetQuestions().getData());
        SurveyPreset preset = presets.get(pos);
        int selectedAnswerPos = -1;
        try {
            for (int i=0; i<preset.getAnswers().getData().size(); i++) {
                SurveyAnswer answer = preset.getAnswers().getData().get(i);
                if (answer.getId() == item.getId()) {
                    selectedAnswerPos = i;
                    break;
                }
            }
        } catch (Exception ignore) {}

        Timber.d("selectedAnswerPos "+selectedAnswerPos);
        preset.setSelectedAnswer(selectedAnswerPos);
        presets.set(pos, preset);
        event.getSurveyPresetQuestions().setData(presets);
    }

    @Override
    public void onText(int pos, String txt) {
        Timber.d("POS "+pos+" text "+txt);
        ArrayList<SurveyPreset> presets = new ArrayList<>(event.getSurveyPresetQuestions().getData());
        SurveyPreset preset = presets.get(pos);
        preset.setTextAnswer(txt);
        presets.set(pos, preset);
        event.getSurveyPresetQuestions().setData(presets);
    }

    @Override
    public void onSubmit() {
        // One request per question is started without waiting for the others; the counters reset
        // here are what the callbacks use to decide when all of them have finished.
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        isSuccessPosted = false;
        postAnswer = 0;
        surveyQuestions = new ArrayList<>(event.getSurveyPresetQuestions().getData());
        for (SurveyPreset presetQuestion : surveyQuestions) {
            postSurveyAnswer(presetQuestion);
        }
    }

    /**
     * Questions with preset answers send the selected answer's text and id; questions without any
     * send their free text. If the stored index does not point into the answer list, the lookup
     * throws, the exception is swallowed, and the question is posted with an empty answer and no
     * answer id.
     */
    private void postSurveyAnswer(SurveyPreset presetQuestion) {
        String answerText = "";
        long surveyAnswerId = -1;
        try {
            if (presetQuestion.getAnswers().getData().size() != 0) {
                SurveyAnswer surveyAnswer = presetQuestion.getAnswers().getData().get(presetQuestion.getSelectedAnswer());
                answerText = surveyAnswer.getAnswer();
                surveyAnswerId = surveyAnswer.getId();
            } else {
                answerText = presetQuestion.getTextAnswer();
            }
        } catch (Exception ignore) {}

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("eventId", String.valueOf(event.getId()));
        multipartBuilder.addFormDataPart("eventSurveyPresetQuestionId", String.valueOf(presetQuestion.getId()));
        multipartBuilder.addFormDataPart("question", presetQuestion.getQuestion());
        multipartBuilder.addFormDataPart("answer", answerText);
        // The answer id is sent only when a preset answer was resolved above.
        if (surveyAnswerId > -1) {
            multipartBuilder.addFormDataPart("eventSurveyPresetQuestionAnswerId", String.valueOf(surveyAnswerId));
        }
        MultipartBody formBody = multipartBuilder.build();

        RestClientUtils.post(activity, "event-survey-user-answers", formBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("SURVEY ANSWER Failed String, response:" + e);
                // Failures count toward postAnswer like successes, so the total can reach the
                // question count even when every request fails.
                postAnswer++;
                // postAnswer counts finished requests, whether they passed or failed, out of the
                // surveyQuestions snapshot taken in onSubmit. The connection alert appears only once
                // every request has finished and none succeeded. For example, with 3 questions, the
                // alert shows after the third failure, and not at all if any request succeeded.
                if (!isSuccessPosted && postAnswer == surveyQuestions.size()) {
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }
            }

            @Override
            public void onResponse(Call call, int statusCode, String jsonRes) {
                // 200 and 201 both count as a saved answer.
                if (statusCode == 200 || statusCode == 201) {
                    Timber.i("SURVEY ANSWER Fetch JSONObject response:" + jsonRes);
                    postAnswer++;
                    // Only the first success closes the survey and shows the success dialog
                    // leading to the agenda; later successes are merely counted.
                    if (!isSuccessPosted) {
                        Utils.dismissProgressDialog(progressDialog);

                        isSuccessPosted = true;
                        // surveyDialogFrag is set in showSurvey, the only path that opens the
                        // dialog whose onSubmit starts these posts.
                        surveyDialogFrag.dismiss();

                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getString(R.string.yay));
                        alertDialog.setMessage(getString(R.string.survey_success));
                        alertDialog.setButton(getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                doViewAgenda();
                            }
                        });
                        alertDialog.show();
                    }
                } else {
                    Timber.e("SURVEY ANSWER Failed JSON, code:"+statusCode+", response:" +jsonRes);
                    postAnswer++;

                    String errMessage = getString(R.string.error);
                    try {
                        JSONObject jo = new JSONObject(jsonRes);
                        errMessage = jo.optString("message", getString(R.string.error));
                    } catch (Exception ignore) {}

                    // Same rule as for connection failures: the alert waits until every request
                    // has finished, shows the message from the failure that finished last, and is
                    // skipped if any request succeeded.
                    if (!isSuccessPosted && postAnswer == surveyQuestions.size()) {
                        Utils.showAlert(activity, "", errMessage);
                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            }
        });
    }

    @Override
    public void onCancel() {

    }
}
