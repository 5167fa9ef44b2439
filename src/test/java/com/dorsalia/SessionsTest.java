/*
 * Robolectric tests drive the session screen, the forum, a session's comments, the GIF picker and
 * the bookmarked-session list against the API that `api` serves, reading and seeding its records
 * directly. Each test signs in a user id and may first record a purchase for it. Screens are
 * opened through `open`, which brings each activity up to a resumed, visible state and keeps its
 * controller so `closeScreens` can tear them all down afterwards. The extras a screen gets are
 * built the way the app builds them: `fetch` sends the app's own GET requests, and `event` and
 * `schedule` parse the answers with Gson. Tests that change the shared MainApp configuration keep
 * the old value in a field so the teardown can restore it.
 */
package com.dorsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorsalia.activity.BookmarkSessionActivity;
import com.dorsalia.activity.EventSessionActivity;
import com.dorsalia.activity.ForumActivity;
import com.dorsalia.activity.ForumCommentActivity;
import com.dorsalia.activity.MainActivity;
import com.dorsalia.activity.SplashActivity;
import com.dorsalia.activity.WebViewActivity;
import com.dorsalia.adapter.FragmentPagerItemAdapter;
import com.dorsalia.data.ConfigurationBanner;
import com.dorsalia.data.ConfigurationUiEventSessionDetail;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.dialog.BarcodeDialog;
import com.dorsalia.dialog.PopupDialog;
import com.dorsalia.event.EventSessionLoadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.service.CustomFirebaseMessagingService;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.MultipartBody;

/** Jobs 41-46: a session's screen and its seat, the forum, a session's comments, the GIF picker and the bookmarked sessions. */
public class SessionsTest extends AppTest {
    /**
     * Controllers in the order their screens were opened; a JUnit 4 test instance serves one test,
     * so each test starts with an empty list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The event-session detail settings as they were before a test replaced them; null means the
     * test left them alone and there is nothing to restore.
     */
    private ConfigurationUiEventSessionDetail sessionDetail;
    /**
     * The banner as it was before a test cleared it; null means there is nothing to put back.
     */
    private ConfigurationBanner banner;

