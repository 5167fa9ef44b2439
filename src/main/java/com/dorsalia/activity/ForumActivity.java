/*
 * Shows an event's sessions ordered by their newest comment, along with the distinct users who
 * commented on each session. Sessions come from the intent extras or, when none were passed, from
 * the "events/{id}/sessions" request. Either path sorts them, hands them to ForumAdapter, then
 * sends one comments request per session and writes each result back into the same list index. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy. A forum refresh event
 * reruns the comment loading, and a comment event for a listed session reruns loadData. Selecting
 * a session opens ForumCommentActivity with the event and that session.
 */
package com.dorsalia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.ForumAdapter;
import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.Comment;
import com.dorsalia.data.CommentData;
import com.dorsalia.data.CommentResponse;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.User;
import com.dorsalia.event.ForumCommentEvent;
import com.dorsalia.event.ForumLoadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ForumActivity extends BaseActivity implements ForumAdapter.AdapterListener {

    @BindView(R.id.LayoutToolbar)
    ViewGroup LayoutToolbar;
    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;

    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView( R.id.progressbar )
    CrystalPreloader progressbar;

    /**
     * The adapter is given this same list instance, and the comment callbacks update it by
     * position. Its order must therefore stay fixed while those requests are in flight.
     */
    private ArrayList<EventSession> eventSessions = new ArrayList<>();

    /**
     * Supplies the toolbar theme color, the id for the sessions request and the event id stored on
     * each commenter entry; it comes only from the "event" extra.
     */
    Event event;

    private ForumAdapter adapter;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_forum );
        ButterKnife.bind( this );

        // Registration happens before any loading, so refresh events posted from now on reach the
        // subscribers below.
        EventBus.getDefault().register( this );

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            event = extras.getParcelable( "event" );
            // A missing list is replaced with an empty one so the size checks and the adapter
            // never see null.
            eventSessions = extras.getParcelableArrayList( "eventSessions" );
            if (eventSessions == null)
                eventSessions = new ArrayList<>();
        }

        initView();
        loadData();
    }

    private void initView() {
        txtToolbarTitle.setText( getString( R.string.forum ) );
        txtEmptyState.setText( getString( R.string.empty_forum ) );

        // The adapter receives the shared list, so later in-place changes plus
        // notifyDataSetChanged are enough to redraw.
        adapter = new ForumAdapter( activity, recyclerView, eventSessions );
        adapter.setListener( this );

        // Any failure in this block, such as an unparseable color string or a missing event,
        // leaves the toolbar with its layout colors. The title text defaults to white unless the
        // app configuration supplies a UI text color.
        try {
            String parseColor = Utils.getParseColor( event.getThemeColor() );
            int color = Color.parseColor( parseColor );
            int textColor = ContextCompat.getColor( this, android.R.color.white );
            if (MainApp.getConfiguration() != null &&
                    MainApp.getConfiguration().getUiSettings() != null) {
                textColor = Color.parseColor( MainApp.getConfiguration().getUiSettings().getTextColor() );
            }

            txtToolbarTitle.setTextColor( textColor );
            LayoutToolbar.setBackgroundColor( color );
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // Sessions passed in through the intent skip the sessions request; only their commenters
        // are fetched.
        if (eventSessions != null && eventSessions.size() > 0) {
            orderEventSessionByCommentTime();
            adapter.setData( eventSessions );
            adapter.notifyDataSetChanged();
            loadAllAttendanceComment();
        }else {
            loadEventSession();
        }
    }

    private void loadEventSession() {
        progressbar.setVisibility( View.VISIBLE );

        HashMap<String, String> map = new HashMap<>();
        // One request pulls each session's related data, including its three most recent comments
        // sorted newest first. The sort below treats element 0 of those comments as the latest.
        map.put("include", "event,venueRoom.venue,bookmarks:userId("+String.valueOf( MainApp.getCurrentUserId() )+"),reservations,performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile");
        map.put("limit", "99999");
        map.put("sort", "startDate");
        RestClientUtils.get( String.format( "events/%1$d/sessions", event.getId() ), map, new HttpCallback() {
            @Override
            public void onFailure( Call call, IOException ex ) {
                Timber.e( "EVENT SESSION Failed String, response:" + ex );
                Utils.showAlert( activity, getString( R.string.err_connect_title ), getString( R.string.err_connect_desc ) );
                progressbar.setVisibility( View.GONE );
                LayoutEmptyState.setVisibility( View.VISIBLE );
            }

            @Override
            public void onResponse( Call call, int code, String response ) {
                if (code == 200) {
                    Timber.i( "EVENT SESSION Fetch JSONObject response:" + response );
                    // Clearing before adding makes a reload replace the list rather than append to
                    // it.
                    if (eventSessions != null) {
                        eventSessions.clear();
                    }

                    Gson gson = new Gson();
                    ArrayList<EventSession> list = new ArrayList<>();
                    try {
                        EventSessionResponse data = gson.fromJson(response, EventSessionResponse.class);
                        // If parsing fails, nothing is added, and the empty state is shown below.
                        list = new ArrayList<>(data.getData());
                        eventSessions.addAll( list );
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Commenters are requested only when at least one session was returned.
                    if (eventSessions.size() > 0) {
                        orderEventSessionByCommentTime();
                        adapter.setData( eventSessions );
                        adapter.notifyDataSetChanged();

                        loadAllAttendanceComment();
                    }

                    if (eventSessions.size() > 0) {
                        LayoutEmptyState.setVisibility( View.GONE );
                    }else {
                        LayoutEmptyState.setVisibility( View.VISIBLE );
                    }

                    progressbar.setVisibility( View.GONE );
                } else {
                    Timber.e( "EVENT SESSION Failed JSON, code:" + code + ", response:" + response );
                    Utils.showAlert( activity, getString( R.string.err_connect_title ), getString( R.string.err_connect_desc ) );
                    progressbar.setVisibility( View.GONE );
                    LayoutEmptyState.setVisibility( View.VISIBLE );
                }
            }
        } );

    }

    private void orderEventSessionByCommentTime() {
        // Sessions with no comments get time 0 and sort last. For example, sessions whose newest
        // comments are at 10:00, at 09:00 and absent come out in that order. Any exception, such
        // as null comments or an unparseable date, makes that pair compare as equal.
        Collections.sort(eventSessions, new Comparator< EventSession >() {
            @Override
            public int compare(EventSession o1, EventSession o2) {
                int result = 0;
                try {
                    CommentData aComments = o1.getComments();
                    CommentData bComments = o2.getComments();

                    long commentTimeLhs = 0;
                    long commentTimeRhs = 0;
                    if (aComments.getData().size() > 0) {
                        commentTimeLhs = Utils.getEventDate(aComments.getData().get(0).getCreatedAt()).getTime();
                    }
                    if (bComments.getData().size() > 0) {
                        commentTimeRhs = Utils.getEventDate(bComments.getData().get(0).getCreatedAt()).getTime();
                    }

                    Timber.d("commentTimeLhs " + commentTimeLhs);
                    Timber.d("commentTimeRhs " + commentTimeRhs);

                    // newest comment first
                    result = Long.compare( commentTimeRhs, commentTimeLhs );

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
    }

    private void loadAllAttendanceComment() {
        // Each request carries the position it was made for, so its callback updates that same
        // entry.
        int eventSessionsIndex = 0;
        for (EventSession eventSession : eventSessions) {
            long eventSessionId = eventSession.getId();

            getAttendanceComment(eventSessionsIndex, eventSessionId);

            eventSessionsIndex++;
        }
    }

    private void getAttendanceComment( int eventSessionsIndex, long eventSessionId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", "99999");
        params.put("include", "user.profile");

        RestClientUtils.get(String.format( "event-sessions/%1$d/comments", eventSessionId) , params, false, new HttpCallback() {

            @Override
            public void onFailure( Call call, IOException ex ) {
                // A failure is only logged, so the session keeps whatever commenter list it
                // already had.
                Timber.e("EVENT SESSION COMMENT Failed String, response:" + ex );
            }

            @Override
            public void onResponse( Call call, int code, String response ) {
                if (code == 200) {
                    Timber.i("EVENT SESSION COMMENT Fetch JSONObject response:" + response );

                    Gson gson = new Gson();
                    ArrayList<Comment> list = new ArrayList<>();
                    try {
                        CommentResponse data = gson.fromJson(response, CommentResponse.class);
                        list = new ArrayList<>(data.getData());
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty or unparseable response also leaves the session's existing
                    // commenter list unchanged.
                    if (list.size() > 0) {
                        List<AttendancesData> attendancesComments = new ArrayList<>();

                        // Duplicates are removed by user id, keeping the first occurrence in
                        // response order. For example, comments from users 5, 7 and 5 yield
                        // entries for 5 and 7.
                        for (Comment comment : list) {
                            long userId = comment.getUserId();
                            User user = comment.getUser();
                            boolean isExist = false;
                            for (AttendancesData attendancesData: attendancesComments) {
                                if (attendancesData.getUserId() == userId) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                AttendancesData attendancesData = new AttendancesData();
                                attendancesData.setEventId( event.getId() );
                                attendancesData.setUserId( userId );
                                attendancesData.setUser( user );
                                attendancesComments.add(attendancesData);
                            }
                        }

                        // The entry at the captured position is updated, and the adapter is
                        // refreshed once for each session whose response had comments.
                        EventSession item = eventSessions.get(eventSessionsIndex);
                        item.setAttendancesComments( attendancesComments );
                        eventSessions.set(eventSessionsIndex, item);
                        adapter.setData( eventSessions );
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Timber.e("EVENT SESSION COMMENT Failed JSON, code:" + code + ", response:" + response );
                }
            }
        });

    }

    @OnClick( R.id.btnBack )
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onSelect( EventSession eventSession ) {
        Intent intent = new Intent( activity, ForumCommentActivity.class );
        intent.putExtra("event", event);
        intent.putExtra("eventSession", eventSession);
        startActivity( intent );
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister( this );
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadForum( ForumLoadEvent event ) {
        // A refresh reruns only the per-session comment requests, not the sessions request or the
        // sort.
        if (event.getIsRefresh()) {
            loadAllAttendanceComment();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadForumComment( ForumCommentEvent event ) {
        if (event.getIsRefresh()) {

            boolean isExist = false;
            // Comment events for sessions not in this list are ignored.
            for (EventSession eventSession: eventSessions) {
                if (eventSession.getId() == event.getEventSessionId()) {
                    isExist = true;
                    break;
                }
            }

            if (isExist) {
                // With a non-empty list, loadData re-sorts by the comment data already on each
                // session and refetches the commenters; it does not refetch the sessions.
                loadData();
            }

        }
    }
}
