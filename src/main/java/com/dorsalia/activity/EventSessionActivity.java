/*
 * Shows one event session's details, performers, latest comments, bookmark state and RSVP state,
 * and lets the user bookmark, reserve, cancel, buy a ticket or open the comment forum. onCreate
 * fills the screen from the session passed in the intent, then loadEventSession fetches a fresh
 * copy and runs loadData and setupRSVP again over the new data. Bookmark and reservation changes
 * flip a local status field first and post it to the server, then undo the flip when the request
 * fails. Confirmation popups and forum updates come back through EventBus, so the subscriber
 * methods drive doReserve and the silent reload. After a change it posts an EventSessionLoadEvent
 * holding the updated session.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.CommentSessionAdapter;
import com.dorsalia.adapter.WrappingFragmentPagerItemAdapter;
import com.dorsalia.data.Comment;
import com.dorsalia.data.CommentResponse;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionBookmark;
import com.dorsalia.data.EventSessionBookmarkData;
import com.dorsalia.data.EventSessionDataResponse;
import com.dorsalia.data.EventSessionReservation;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.Performer;
import com.dorsalia.data.StatusResponse;
import com.dorsalia.dialog.BarcodeDialog;
import com.dorsalia.dialog.PopupDialog;
import com.dorsalia.event.EventSessionLoadEvent;
import com.dorsalia.event.ForumCommentEvent;
import com.dorsalia.event.PopupEvent;
import com.dorsalia.fragment.PerformerFragment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.Call;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.santeri.wvp.WrappingViewPager;

/**
 * Implements the comment adapter's listener and subscribes to ForumCommentEvent and PopupEvent, so
 * it must stay registered with EventBus between onCreate and onDestroy.
 */