    /** Screens left open would go on answering the app's bus in later tests. */
    @After
    public void closeScreens() {
        // Reversing in place makes the most recently opened screen close first, the same order a
        // back stack unwinds.
        Collections.reverse(opened);
        // setup() left each screen resumed, so it is walked back through pause, stop and destroy
        // in the lifecycle's order.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Restores the settings only when a test saved them, so tests that never touched them
        // leave the configuration as it is.
        if (sessionDetail != null) MainApp.getConfiguration().getUiSettings().setEventSessionDetail(sessionDetail);
        if (banner != null) MainApp.getConfiguration().setBanner(banner);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and makes the window visible, so the
        // returned activity already has its views laid out.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The signed-in user starts the app, which checks the user's tickets on its way to the home screen. */
    private void startApp(long userId) {
        // The user is signed in before the splash is built, so the splash sees that user when it
        // checks tickets.
        signIn(userId);
        open(SplashActivity.class, new Intent(app, SplashActivity.class));
        // peek does not consume the intent, so the polling leaves it in place for the get on the
        // next line.
        waitFor("the start to route on", () -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes this intent, so later checks of started activities see
        // only what the test itself triggers.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Eko buys the festival pass at the vendor, then starts the app. */
    private void startAsMember() {
        // The purchase is recorded before the start so that the ticket check made during startApp
        // finds it.
        api.recordPurchase(2, 1);
        startApp(2);
    }

    /** Answers a GET as the app's own client sends it. */
    private <T> T fetch(String path, HashMap<String, String> params, Class<T> type) {
        // Stays null until a callback runs; both callbacks set a non-null string, so the wait
        // below also ends when the request fails.
        AtomicReference<String> body = new AtomicReference<>();
        RestClientUtils.get(path, params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure leaves an empty body, and Gson parses empty input to null, so a failed
                // request comes back from fetch as null.
                body.set("");
            }

            @Override
            public void onResponse(Call call, int statusCode, String response) {
                // Any status other than 200 is treated like a failure, so an error body is never
                // parsed as the expected type.
                body.set(statusCode == 200 ? response : "");
            }
        });
        // The path doubles as the wait's label.
        waitFor(path, () -> body.get() != null);
        return new Gson().fromJson(body.get(), type);
    }

    /** The event as the agenda holds it. */
    private Event event() {
        // With no parameters this is a plain GET of event 1.
        return fetch("events/1", new HashMap<>(), EventDetailResponse.class).getData();
    }

    /** The event's sessions as the schedule list holds them, by its own request. */
    private ArrayList<EventSession> schedule(Event event) {
        HashMap<String, String> params = new HashMap<>();
        // The include list matches the schedule's request, so each session carries the current
        // user's bookmarks, its reservations, its performers sorted by name and its three newest
        // comments with their authors. The user id is read when this line runs, so a user must
        // already be signed in.
        params.put("include", "event,venueRoom.venue,bookmarks:userId(" + MainApp.getCurrentUserId() + "),reservations,"
                + "performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile");
        // A limit far above any session count returns every session in one page.
        params.put("limit", "99999");
        params.put("sort", "startDate");
        // Copied into an ArrayList so the result can go straight into an Intent extra, as the
        // forum test does.
        return new ArrayList<>(fetch("events/" + event.getId() + "/sessions", params, EventSessionResponse.class).getData());
    }

    private Intent with(Class<?> type, Event event, EventSession session) {
        // The extra keys are the ones the screens read back; the session screen test reads
        // "eventSession" from its own intent.
        return new Intent(app, type).putExtra("event", event).putExtra("eventSession", session);
    }

    /** Opens a session's screen as the schedule list does, and lets it reload the session. */
    private EventSessionActivity openSession(Event event, long sessionId) {
        // get() throws when the id is not in the schedule, so a wrong id fails here rather than
        // opening an empty screen.
        EventSession session = schedule(event).stream().filter(s -> s.getId() == sessionId).findFirst().get();
        EventSessionActivity screen = open(EventSessionActivity.class, with(EventSessionActivity.class, event, session));
        // The screen reloads the session after it opens, so the test waits for that load before
        // reading any view.
        idle();
        return screen;
    }

    /** Waits until the shown loading dialog is gone and the answer's follow-ups have run. */
    private static void idle() {
        // A null latest dialog counts as done, which covers a screen that never showed a loading
        // dialog.
        waitFor("loading", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        settle(600);
    }

    /** The rows a list shows, all laid out. */
    private static List<View> rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // Measuring at exactly 480 by 20000 pixels gives the list room to lay out every row at
        // once, so the child count below is the number of rows; a normal screen height would lay
        // out only the first few.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // Children are attached only by layout, so measuring alone would leave getChildCount at
        // zero.
        list.layout(0, 0, 480, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }



    /**
     * Looks the id up under the window's decor view, so views in any part of the screen are found.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** A time of the API as the device's clock shows it. */
    private static String clock(String apiDate) {
        // The pattern's "xx" reads an offset without a colon, such as +0700. The instant is moved
        // to the device's default zone before formatting, so 09:00+0700 reads "02:00" on a UTC
        // device and the expected text matches in any zone.
        return OffsetDateTime.parse(apiDate, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx"))
                .atZoneSameInstant(TimeZone.getDefault().toZoneId()).format(DateTimeFormatter.ofPattern("HH:mm"));
    }


    private List<JsonObject> comments(long sessionId) {
        // Keeps the stored comments of one session in the order api.records returns them; the
        // comment tests take the last entry as the newest.
        return api.records("event-session-comments").stream().filter(r -> r.get("eventSessionId").getAsLong() == sessionId).collect(Collectors.toList());
    }

    /** Confirms the open PopupDialog and waits for the session's reload that follows the answer. */
    private static void confirm(FragmentActivity screen) {
        // Fragment transactions commit on the main looper, so the popup is not findable by tag
        // until the looper has run.
        settle(100);
        // Dialog fragments are found by their canonical class name, the tag they are shown with.
        DialogFragment popup = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(PopupDialog.class.getCanonicalName());
        click(popup.getDialog().findViewById(R.id.txtNext));
        // Waits for the reload's ProgressDialog to appear first; without this, idle could see the
        // dismissed popup as the latest dialog and return before the reload even starts.
        waitFor("the reload", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        idle();
    }

    @Test
    public void sessionScreenShowsTheSessionSendsANonMemberToBuyAndLetsAMemberBookmark() {
        // User 2 has no purchase yet, so the screen opens for a non-member.
        startApp(2);
        Event event = event();
        EventSessionActivity screen = openSession(event, 1);
        // The session the schedule passed in supplies the expected start and end times.
        EventSession session = screen.getIntent().getParcelableExtra("eventSession");

        assertEquals("Opening Keynote", text(screen, R.id.txtTitle));
        // The expected times pass through clock, so the check holds whatever the device's time
        // zone.
        assertEquals(clock(session.getStartDate()) + " - " + clock(session.getEndDate()), text(screen, R.id.txtTime));
        assertEquals("Creative Hub - Main Hall", text(screen, R.id.txtVenue));
        assertEquals("Why ideas need makers: the festival opens.", text(screen, R.id.txtVenueDesc));
        ViewPager performers = screen.findViewById(R.id.viewpager);
        // Session 1 has two performers; the first page shows the first in name order.
        assertEquals(2, performers.getAdapter().getCount());
        assertEquals("Alya Pratama", text(performers, R.id.txtName));
        // The pager is as tall as its page, at once and after a slide to the next performer.
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) performers.getAdapter();
        // A positive height proves the first page was laid out before the heights are compared.
        assertTrue(pages.getItem(0).getView().findViewById(R.id.txtName).getHeight() > 0);
        assertEquals(pages.getItem(0).getView().getHeight(), performers.getHeight());
        performers.setCurrentItem(1);
        // The slide is followed by settle so the pager can take on the second page's height.
        settle(600);
        assertEquals(pages.getItem(1).getView().getHeight(), performers.getHeight());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.indicator).getVisibility());
        List<View> latest = rows(screen, R.id.recyclerView);
        // Three rows, matching the comments limit of 3 in the schedule request.
        assertEquals(3, latest.size());
        assertEquals("Will the slides be shared?", text(latest.get(0), R.id.txtComment));
        // A non-member gets no bookmark button.
        assertEquals(View.GONE, screen.findViewById(R.id.btnBookmark).getVisibility());

        click(screen.findViewById(R.id.btnBuyTicket));
        // Consuming the started intent keeps it from being mistaken for a later one.
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(event.getTicketUrl(), buy.getStringExtra("url"));

        // Bought at the vendor and started again: a member, with the comment total on a button.
        startAsMember();
        // The current settings are saved so the teardown can restore them for later tests.
        sessionDetail = MainApp.getConfiguration().getUiSettings().getEventSessionDetail();
        MainApp.getConfiguration().getUiSettings().setEventSessionDetail(
                new Gson().fromJson("{\"see_all_comment_type\":\"button\"}", ConfigurationUiEventSessionDetail.class));
        // A second screen is opened; the first stays in `opened` and is closed at teardown.
        screen = openSession(event, 1);
        assertEquals(View.GONE, screen.findViewById(R.id.btnBuyTicket).getVisibility());
        // The total is four although the screen showed only three comments.
        assertEquals("See all 4 comments", text(screen, R.id.btnSeeAllComment));
        click(screen.findViewById(R.id.btnSeeAllComment));
        assertEquals(ForumCommentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        click(screen.findViewById(R.id.btnBookmark)); // bookmarked already: this removes it
        // Bookmark record 1 belongs to this user and session; removing it sets its status to 0
        // rather than deleting the record.
        waitFor("the bookmark's removal", () -> record("event-session-bookmarks", 1).get("status").getAsInt() == 0);
        click(screen.findViewById(R.id.btnBookmark));
        // The second tap asks about a reminder first; the bookmark is saved only after a button is
        // chosen.
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        click(reminder.getButton(DialogInterface.BUTTON_NEUTRAL));
        // The status of the same record id goes back to 1, so toggling patches the existing record
        // rather than adding another.
        waitFor("the bookmark", () -> record("event-session-bookmarks", 1).get("status").getAsInt() == 1);
    }

    @Test
    public void memberReservesASeatShowsItsCodeAndCancelsIt() {
        // User 3 buys a ticket, so the session screen opens as a member's.
        api.recordPurchase(3, 1);
        startApp(3);
        EventSessionActivity screen = openSession(event(), 1);
        assertEquals("Join", text(screen, R.id.btnJoin));
        // Session 1 has two seats and one is already taken.
        assertEquals("1 of 2 seats available", text(screen, R.id.txtSeats));
        // No code to show until the user holds a seat.
        assertEquals(View.GONE, screen.findViewById(R.id.btnQr).getVisibility());

        click(screen.findViewById(R.id.btnJoin));
        confirm(screen);
        // get() fails the test if no reservation was stored for user 3.
        JsonObject seat = api.records("event-session-reservations").stream().filter(r -> r.get("userId").getAsLong() == 3).findFirst().get();
        assertEquals(1, seat.get("status").getAsInt());
        assertEquals("Confirmed", text(screen, R.id.btnJoin));
        // The seat taken counts down from 1 of 2 to 0 of 2.
        assertEquals("0 of 2 seats available", text(screen, R.id.txtSeats));
        click(screen.findViewById(R.id.btnQr));
        // Lets the barcode dialog's fragment commit before it is looked up.
        settle(100);
        DialogFragment code = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(BarcodeDialog.class.getCanonicalName());
        // The screen shows the same code the server stored for the reservation.
        assertEquals(seat.get("code").getAsString(), text(code.getDialog().getWindow().getDecorView(), R.id.txtCode));
        // Dismissed so the cancel flow's popup is the one confirm finds.
        code.dismiss();

        click(screen.findViewById(R.id.btnCancelRsvp));
        confirm(screen);
        // Cancelling sets the same reservation's status to 0 instead of removing it.
        assertEquals(0, record("event-session-reservations", seat.get("id").getAsLong()).get("status").getAsInt());
        assertEquals("Join", text(screen, R.id.btnJoin));
        assertEquals("1 of 2 seats available", text(screen, R.id.txtSeats));
        assertEquals(View.GONE, screen.findViewById(R.id.btnCancelRsvp).getVisibility());
    }

    /** What the session screen tells the other screens of the sessions it changed. */
    public static class Told {
        /**
         * Every session from every load event posted while registered, in the order they arrived.
         */
        final List<EventSession> sessions = new ArrayList<>();

        @Subscribe
        public void onLoadEventSession(EventSessionLoadEvent event) {
            // The handler is public, with the one event parameter EventBus needs to find it.
            sessions.addAll(event.getEventSessions());
        }
    }

    @Test
    public void aFirstBookmarkCarriesItsRecordsIdSoTheNextTogglePatchesIt() {
        startAsMember();
        EventSessionActivity screen = openSession(event(), 2);
        Told told = new Told();
        // Registered only after the screen's first load, so that load is not collected and the
        // first entry comes from the bookmark.
        EventBus.getDefault().register(told);
        try {
            click(screen.findViewById(R.id.btnBookmark));
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
            // The wait ends on the first event after the bookmark is saved.
            waitFor("the bookmark", () -> !told.sessions.isEmpty());
        } finally {
            // Unregistered in finally so a failed wait does not leave it on the app's bus for
            // later tests.
            EventBus.getDefault().unregister(told);
        }
        JsonObject stored = api.records("event-session-bookmarks").stream()
                .filter(b -> b.get("userId").getAsLong() == 2 && b.get("eventSessionId").getAsLong() == 2).findFirst().get();
        // The first bookmark of the session the screen posted has the stored record's id, so a
        // later toggle can patch that record.
        assertEquals(stored.get("id").getAsLong(), told.sessions.get(0).getBookmarks().getData().get(0).getId());
    }

    @Test
    public void aSeatRefusedAsFullIsAskedForAgainByTheNextJoin() throws IOException {
        api.recordPurchase(3, 1);
        startApp(3);
        EventSessionActivity screen = openSession(event(), 1);
        // One seat is left when the screen loads, and the screen keeps showing it after another
        // user takes that seat.
        assertEquals("1 of 2 seats available", text(screen, R.id.txtSeats));
        // Dewi takes the last seat before Fitri confirms hers.
        api.recordPurchase(1, 1);
        // User 1 takes the last seat through the API, behind the open screen.
        post(1, "event-session-reservations", "eventSessionId", "1", "status", "1");
        click(screen.findViewById(R.id.btnJoin));
        settle(100);
        // confirm is not used here: it waits for a reload, while this flow ends with a refusal
        // toast.
        DialogFragment popup = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(PopupDialog.class.getCanonicalName());
        click(popup.getDialog().findViewById(R.id.txtNext));
        waitFor("the refusal", () -> "This session is full.".equals(ShadowToast.getTextOfLatestToast()));

        // Dewi gives hers back: Fitri's next tap takes the seat.
        post(1, "event-session-reservations", "eventSessionId", "1", "status", "0");
        click(screen.findViewById(R.id.btnJoin));
        // This time the join succeeds, so confirm's wait for the reload applies.
        confirm(screen);
        assertEquals("Confirmed", text(screen, R.id.btnJoin));
        assertEquals(1, api.records("event-session-reservations").stream().filter(r -> r.get("userId").getAsLong() == 3).findFirst().get().get("status").getAsInt());
    }

    @Test
    public void forumListsSessionsByNewestCommentWithCommentersAndNewCommentBadge() {
        // Only signed in, without the splash, since the forum needs no ticket check here.
        signIn(2);
        Event event = event();
        // The forum gets the schedule as an extra, just as the app passes it.
        Intent intent = new Intent(app, ForumActivity.class).putExtra("event", event).putExtra("eventSessions", schedule(event));
        ForumActivity forum = open(ForumActivity.class, intent);
        // The commenters' avatars load after the rows, so the wait covers both the four rows and
        // the avatar counts of the first two.
        waitFor("the commenters", () -> rows(forum, R.id.recyclerView).size() == 4
                && ((ViewGroup) rows(forum, R.id.recyclerView).get(0).findViewById(R.id.LayoutAttendances)).getChildCount() == 2
                && ((ViewGroup) rows(forum, R.id.recyclerView).get(1).findViewById(R.id.LayoutAttendances)).getChildCount() == 1);

        List<View> rows = rows(forum, R.id.recyclerView);
        // Ordered by newest comment, not by the schedule's start dates.
        assertEquals(Arrays.asList("Opening Keynote", "Makers Panel", "Design Workshop", "Closing Party"),
                rows.stream().map(r -> text(r, R.id.txtName)).collect(Collectors.toList()));
        assertEquals("2 people posted", text(rows.get(0), R.id.txtPostedComment));
        assertEquals("1 people posted", text(rows.get(1), R.id.txtPostedComment));
        // A session without comments hides its commenter strip.
        assertEquals(View.GONE, rows.get(2).findViewById(R.id.LayoutAttendances).getVisibility());

        // A push tells of a new comment on the panel.
        HashMap<String, String> data = new HashMap<>();
        data.put("key", "new-event-session-comment");
        data.put("eventSessionId", "3");
        // The service is created and handed the push's data map directly; key and eventSessionId
        // are the fields the app reads.
        Robolectric.setupService(CustomFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("server", data, null));
        settle(300);
        // The panel is row 1, and its badge counts the one pushed comment.
        assertEquals("Read 1 new comments", text(rows(forum, R.id.recyclerView).get(1), R.id.txtReadComment));

        click(rows(forum, R.id.recyclerView).get(1));
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumCommentActivity.class.getName(), chat.getComponent().getClassName());
        // Tapping row 1 opens the comments of session 3.
        assertEquals(3, ((EventSession) chat.getParcelableExtra("eventSession")).getId());
    }

    /** Opens a session's comments as its screen does. */
    private ForumCommentActivity openComments(long sessionId) {
        Event event = event();
        EventSession session = schedule(event).stream().filter(s -> s.getId() == sessionId).findFirst().get();
        ForumCommentActivity chat = open(ForumCommentActivity.class, with(ForumCommentActivity.class, event, session));
        // The hidden progress bar marks the end of the first comments load.
        waitFor("the comments", () -> chat.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        return chat;
    }

    @Test
    public void commentsPageInAndAMemberPostsText() {
        startAsMember();
        // Twenty comments are posted one by one to session 1 as user 2; each waits for its answer,
        // so they are stored in order.
        for (int i = 1; i <= 20; i++) {
            AtomicReference<Integer> status = new AtomicReference<>();
            RestClientUtils.post(app, "event-session-comments", new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("eventSessionId", "1").addFormDataPart("comment", "Note " + i).build(), new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure stores 0 so the wait still ends.
                    status.set(0);
                }

                @Override
                public void onResponse(Call call, int statusCode, String response) {
                    status.set(statusCode);
                }
            });
            waitFor("a comment", () -> status.get() != null);
        }
        // Marks three unread comments on session 1, so the check below shows that opening its
        // comments clears the count.
        MainApp.saveSessionNewComment(1, 3);

        ForumCommentActivity chat = openComments(1);
        // The first page holds twenty rows, newest first.
        assertEquals(20, rows(chat, R.id.recyclerView).size());
        assertEquals("Note 20", text(rows(chat, R.id.recyclerView).get(0), R.id.txtComment));
        // Opening the comments set the session's unread count to zero.
        assertEquals(0, MainApp.loadSessionNewComment(1));

        ((RecyclerView) chat.findViewById(R.id.recyclerView)).scrollToPosition(19);
        // Scrolling to the last row loads the next page: 20 new plus the session's 4 earlier
        // comments makes 24.
        waitFor("the next page", () -> rows(chat, R.id.recyclerView).size() == 24);
        // The oldest comment is the last row.
        assertEquals("Can't wait for this one!", text(rows(chat, R.id.recyclerView).get(23), R.id.txtComment));

        ((EditText) chat.findViewById(R.id.LayoutAddComment).findViewById(R.id.txtComment)).setText("Slides please");
        click(chat.findViewById(R.id.LayoutSend));
        // The new comment is shown at the top at once, before the server answers.
        assertEquals("Slides please", text(rows(chat, R.id.recyclerView).get(0), R.id.txtComment));
        // 24 stored plus the one just sent makes 25.
        waitFor("the comment to be stored", () -> comments(1).size() == 25);
        // Index 24 is the last in store order, the newest comment.
        JsonObject sent = comments(1).get(24);
        assertEquals("Slides please", sent.get("comment").getAsString());
        assertEquals(2, sent.get("userId").getAsLong());

        // The session has expired: the post is refused, the comment leaves the list and its text goes back to the input.
        Utils.savePrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_USER_TOKEN, "expired");
        EditText input = chat.findViewById(R.id.LayoutAddComment).findViewById(R.id.txtComment);
        input.setText("And the video?");
        click(chat.findViewById(R.id.LayoutSend));
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && app.getString(R.string.err_connect_desc).equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        // After the refusal the top row is again the last stored comment.
        assertEquals("Slides please", text(rows(chat, R.id.recyclerView).get(0), R.id.txtComment));
        assertEquals("And the video?", input.getText().toString());
        // Still 25: the refused comment was never stored.
        assertEquals(25, comments(1).size());
    }

    @Test
    public void gifPickerShowsTrendingSearchesAndItsPickIsPosted() {
        startAsMember();
        ForumCommentActivity chat = openComments(3);
        click(chat.findViewById(R.id.txtGif));
        // The GIF button starts the picker for a result; Robolectric does not run it, so the test
        // opens it with the same intent.
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        com.ixdarex.activity.MainActivity picker = open(com.ixdarex.activity.MainActivity.class, asked.intent);
        RecyclerView trending = picker.findViewById(R.id.rvTrending), search = picker.findViewById(R.id.rvSearch);
        // The picker first shows ten trending GIFs.
        waitFor("trending GIFs", () -> trending.getAdapter().getItemCount() == 10);

        ((EditText) picker.findViewById(R.id.txtSearch)).setText("cat");
        // "cat" has two results.
        waitFor("the search", () -> search.getAdapter().getItemCount() == 2);
        // Trending is hidden while search results show.
        assertEquals(View.GONE, trending.getVisibility());
        click(rows(picker, R.id.rvSearch).get(1));
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picked GIF's URL is built from the API's base URL, with its "api/" part swapped for
        // the image path.
        assertEquals(api.baseUrl().replace("api/", "images/gif-8-90A4AE-160x120.png"), picked.getDataString());

        // The result goes back to the comments screen as the system would deliver it.
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.LayoutImageComment).getVisibility());
        click(chat.findViewById(R.id.LayoutSend));
        waitFor("the GIF comment", () -> comments(3).size() == 2);
        // The GIF URL goes in giphyUrl, and the comment text is an empty string.
        assertEquals(picked.getDataString(), comments(3).get(1).get("giphyUrl").getAsString());
        assertEquals("", comments(3).get(1).get("comment").getAsString());
    }

    @Test
    public void emptyCommentAndShortSearchSendNothing() {
        startAsMember();
        ForumCommentActivity chat = openComments(3);
        // An empty input sends nothing, so session 3 keeps its one comment and its one row.
        click(chat.findViewById(R.id.LayoutSend));
        settle(300);
        assertEquals(1, comments(3).size());
        assertEquals(1, rows(chat, R.id.recyclerView).size());

        click(chat.findViewById(R.id.txtGif));
        com.ixdarex.activity.MainActivity picker = open(com.ixdarex.activity.MainActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        RecyclerView trending = picker.findViewById(R.id.rvTrending), search = picker.findViewById(R.id.rvSearch);
        waitFor("trending GIFs", () -> trending.getAdapter().getItemCount() == 10);
        ((EditText) picker.findViewById(R.id.txtSearch)).setText("ca");
        settle(1500);
        assertEquals(View.VISIBLE, trending.getVisibility());
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(0, search.getAdapter().getItemCount());
    }

    @Test
    public void gifSearchShowsOnlyTheLatestQuery() {
        startAsMember();
        ForumCommentActivity chat = openComments(3);
        click(chat.findViewById(R.id.txtGif));
        com.ixdarex.activity.MainActivity picker = open(com.ixdarex.activity.MainActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent);
        RecyclerView trending = picker.findViewById(R.id.rvTrending), search = picker.findViewById(R.id.rvSearch);
        waitFor("trending GIFs", () -> trending.getAdapter().getItemCount() == 10);
        EditText text = picker.findViewById(R.id.txtSearch);

        // The text changes while the first search is still on its way (the stand-in answers no one while the
        // test holds it): only the second search's GIFs show.
        synchronized (api) {
            text.setText("cat");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            text.setText("dance");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Waits for at least two results, then settles, so any late answer to the first query
        // would show up as extra items.
        waitFor("the search", () -> search.getAdapter().getItemCount() >= 2);
        settle(500);
        assertEquals(2, search.getAdapter().getItemCount());
        // Counting child views checks what is drawn, not only what the adapter holds.
        assertEquals(2, search.getChildCount());

        // A search that finds nothing leaves no earlier GIF on the screen.
        text.setText("zzz");
        // "zzz" finds nothing, so the adapter empties.
        waitFor("the empty search", () -> search.getAdapter().getItemCount() == 0);
        settle(300);
        // No view of an earlier result is left on screen.
        assertEquals(0, search.getChildCount());
    }

    @Test
    public void seatCannotBeCancelledAfterTheCancellationDate() {
        startAsMember();
        // Session 4 holds a confirmed seat for user 2 whose cancellation date has passed.
        EventSessionActivity screen = openSession(event(), 4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutRsvp).getVisibility());
        assertEquals("Confirmed", text(screen, R.id.btnJoin));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnQr).getVisibility());
        // The code can still be shown, but the cancel button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btnCancelRsvp).getVisibility());
    }

    @Test
    public void bookmarkedSessionsAreLockedWithoutATicketAndListedForAMember() {
        startApp(2);
        Event event = event();
        // User 2 has no ticket yet, so the list is locked.
        BookmarkSessionActivity locked = open(BookmarkSessionActivity.class, new Intent(app, BookmarkSessionActivity.class).putExtra("event", event));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.LayoutNonMember).getVisibility());
        assertEquals(View.GONE, locked.findViewById(R.id.recyclerView).getVisibility());
        assertEquals("BUY TICKET", text(locked, R.id.btnBuyTicket));
        click(locked.findViewById(R.id.btnBuyTicket));
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Records the purchase and starts again, so the next screen opens for a member.
        startAsMember();
        BookmarkSessionActivity mine = open(BookmarkSessionActivity.class, new Intent(app, BookmarkSessionActivity.class).putExtra("event", event));
        waitFor("the bookmarks", () -> mine.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        List<View> rows = rows(mine, R.id.recyclerView);
        // Only the two bookmarked sessions are listed, in this order.
        assertEquals(Arrays.asList("Opening Keynote", "Makers Panel"),
                rows.stream().map(r -> text(r, R.id.txtTitle)).collect(Collectors.toList()));
        click(rows.get(1));
        Intent session = shadowOf(app).getNextStartedActivity();
        assertEquals(EventSessionActivity.class.getName(), session.getComponent().getClassName());
        // The second row opens session 3.
        assertEquals(3, ((EventSession) session.getParcelableExtra("eventSession")).getId());
    }

    @Test
    public void bookmarkedSessionsOpenLockedWhenTheSettingsHaveNoBanner() {
        startApp(2);
        // Saved for the teardown before the banner is cleared.
        banner = MainApp.getConfiguration().getBanner();
        MainApp.getConfiguration().setBanner(null);
        BookmarkSessionActivity locked = open(BookmarkSessionActivity.class, new Intent(app, BookmarkSessionActivity.class).putExtra("event", event()));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.LayoutNonMember).getVisibility());
        // With no banner the button falls back to the app's action_buy_ticket string.
        assertEquals(app.getString(R.string.action_buy_ticket), text(locked, R.id.btnBuyTicket));
    }
}