public class EventSessionActivity extends BaseActivity implements CommentSessionAdapter.AdapterListener {

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.LayoutToolbar)
    ViewGroup LayoutToolbar;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.viewpager)
    WrappingViewPager viewPager;
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.txtReadAllComment)
    TextView txtReadAllComment;
    @BindView(R.id.btnSeeAllComment)
    Button btnSeeAllComment;
    @BindView(R.id.LayoutAddComment)
    ViewGroup LayoutAddComment;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.btnJoin)
    TextView btnJoin;
    @BindView(R.id.txtVenue)
    TextView txtVenue;
    @BindView(R.id.txtVenueDesc)
    TextView txtVenueDesc;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;
    @BindView(R.id.imgEmptyState)
    ImageView imgEmptyState;
    @BindView(R.id.imgBackSend)
    ImageView imgBackSend;
    @BindView(R.id.btnBookmark)
    ImageView btnBookmark;
    @BindView(R.id.layoutRsvp)
    ViewGroup layoutRsvp;
    @BindView(R.id.btnBuyTicket)
    Button btnBuyTicket;
    @BindView(R.id.btnQr)
    ImageView btnQr;
    @BindView(R.id.txtSeats)
    TextView txtSeats;
    @BindView(R.id.btnCancelRsvp)
    TextView btnCancelRsvp;
    /**
     * Starts as the copy passed in the intent and is replaced by the server copy after each
     * successful loadEventSession.
     */
    EventSession eventSession;
    Event event;
    /**
     * Stays true unless RSVP is enabled in the configuration and checkMembership reports false. It
     * decides whether the buy-ticket button or the bookmark and comment controls are shown.
     */
    boolean membership = true;

    private WrappingFragmentPagerItemAdapter pagerAdapter;
    private ProgressDialog progressDialog;
    private ArrayList<Comment> comments = new ArrayList<>();
    private CommentSessionAdapter adapter;

    /**
     * 0 means not bookmarked and 1 means bookmarked. doBookmark flips it before sending and flips
     * it back on failure.
     */
    long bookmarkStatus = 0;
    /**
     * -1 means no server record is known yet, so doBookmark creates one with a POST instead of
     * patching by id.
     */
    long bookmarkId = -1;

    /**
     * 1 means the current user holds a confirmed reservation. It is read from the session's
     * reservations in setupRSVP.
     */
    long reserveStatus = 0;
    /**
     * Like bookmarkId, -1 or any value up to 0 makes doReserve create a new reservation instead of
     * patching one.
     */
    long reserveId = -1;
    /**
     * barcode and code come from the user's reservation and are only read when the QR dialog
     * opens.
     */
    String barcode = "";
    String code = "";

    /**
     * Either "label" (the read-all text link) or "button" (the see-all button with a comment
     * count). It is set in initView and must be set before loadData compares it.
     */
    String seeAllCommentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound and the bus is registered before anything touches them or can post
        // events here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_session);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            event = extras.getParcelable("event");
            eventSession = extras.getParcelable("eventSession");
        }

        // membership has to be known before loadData and setupRSVP, which both use it to show or
        // hide controls.
        if(MainApp.getConfiguration() != null) {
            if (MainApp.getConfiguration().getEnable() != null) {
                if (MainApp.getConfiguration().getEnable().isRsvp()) {
                    membership = ((MainApp) getApplication()).checkMembership(event.getId());
                }
            }
        }

        // initView creates the comment adapter, which loadData then fills, so this order is
        // required. The closing loadEventSession call redraws everything from server data.
        initView();
        loadData();
        setupRSVP();

        loadEventSession(true);
    }

    private void initView(){
        // Builds the adapter and pager once and applies the theme, so these objects can be
        // refilled by each later loadData call.
        txtToolbarTitle.setText(eventSession.getName());

        txtEmptyState.setText(getString(R.string.no_comment_data));
        imgEmptyState.setImageResource(R.mipmap.no_comment);

        adapter = new CommentSessionAdapter(activity, recyclerView, comments);
        adapter.setListener(this);

        pagerAdapter = new WrappingFragmentPagerItemAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        // A theme or text color that Color.parseColor cannot read throws here, which skips all of
        // the coloring and leaves the layout's default colors.
        try {
            int themeColor = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
            // White is the text color unless the configuration's UI settings give one.
            int textColor = ContextCompat.getColor(this, android.R.color.white);
            if(MainApp.getConfiguration() != null) {
                if (MainApp.getConfiguration().getUiSettings() != null) {
                    textColor = Color.parseColor(MainApp.getConfiguration().getUiSettings().getTextColor());
                }
            }
            txtToolbarTitle.setTextColor(textColor);
            LayoutToolbar.setBackgroundColor(themeColor);
            ColorDrawable mColorDrawable = new ColorDrawable(themeColor);
            // The back button's image becomes a solid block of the theme color.
            imgBackSend.setImageDrawable(mColorDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Defaults to "label" and is only overridden by a non-empty configured value.
        seeAllCommentType = "label";
        if(MainApp.getConfiguration() != null) {
            if (MainApp.getConfiguration().getUiSettings() != null) {
                if (MainApp.getConfiguration().getUiSettings().getEventSessionDetail() != null) {
                    if (MainApp.getConfiguration().getUiSettings().getEventSessionDetail().getSeeAllCommentType() != null
                            && MainApp.getConfiguration().getUiSettings().getEventSessionDetail().getSeeAllCommentType().length() > 0) {
                        seeAllCommentType = MainApp.getConfiguration().getUiSettings().getEventSessionDetail().getSeeAllCommentType();
                    }
                }
            }
        }
    }

    /**
     * Redraws every data-driven view from eventSession. It runs at startup, after each reload and
     * after a bookmark change, so each step overwrites the state the previous call left behind.
     */
    private void loadData(){
        txtTitle.setText(eventSession.getName());

        String room = "";
        String venue = "";
        // Any missing link in the venue room, venue chain throws, leaving room and venue as empty
        // strings.
        try {
            room = eventSession.getVenueRoom().getData().getName();
            venue = eventSession.getVenueRoom().getData().getVenue().getData().getName();
        } catch (Exception e) {
        }

        boolean emptyRoomDivider = true;
        boolean customTime = false;
        if(MainApp.getConfiguration() != null) {
            if(MainApp.getConfiguration().getEventSession() != null) {
                emptyRoomDivider = MainApp.getConfiguration().getEventSession().isEmptyRoomDivider();
                customTime = MainApp.getConfiguration().getEventSession().isCustomTime();
            }
        }

        // With venue "Hall A" and room "Room 1" the label is "Hall A - Room 1". If room equals
        // venue it is just "Hall A". An empty room only adds " - " when emptyRoomDivider is set,
        // giving "Hall A - ".
        String venueLabel = venue;
        if(!room.equals(venue)) {
            if(emptyRoomDivider || !TextUtils.isEmpty(room)) {
                venueLabel += " - " + room;
            }
        }
        txtVenue.setText(venueLabel);

        if(customTime){
            txtTime.setAllCaps(false);
            txtTime.setText(Utils.getCustomEventTimeStr(eventSession.getStartDate(), eventSession.getEndDate()));
        } else {
            txtTime.setText(Utils.getEventTimeStr(eventSession.getStartDate(), eventSession.getEndDate()));
        }

        txtVenueDesc.setText(eventSession.getDescription());

        // The comment list holds the latest comments the session request asked for (up to three,
        // newest first). The adapter only receives it when it is non-empty.
        comments = new ArrayList<>(eventSession.getComments().getData());
        if(comments!=null && comments.size()>0) {
            adapter.setData(comments);
            adapter.notifyDataSetChanged();
        }

        boolean isRsvp = false;
        if(MainApp.getConfiguration() != null) {
            if(MainApp.getConfiguration().getEnable() != null) {
                if (MainApp.getConfiguration().getEnable().isRsvp()) {
                    isRsvp = true;
                }
            }
        }

        // Non-members see only the buy-ticket button. contentVisible hides the comment links and
        // add-comment row for them.
        btnBuyTicket.setVisibility(membership ? View.GONE : View.VISIBLE);
        int contentVisible = membership ? View.VISIBLE : View.GONE;

        // With RSVP enabled or comments present, the add-comment row is hidden and the chosen
        // see-all control is shown, and the empty-state view shows only when there are no
        // comments. Otherwise the empty state and add-comment row are shown and both see-all
        // controls are hidden.
        if(isRsvp || (comments!=null && comments.size()>0)){
            LayoutEmptyState.setVisibility(comments.size()>0 ? View.GONE : View.VISIBLE);
            LayoutAddComment.setVisibility(View.GONE);
            if(seeAllCommentType.equals("button")) {
                btnSeeAllComment.setVisibility(contentVisible);
                // In button mode a separate request fetches the total comment count for the
                // button's label.
                loadTotalEventSessionComments();
            } else {
                txtReadAllComment.setVisibility(contentVisible);
            }
        } else {
            LayoutEmptyState.setVisibility(View.VISIBLE);
            LayoutAddComment.setVisibility(contentVisible);
            if(seeAllCommentType.equals("button")) {
                btnSeeAllComment.setVisibility(View.GONE);
            } else {
                txtReadAllComment.setVisibility(View.GONE);
            }
        }

        // A count above zero, e.g. 4, switches the link to the new-comment text that includes that
        // number.
        long newComment = MainApp.loadSessionNewComment(eventSession.getId());
        if(newComment > 0){
            txtReadAllComment.setText(getString(R.string.read_new_comment, newComment));
        } else {
            txtReadAllComment.setText(getString(R.string.read_all_comment));
        }

        // Takes the first bookmark that belongs to the current user and this session. With no
        // match, bookmarkStatus and bookmarkId keep their earlier values.
        if(eventSession.getBookmarks() != null) {
            for (EventSessionBookmark item : eventSession.getBookmarks().getData()) {
                if (item.getUserId() == MainApp.getCurrentUserId() && item.getEventSessionId() == eventSession.getId()) {
                    bookmarkStatus = item.getStatus();
                    bookmarkId = item.getId();
                    break;
                }
            }
        }
        btnBookmark.setImageResource(bookmarkStatus == 1 ? R.mipmap.ic_bookmark_white : R.mipmap.ic_bookmark);

        // The pager is cleared before refilling, so repeated loadData calls do not pile up
        // performer pages. The dot indicator only shows when there are two or more performers.
        if(eventSession.getPerformers() != null) {
            int performerSize = eventSession.getPerformers().getData().size();
            Timber.d("performerSize " + performerSize);
            if (performerSize > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            pagerAdapter.clear();
            for (Performer item : eventSession.getPerformers().getData()) {
                PerformerFragment mFragment = PerformerFragment.newInstance(item);
                pagerAdapter.addFragment(mFragment, "");
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses one of four RSVP states for the join button: confirmed, full, closed or not open, or
     * available. The panel only appears when the session is among the user's bought sessions and
     * its reservation limit is zero or more.
     */
    public void setupRSVP(){
        boolean isAttended = ((MainApp) getApplication()).getBoughtSession().contains(eventSession.getId()) && eventSession.getReservationLimit()>=0;
        if(membership){
            btnBookmark.setVisibility(View.VISIBLE);
        } else {
            btnBookmark.setVisibility(View.GONE);
        }
        if(isAttended){
            layoutRsvp.setVisibility(View.VISIBLE);

            int quota = eventSession.getReservationLimit();
            int slots = 0;

            if (eventSession.getReservations() != null) {
                // The loop has no break, so the last reservation matching this user and session
                // sets reserveStatus, reserveId, barcode and code. Confirmed reservations of every
                // user are counted as taken slots.
                for (EventSessionReservation item : eventSession.getReservations().getData()) {
                    if (item.getUserId() == MainApp.getCurrentUserId() && item.getEventSessionId() == eventSession.getId()) {
                        reserveStatus = item.getStatus();
                        reserveId = item.getId();
                        barcode = item.getCodeImageUrl();
                        code = item.getCode();
                    }

                    if (item.getStatus() == 1) {
                        slots += 1;
                    }
                }
            }

            // With a quota of 20 and 5 confirmed reservations, the text shows 15 of 20 seats.
            int finalSlots = quota - slots;
            txtSeats.setText(getString(R.string.x_of_y_seats_available, finalSlots, quota));

            if (reserveStatus == 1) {
                //joined
                btnQr.setVisibility(View.VISIBLE);
                long now = System.currentTimeMillis();
                Date reservationMaximumCancellationDate = Utils.getEventDate(eventSession.getReservationMaximumCancellationDate());
                long rsvpMaxCancellationEnd = reservationMaximumCancellationDate != null ? reservationMaximumCancellationDate.getTime() : 0;
                // Cancelling is offered only before the cancellation deadline. A deadline that
                // cannot be read counts as 0, so the cancel button stays hidden.
                btnCancelRsvp.setVisibility((now < rsvpMaxCancellationEnd) ? View.VISIBLE : View.GONE);

                btnJoin.setText(R.string.confirmed);
                layoutRsvp.setBackgroundResource(R.mipmap.join_session_selected);
                btnJoin.setEnabled(false);
            } else {
                // A full quota wins over the date checks. A quota of 0 is always full.
                if (slots >= quota) {
                    //limit
                    btnQr.setVisibility(View.GONE);
                    btnCancelRsvp.setVisibility(View.GONE);

                    btnJoin.setText(R.string.rsvp_full);
                    layoutRsvp.setBackgroundResource(R.mipmap.join_session_selected);
                    btnJoin.setEnabled(false);
                } else {
                    btnQr.setVisibility(View.GONE);
                    btnCancelRsvp.setVisibility(View.GONE);
                    long now = System.currentTimeMillis();
                    Date reservationStartDate = Utils.getEventDate(eventSession.getReservationStartDate());
                    // A start date that cannot be read counts as 0, so the window is treated as
                    // already open. A missing end date also counts as 0, which makes the session
                    // show as closed.
                    long rsvpStart = reservationStartDate != null ? reservationStartDate.getTime() : 0;
                    if(now > rsvpStart) {
                        Date reservationEndDate = Utils.getEventDate(eventSession.getReservationEndDate());
                        long rsvpEnd = reservationEndDate != null ? reservationEndDate.getTime() : 0;
                        Date sessionStartDate = Utils.getEventDate(eventSession.getStartDate());
                        if (now > rsvpEnd) {
                            //closed
                            btnJoin.setText(R.string.rsvp_closed);
                            layoutRsvp.setBackgroundResource(R.mipmap.join_session_selected);
                            btnJoin.setEnabled(false);
                        } else {
                            //available
                            btnJoin.setText(R.string.join_session);
                            layoutRsvp.setBackgroundResource(R.mipmap.join_session);
                            btnJoin.setEnabled(true);
                        }
                    } else {
                        //not open
                        btnJoin.setText(R.string.rsvp_not_open);
                        layoutRsvp.setBackgroundResource(R.mipmap.join_session_selected);
                        btnJoin.setEnabled(false);
                    }
                }
            }
        } else {
            layoutRsvp.setVisibility(View.GONE);
            btnQr.setVisibility(View.GONE);
            btnCancelRsvp.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btnQr)
    public void onShowQr(){
        // Shows the barcode image address and code stored from the user's reservation by
        // setupRSVP.
        BarcodeDialog barcodeDialog = BarcodeDialog.newInstance(barcode, code);
        barcodeDialog.show(getSupportFragmentManager(), BarcodeDialog.class.getCanonicalName());
    }

    @OnClick(R.id.btnCancelRsvp)
    public void onCancelRsvp(){
        // The "session_cancel" action and the session id come back in a PopupEvent, which
        // onPopupEvent turns into a doReserve call that flips the status from 1 to 0.
        PopupDialog popupDialog = PopupDialog.newInstance(getString(R.string.confirmation),
                getString(R.string.cancel_confirmation, eventSession.getName(), Utils.getCustomEventTimeStr(eventSession.getStartDate())),
                getString(R.string.yes), "session_cancel", String.valueOf(eventSession.getId()));
        popupDialog.show(getSupportFragmentManager(), PopupDialog.class.getCanonicalName());
    }

    @OnClick(R.id.btnBack)
    public void onBack(){
        onBackPressed();
    }

    @OnClick(R.id.btnBookmark)
    public void onBookmark(){
        // Adding asks first whether to also create a calendar reminder, and both answers then send
        // the bookmark. Removing sends at once and deletes the calendar entry for this session.
        boolean isAdding = bookmarkStatus == 0;
        if(isAdding){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.set_reminder_title);
            builder.setCancelable(false);
            builder.setMessage(R.string.set_reminder_bookmark);
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The calendar title is "[Session-" plus the id and "] " plus the name, e.g.
                    // "[Session-42] Keynote".
                    String title = "[Session-"+eventSession.getId()+"] "+eventSession.getName();
                    String room = "";
                    String venue = "";
                    try {
                        room = eventSession.getVenueRoom().getData().getName();
                        venue = eventSession.getVenueRoom().getData().getVenue().getData().getName();
                    } catch (Exception e) {}

                    String venueLabel = venue;
                    // Here the room is appended whenever it differs from the venue, without the
                    // emptyRoomDivider setting used in loadData.
                    if(!room.equals(venue)) {
                        venueLabel += " - " + room;
                    }

                    String desc = eventSession.getDescription();
                    String address = venueLabel;

                    // The pattern expects dates with a trailing time zone offset. A date that
                    // fails to parse leaves the current time in place.
                    SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

                    Date startTime = new Date();
                    Date endTime = new Date();
                    try {
                        startTime = isoFormat.parse(eventSession.getStartDate());
                    } catch (Exception e) {
                    }
                    try {
                        endTime = isoFormat.parse(eventSession.getEndDate());
                    } catch (Exception e) {
                    }

                    Utils.addEventSessionCalendar(eventSession.getId(),
                            activity,
                            title, desc, address,
                            startTime.getTime(), endTime.getTime());

                    doBookmark();
                }
            });
            builder.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    doBookmark();
                }
            });
            builder.show();
        } else {
            doBookmark();
            Utils.deleteEventSessionCalendar(eventSession.getId(),
                    activity);
        }
    }

    /**
     * Toggles reserveStatus before sending, so the same method both joins (0 to 1) and cancels (1
     * to 0). The value sent is the new state, not the old one. A failed request toggles it back.
     */
    private void doReserve(){
        if(reserveStatus == 0){
            reserveStatus = 1;
        } else {
            reserveStatus = 0;
        }

        final long finalReservationState = reserveStatus;
        // Whatever state was chosen, the request goes through RestClientUtils.post, and a known
        // reserveId adds a "_method" field of PATCH aimed at that record's URL.
        String url = null;
        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventSessionId", String.valueOf(eventSession.getId()))
                .addFormDataPart("status", String.valueOf(finalReservationState));

        if(reserveId > 0) {
            multipartBody.addFormDataPart("_method", "PATCH");
            url = String.format("event-session-reservations/%1$d", reserveId);
        } else {
            url = "event-session-reservations";
        }

        MultipartBody requestBody = multipartBody.build();

        RestClientUtils.post(activity, url, requestBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Timber.e("SESSION RESERVE Failed String, response:" + ex);
                // Restores the state held before the toggle, e.g. 1 goes back to 0.
                reserveStatus = finalReservationState == 1 ? 0 : 1;
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode != 200 && statusCode != 201) {
                    // Any status other than 200 or 201 rolls back the toggle. A readable error
                    // message is shown as a toast.
                    reserveStatus = finalReservationState == 1 ? 0 : 1;
                    Gson gson = new Gson();
                    StatusResponse errorResponse = null;
                    try {
                        errorResponse = gson.fromJson(response, StatusResponse.class);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    if(errorResponse!=null) {
                        Utils.showToasty(activity, errorResponse.getMessage(), true);
                    }
                } else {
                    Timber.i("SESSION RESERVE Fetch JSONObject response:" + response);

                    // The reload re-reads reservations, which is how reserveId, barcode and the
                    // seat count pick up the new or changed record.
                    loadEventSession(true);
                }
            }
        });
    }

    /**
     * Toggles bookmarkStatus and saves it the same way doReserve does. On success it also updates
     * the local bookmark list so the screen and other listeners match without a reload.
     */
    private void doBookmark(){
        if(bookmarkStatus == 0){
            bookmarkStatus = 1;
        } else {
            bookmarkStatus = 0;
        }

        final long finalBookmarkSate = bookmarkStatus;
        String url = null;
        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventSessionId", String.valueOf(eventSession.getId()))
                .addFormDataPart("status", String.valueOf(bookmarkStatus));

        // A known bookmarkId turns the POST into a PATCH of that record through the "_method"
        // field. Without one a new bookmark is created.
        if(bookmarkId > 0) {
            multipartBody.addFormDataPart("_method", "PATCH");
            url = String.format("event-session-bookmarks/%1$d", bookmarkId);
        } else {
            url = "event-session-bookmarks";
        }

        MultipartBody requestBody = multipartBody.build();

        RestClientUtils.post(activity, url, requestBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Timber.e("SESSION BOOKMARK Failed String, response:" + ex);
                bookmarkStatus = finalBookmarkSate == 1 ? 0 : 1;
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode == 200 || statusCode == 201) {
                    Timber.i("SESSION BOOKMARK Fetch JSONObject response:" + response);

                    int scheduleMessage = finalBookmarkSate == 1 ? R.string.added_to_schedule : R.string.remove_from_schedule;
                    Utils.showToasty(activity, getString(scheduleMessage).toUpperCase(), true);

                    boolean bookmarkMapped = false;

                    ArrayList<EventSession> selectedSessions = new ArrayList<>();
                    if(eventSession.getBookmarks() != null) {
                        // Updates the user's existing bookmark in place when one is found.
                        for (EventSessionBookmark item : eventSession.getBookmarks().getData()) {
                            if (item.getUserId() == MainApp.getCurrentUserId() && item.getEventSessionId() == eventSession.getId()) {
                                item.setStatus(finalBookmarkSate);
                                bookmarkMapped = true;
                                break;
                            }
                        }
                    }

                    // With no local bookmark, the bookmark list is replaced by a one-item list
                    // holding the new record, so the loadData call below finds it and sets
                    // bookmarkId.
                    if(!bookmarkMapped){
                        List<EventSessionBookmark> bookmarks = new ArrayList<>();

                        EventSessionBookmark bookmark = new EventSessionBookmark();
                        bookmark.setUserId(MainApp.getCurrentUserId());
                        bookmark.setEventSessionId(eventSession.getId());
                        bookmark.setStatus(finalBookmarkSate);
                        // The created record's id, so the next toggle patches it.
                        try {
                            bookmark.setId(new JSONObject(response).getJSONObject("data").getLong("id"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        bookmarks.add(bookmark);

                        EventSessionBookmarkData sessionBookmarkData = new EventSessionBookmarkData();
                        sessionBookmarkData.setData(bookmarks);
                        eventSession.setBookmarks(sessionBookmarkData);
                    }

                    selectedSessions.add(eventSession);

                    // Redraws from the updated session, which sets bookmarkStatus and the bookmark
                    // icon again from the local list.
                    loadData();

                    // Passes the changed session to EventSessionLoadEvent subscribers.
                    EventBus.getDefault().post(new EventSessionLoadEvent(EventSessionLoadEvent.CHANGE_TYPE, true, selectedSessions));
                } else {
                    Timber.e("SESSION BOOKMARK Failed JSON, code:" + statusCode + ", response:" + response);
                    bookmarkStatus = finalBookmarkSate == 1 ? 0 : 1;
                }
            }
        });
    }

    @OnClick(R.id.btnBuyTicket)
    public void onBuyTicket(){
        // Only non-members can buy, which matches the button being shown only to them.
        if (!membership) {
            String title = "";
            String url = "";
            // The title and URL come from the home banner configuration. An event ticket URL
            // replaces the URL but not the title.
            if (MainApp.getConfiguration() != null) {
                if (MainApp.getConfiguration().getBanner() != null) {
                    if (MainApp.getConfiguration().getBanner().getHome() != null) {
                        if (MainApp.getConfiguration().getBanner().getHome().getTitle() != null
                                && MainApp.getConfiguration().getBanner().getHome().getTitle().length() > 0) {
                            title = MainApp.getConfiguration().getBanner().getHome().getTitle();
                        }
                        if (MainApp.getConfiguration().getBanner().getHome().getUrl() != null
                                && MainApp.getConfiguration().getBanner().getHome().getUrl().length() > 0) {
                            url = MainApp.getConfiguration().getBanner().getHome().getUrl();
                        }
                    }
                }
            }
            if (event.getTicketUrl() != null && event.getTicketUrl().length() > 0) {
                url = event.getTicketUrl();
            }

            // An empty URL means no ticket source, so an alert is shown instead of the web view.
            if (url.length() == 0) {
                Utils.showAlert(activity, getString(R.string.information), getString(R.string.ticketing_not_available));
            } else {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("event", event);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("htmlData", "");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSelect(Comment item) {
    }

    /**
     * The read-all link, see-all button and add-comment row (and the view over it that catches its
     * taps) all open the forum for this session.
     */
    @OnClick({R.id.txtReadAllComment, R.id.btnSeeAllComment, R.id.LayoutAddComment, R.id.viewAddComment})
    public void onOpenComment(){
        Intent forumCommentIntent = new Intent(activity, ForumCommentActivity.class);
        forumCommentIntent.putExtra("event", event);
        forumCommentIntent.putExtra("eventSession", eventSession);
        startActivity(forumCommentIntent);
    }

    @OnClick(R.id.btnJoin)
    public void onSessionJoin(){
        // Confirming posts a PopupEvent with "session_join_sess_dt" and this session's id.
        // onPopupEvent then calls doReserve, which flips the status from 0 to 1.
        PopupDialog popupDialog = PopupDialog.newInstance(getString(R.string.confirmation),
                getString(R.string.confirmation_desc, eventSession.getName(), Utils.getCustomEventTimeStr(eventSession.getStartDate())),
                getString(R.string.confirmation_btn), "session_join_sess_dt", String.valueOf(eventSession.getId()));
        popupDialog.show(getSupportFragmentManager(), PopupDialog.class.getCanonicalName());
    }

    /**
     * Fetches the session with its event, venue, this user's bookmarks, reservations, sorted
     * performers and the three newest comments with their authors. When refresh is true, a
     * cancelable progress dialog is shown during the call, replacing any one already open.
     */
    private void loadEventSession(final boolean refresh){
        if(refresh) {
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("include", "event,venueRoom.venue,bookmarks:userId("+String.valueOf(MainApp.getCurrentUserId())+"),reservations,performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile");

        RestClientUtils.get(String.format("event-sessions/%1$d", eventSession.getId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Timber.e("EVENT SESSION Failed String, response:" + ex);
                if(refresh) {
                    Utils.dismissProgressDialog(progressDialog);
                }
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode == 200) {
                    Timber.i("EVENT SESSION Fetch JSONObject response:" + response);
                    Gson gson = new Gson();
                    try {
                        EventSessionDataResponse eventSessionResponse = gson.fromJson(response, EventSessionDataResponse.class);
                        // If parsing fails, the previous eventSession is kept and the redraw below
                        // reuses it.
                        eventSession = eventSessionResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadData();
                    setupRSVP();

                    // Only a refresh announces the reloaded session, 500 ms later. The silent
                    // reload from the forum event does not.
                    if (refresh) {
                        Utils.dismissProgressDialog(progressDialog);

                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<EventSession> selectedSessions = new ArrayList<>();
                                selectedSessions.add(eventSession);

                                EventBus.getDefault().post(new EventSessionLoadEvent(EventSessionLoadEvent.CHANGE_TYPE, true, selectedSessions));
                            }
                        },500);
                    }
                } else {
                    Timber.e("EVENT SESSION Failed JSON, code:" + statusCode + ", response:" + response);
                    if (refresh) {
                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Balances the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadForumComment(ForumCommentEvent event){
        // Reloads without a progress dialog when the forum asks for a refresh of this same
        // session.
        if(event.getIsRefresh() && eventSession.getId()==event.getEventSessionId()) {
            loadEventSession(false);
        }
    }

    /**
     * Asks for one comment only to read the pagination total, which labels the see-all button. A
     * total of 0 shows "add comment", 1 shows the single-comment text and 5 shows the total text
     * with 5.
     */
    private void loadTotalEventSessionComments(){
        HashMap<String, String> params = new HashMap<>();

        params.put("eventSessionId", String.valueOf(eventSession.getId()));
        params.put("include", "user.profile");
        params.put("page", "0");
        params.put("limit", "1");
        params.put("sort", "-createdAt");

        RestClientUtils.get("event-session-comments", params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Timber.e("EVENT SESSION COMMENT Failed String, response:" + ex);
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                if (statusCode == 200) {
                    Timber.i("EVENT SESSION COMMENT Fetch JSONObject response:" + response);

                    Gson gson = new Gson();
                    try {
                        CommentResponse commentResponse = gson.fromJson(response, CommentResponse.class);
                        // A response without meta or pagination throws here, and the button keeps
                        // its current text.
                        long total = commentResponse.getMeta().getPagination().getTotal();
                        if(total == 1){
                            btnSeeAllComment.setText(getString(R.string.see_one_comment));
                        } else if(total > 1){
                            btnSeeAllComment.setText(getString(R.string.see_all_total_comment, total));
                        } else {
                            btnSeeAllComment.setText(R.string.add_comment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Timber.e("EVENT SESSION COMMENT Failed JSON, code:" + statusCode + ", response:" + response);
                }
            }
        });
    }

    /**
     * Without a threadMode, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onPopupEvent(PopupEvent event) {
        // Joining and cancelling both end in doReserve, because that method flips whatever state
        // is current.
        if("session_join_sess_dt".equals(event.getAct()) || "session_cancel".equals(event.getAct())){
            long sesId = -1;
            try {
                // An id that cannot be parsed leaves -1, which fails the check below, so the event
                // is ignored. Events for other sessions are ignored too.
                sesId = Long.parseLong(event.getData());
            } catch (Exception e) {}
            if(sesId>0) {
                if (sesId == eventSession.getId()) {
                    doReserve();
                }
            }
        }
    }
}
