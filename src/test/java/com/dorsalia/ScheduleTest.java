/*
 * Exercises the agenda screen's schedule under Robolectric on a tall 400 by 1400 dp screen,
 * against the `api` object inherited from `AppTest`. Each test first sets up sign-in or membership
 * and may change the shared `MainApp` configuration. It then opens the agenda for an event rebuilt
 * from `api`'s events record and finds rows by title by walking the view tree until they show.
 * Expected times and day labels come from the session records, so the expectations follow the
 * data. `restoreConfiguration` puts RSVP, survey, grouping and tab labels back after every test.
 */
package com.dorsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.AttendanceListActivity;
import com.dorsalia.activity.EventSessionActivity;
import com.dorsalia.activity.WebViewActivity;
import com.dorsalia.data.Configuration;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.google.gson.Gson;


import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;


/** Jobs 27-32: the schedule on the agenda's info page, and the membership rules and booking states it shows. */
@Config(qualifiers = "w400dp-h1400dp")
public class ScheduleTest extends AppTest {


    /**
     * Runs after every test. The tests change the configuration object that `MainApp` hands out,
     * so without this a later test would see RSVP off, survey off, tag grouping or custom tab
     * labels.
     */
    @After
    public void restoreConfiguration() {
        Configuration config = MainApp.getConfiguration();
        config.getEnable().setRsvp(true);
        config.getEnable().setSurvey(true);
        config.getEventSession().setGrouping("date");
        config.setEventTabLabel(new ArrayList<>());
    }

    /** Job 27: a tab a day, each row with its time, room and performers; a tap opens the session. */
    @Test
    public void scheduleShowsSessionsByDateAndOpensOne() {
        signIn(2);
        AgendaActivity agenda = openAgenda(1);
        ViewPager pager = agenda.findViewById(R.id.view_pager);
        View keynote = row(agenda, "Opening Keynote");
        // There are two tabs because event 1's sessions fall on two days; the titles are the start
        // days of sessions 1 and 3.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(dayLabel(1), pager.getAdapter().getPageTitle(0));
        assertEquals(dayLabel(3), pager.getAdapter().getPageTitle(1));
        assertEquals("Creative Hub - Main Hall", text(keynote, R.id.txtVenue));
        // The time text is the start and end, each formatted as `HH:mm`, joined by " - ".
        assertEquals(time(1, "startDate") + " - " + time(1, "endDate"), text(keynote, R.id.txtTime));
        assertEquals("Alya Pratama", text(keynote, R.id.txtUserName));
        assertEquals("Product Designer", text(keynote, R.id.txtjob));
        // The keynote row's performer container holds two children and the panel row's holds
        // three.
        assertEquals(2, ((ViewGroup) keynote.findViewById(R.id.LayoutUsers)).getChildCount());
        assertEquals(3, ((ViewGroup) row(agenda, "Makers Panel").findViewById(R.id.LayoutUsers)).getChildCount());

        // Tapping a row starts the session screen, with the session and its event as parcelable
        // extras.
        keynote.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EventSessionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.<EventSession>getParcelableExtra("eventSession").getId());
        assertEquals(1, intent.<Event>getParcelableExtra("event").getId());
    }

    /** Jobs 28-29: the banner sells the ticket on the vendor's page; once bought there, the refresh line makes the user a member. */
    @Test
    public void bannerBuysTicketAndRefreshMakesMember() {
        signIn(2);
        AgendaActivity agenda = openAgenda(1);
        View banner = agenda.findViewById(R.id.LayoutBanner);
        View refresh = agenda.findViewById(R.id.txtMembershipRefresh);
        // A signed-in user without a ticket sees no bookmark icon, while the ticket banner and the
        // refresh line show.
        assertEquals(View.GONE, row(agenda, "Opening Keynote").findViewById(R.id.imgBookmark).getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Get your ticket to join the sessions", text(agenda.getWindow().getDecorView(), R.id.txtBannerText));
        assertEquals("BUY TICKET", text(agenda.getWindow().getDecorView(), R.id.txtBannerAction));
        assertEquals(View.VISIBLE, refresh.getVisibility());

        // The banner's action opens the event's `ticketUrl` in a web view titled Tickets.
        agenda.findViewById(R.id.txtBannerAction).performClick();
        WebViewActivity vendor = next(WebViewActivity.class);
        assertEquals("Tickets", text(vendor.getWindow().getDecorView(), R.id.txtToolbarTitle));
        assertEquals(record("events", 1).get("ticketUrl").getAsString(), shadowOf((android.webkit.WebView) vendor.findViewById(R.id.webview)).getLastLoadedUrl());

        // Refreshing before buying changes nothing.
        refresh.performClick();
        // The refresh shows a dialog while it runs, so its closing marks the end.
        waitFor("the refresh to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, banner.getVisibility());

        api.recordPurchase(2, 1); // the user buys the Festival Pass at the vendor
        refresh.performClick();
        // After the purchase, the refresh makes the user a member: the banner hides, bookmarks
        // appear, the refresh line goes, and the RSVP block shows.
        waitFor("the member's schedule", () -> banner.getVisibility() == View.GONE
                && row(agenda, "Opening Keynote").findViewById(R.id.imgBookmark).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, refresh.getVisibility());
        assertEquals(View.VISIBLE, row(agenda, "Opening Keynote").findViewById(R.id.layoutRsvp).getVisibility());
    }

    /** Job 30: the attendance bar shows the attendees' avatars and opens their list. */
    @Test
    public void attendanceBarOpensAttendeeList() {
        signIn(2);
        AgendaActivity agenda = openAgenda(1);
        View bar = agenda.findViewById(R.id.attendanceBar);
        ViewGroup avatars = agenda.findViewById(R.id.LayoutAttendances);
        // Avatars load asynchronously; event 1 has two attendees.
        waitFor("the avatars", () -> avatars.getChildCount() == 2);
        assertEquals(View.VISIBLE, bar.getVisibility());

        bar.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AttendanceListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.<Event>getParcelableExtra("event").getId());
    }

    /** Job 31: bookmarking offers a calendar reminder; removing the bookmark removes the reminder. */
    @Test
    public void bookmarkFromListAddsReminderAndRemovesIt() {
        member(2, 1);
        AgendaActivity agenda = openAgenda(1);
        // Icons are compared by the drawable resource they were created from: grey when not
        // bookmarked, yellow when bookmarked.
        assertEquals(R.mipmap.ic_bookmark_grey, icon(agenda, "Design Workshop"));
        row(agenda, "Design Workshop").findViewById(R.id.imgBookmark).performClick();
        // Bookmarking first asks about a calendar reminder, in a dialog that cannot be cancelled
        // without choosing.
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(agenda.getString(R.string.set_reminder_title), shadowOf(reminder).getTitle().toString());
        assertFalse(shadowOf(reminder).isCancelable());
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor("the bookmark", () -> icon(agenda, "Design Workshop") == R.mipmap.ic_bookmark_yellow);
        assertEquals(agenda.getString(R.string.added_to_schedule).toUpperCase(), ShadowToast.getTextOfLatestToast());
        // The server's bookmark for user 2 and session 2 now has status 1.
        assertEquals(1, bookmarkStatus(2, 2));
        ShadowContentResolver calendar = shadowOf(app.getContentResolver());
        // The calendar gets two inserts: the event row first, then its reminder at index 1 with 15
        // minutes. The event title is the session's name prefixed with its id in brackets.
        ContentValues entry = calendar.getInsertStatements().get(0).getContentValues();
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getInsertStatements().get(0).getUri());
        assertEquals("[Session-2] Design Workshop", entry.getAsString(CalendarContract.Events.TITLE));
        assertEquals("Creative Hub - Studio B", entry.getAsString(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(millis(2, "startDate"), (long) entry.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(15, (int) calendar.getInsertStatements().get(1).getContentValues().getAsInteger(CalendarContract.Reminders.MINUTES));
        // The new calendar entry's id is kept in preferences under a key ending in the session id;
        // removal deletes exactly that URI.
        String entryId = Utils.loadPrefStr(app, MainApp.PREF_NAME, "EVENT_SESSION_CALENDAR_2");

        row(agenda, "Design Workshop").findViewById(R.id.imgBookmark).performClick(); // no question asked
        waitFor("the bookmark's removal", () -> icon(agenda, "Design Workshop") == R.mipmap.ic_bookmark_grey);
        assertEquals(agenda.getString(R.string.remove_from_schedule).toUpperCase(), ShadowToast.getTextOfLatestToast());
        // No new dialog was shown, because the latest one is still the reminder question.
        assertSame(reminder, ShadowAlertDialog.getLatestAlertDialog());
        // Removal keeps the bookmark record but sets its status to 0.
        assertEquals(0, bookmarkStatus(2, 2));
        assertEquals(CalendarContract.Events.CONTENT_URI + "/" + entryId, calendar.getDeleteStatements().get(0).getUri().toString());
    }

    /** Job 32: a member joins an open session from the list; the row then shows the seat confirmed. */
    @Test
    public void reserveSeatFromList() {
        // Survey is switched off for this test only; `restoreConfiguration` switches it back on.
        MainApp.getConfiguration().getEnable().setSurvey(false);
        member(3, 1);
        AgendaActivity agenda = openAgenda(1);
        View keynote = row(agenda, "Opening Keynote");
        // The keynote has 1 of 2 seats free before joining, and 0 of 2 after.
        assertEquals(agenda.getString(R.string.x_of_y_seats_available, 1, 2), text(keynote, R.id.txtSeats));
        assertEquals(agenda.getString(R.string.join_session), text(keynote, R.id.btnJoin));

        keynote.findViewById(R.id.btnJoin).performClick();
        Dialog popup = popup();
        assertTrue(text(popup.getWindow().getDecorView(), R.id.txtContent).contains("Opening Keynote"));
        // The confirmation popup is wider than half the screen.
        assertTrue(2 * popup.getWindow().getDecorView().getWidth() > agenda.getWindow().getDecorView().getWidth());
        // `txtNext` confirms the popup and sends the reservation.
        popup.findViewById(R.id.txtNext).performClick();

        String confirmed = agenda.getString(R.string.confirmed);
        waitFor("the seat", () -> confirmed.equals(text(row(agenda, "Opening Keynote"), R.id.btnJoin)));
        assertEquals(agenda.getString(R.string.x_of_y_seats_available, 0, 2), text(row(agenda, "Opening Keynote"), R.id.txtSeats));
        assertFalse(row(agenda, "Opening Keynote").findViewById(R.id.btnJoin).isEnabled());
        // The server now holds a reservation for user 3 and session 1 with status 1.
        assertTrue(api.records("event-session-reservations").stream().anyMatch(r -> r.get("userId").getAsLong() == 3
                && r.get("eventSessionId").getAsLong() == 1 && r.get("status").getAsLong() == 1));
    }

    /** Member or not, RSVP on or off: the banner, the bookmark icons and the RSVP blocks. */
    @Test
    public void membershipRulesOnTheSchedule() {
        // A ticket for another event makes no member of this one.
        member(2, 3);
        // With a ticket only for event 3, event 1's agenda still treats the user as a non-member.
        AgendaActivity agenda = openAgenda(1);
        View keynote = row(agenda, "Opening Keynote");
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.LayoutBanner).getVisibility());
        assertEquals(View.GONE, keynote.findViewById(R.id.imgBookmark).getVisibility());
        assertEquals(View.GONE, keynote.findViewById(R.id.layoutRsvp).getVisibility());

        // Reopening after a ticket for event 1 makes the user a member here.
        member(2, 1);
        agenda = openAgenda(1);
        keynote = row(agenda, "Opening Keynote");
        assertEquals(View.GONE, agenda.findViewById(R.id.LayoutBanner).getVisibility());
        assertEquals(View.GONE, agenda.findViewById(R.id.txtMembershipRefresh).getVisibility());
        assertEquals(View.VISIBLE, keynote.findViewById(R.id.imgBookmark).getVisibility());
        // User 2 already holds a keynote seat, so its button reads confirmed.
        assertEquals(agenda.getString(R.string.confirmed), text(keynote, R.id.btnJoin));
        View panel = row(agenda, "Makers Panel");
        assertEquals(View.VISIBLE, panel.findViewById(R.id.imgBookmark).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.layoutRsvp).getVisibility()); // takes no reservations

        // With RSVP off, membership is not asked: the banner shows to all, the list has no bookmarks and no seats.
        MainApp.getConfiguration().getEnable().setRsvp(false);
        // The agenda is reopened so it reads the changed RSVP setting.
        agenda = openAgenda(1);
        keynote = row(agenda, "Opening Keynote");
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.LayoutBanner).getVisibility());
        assertEquals(View.GONE, agenda.findViewById(R.id.txtMembershipRefresh).getVisibility());
        assertEquals(View.GONE, agenda.findViewById(R.id.attendanceBar).getVisibility());
        assertEquals(View.GONE, keynote.findViewById(R.id.imgBookmark).getVisibility());
        assertEquals(View.GONE, keynote.findViewById(R.id.layoutRsvp).getVisibility());
    }

    /** The booking states: not open yet, closed, and a session that fills while the list still offers it. */
    @Test
    public void bookingWindowsAndFullSession() throws IOException {
        MainApp.getConfiguration().getEnable().setSurvey(false);
        member(3, 1);
        AgendaActivity agenda = openAgenda(1);
        View workshop = row(agenda, "Design Workshop");
        // The workshop's booking has not opened yet and the party's has closed; both buttons are
        // disabled, and the party still shows 4 of 5 seats.
        assertEquals(agenda.getString(R.string.rsvp_not_open), text(workshop, R.id.btnJoin));
        assertFalse(workshop.findViewById(R.id.btnJoin).isEnabled());
        View party = row(agenda, "Closing Party");
        assertEquals(agenda.getString(R.string.rsvp_closed), text(party, R.id.btnJoin));
        assertEquals(agenda.getString(R.string.x_of_y_seats_available, 4, 5), text(party, R.id.txtSeats));
        assertFalse(party.findViewById(R.id.btnJoin).isEnabled());

        // Dewi takes the keynote's last seat while Fitri's list still offers it.
        api.recordPurchase(1, 1);
        // Another user takes the keynote's last seat directly through the server, so the already
        // open agenda still offers it.
        post(1, "event-session-reservations", "eventSessionId", "1", "status", "1");
        row(agenda, "Opening Keynote").findViewById(R.id.btnJoin).performClick();
        popup().findViewById(R.id.txtNext).performClick();
        // The server's refusal appears as a toast, and no reservation is stored for user 3.
        waitFor("the refusal", () -> "This session is full.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(api.records("event-session-reservations").stream().anyMatch(r -> r.get("userId").getAsLong() == 3));

        // A freshly opened agenda reads the full session: the full label, 0 of 2 seats and a
        // disabled button.
        View keynote = row(openAgenda(1), "Opening Keynote");
        assertEquals(agenda.getString(R.string.rsvp_full), text(keynote, R.id.btnJoin));
        assertEquals(agenda.getString(R.string.x_of_y_seats_available, 0, 2), text(keynote, R.id.txtSeats));
        assertFalse(keynote.findViewById(R.id.btnJoin).isEnabled());
    }

    /** Grouping "tags" makes a tab of each name's [position:tag] prefix, the rest under "others"; custom labels name the date tabs. */
    @Test
    public void tabsByTagOrCustomLabel() {
        signIn(2);
        MainApp.getConfiguration().getEventSession().setGrouping("tags");
        AgendaActivity agenda = openAgenda(2);
        // Waits for a row first, so the tabs are read only after the list has loaded.
        row(agenda, "Solder Basics");
        ViewPager pager = agenda.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Workshops", pager.getAdapter().getPageTitle(0));
        assertEquals(agenda.getString(R.string.tags_others), pager.getAdapter().getPageTitle(1));

        MainApp.getConfiguration().getEventSession().setGrouping("date");
        // A single custom label, with `{date}` replaced by the first day as `dd/MM`. The second
        // tab has no label of its own and keeps the default date format.
        MainApp.getConfiguration().setEventTabLabel(Collections.singletonList("Day One {date}"));
        agenda = openAgenda(1);
        row(agenda, "Opening Keynote");
        pager = agenda.findViewById(R.id.view_pager);
        assertEquals("Day One " + new SimpleDateFormat("dd/MM", Locale.US).format(new Date(millis(1, "startDate"))),
                pager.getAdapter().getPageTitle(0));
        assertEquals(dayLabel(3), pager.getAdapter().getPageTitle(1)); // no second label: the date
    }

    // ----- helpers -----

    private AgendaActivity openAgenda(long eventId) {
        // Builds the `Event` from `api`'s raw record with Gson and passes it as the `event` extra
        // that the agenda reads.
        Event event = new Gson().fromJson(record("events", eventId), Event.class);
        return Robolectric.buildActivity(AgendaActivity.class, new Intent(app, AgendaActivity.class).putExtra("event", event)).setup().get();
    }


    /** The confirmation popup, once shown. */
    private static Dialog popup() {
        // Waits for a showing dialog that contains `txtNext`, so a loading dialog shown earlier is
        // not mistaken for the popup.
        waitFor("the popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtNext) != null);
        return ShadowDialog.getLatestDialog();
    }



    /**
     * Returns the status of the first bookmark for this user and session; the record must exist,
     * since `get` is called on the `Optional` without a check.
     */
    private long bookmarkStatus(long userId, long sessionId) {
        return api.records("event-session-bookmarks").stream()
                .filter(b -> b.get("userId").getAsLong() == userId && b.get("eventSessionId").getAsLong() == sessionId)
                .findFirst().get().get("status").getAsLong();
    }

    /**
     * Parses the session's timestamp, written with a numeric offset such as +0700, into epoch
     * milliseconds, whatever the test's time zone.
     */
    private long millis(long sessionId, String field) {
        return OffsetDateTime.parse(record("event-sessions", sessionId).get(field).getAsString(),
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx")).toInstant().toEpochMilli();
    }

    /**
     * Formats the instant as `HH:mm` in the JVM's default time zone.
     */
    private String time(long sessionId, String field) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(millis(sessionId, field)));
    }

    /**
     * Formats the session's start day as day/month with the short weekday in parentheses,
     * upper-cased to match the tab titles.
     */
    private String dayLabel(long sessionId) {
        return new SimpleDateFormat("dd/MM (EEE)", Locale.US).format(new Date(millis(sessionId, "startDate"))).toUpperCase();
    }

    /** The schedule's row whose title is the given one, once it shows. */
    private static View row(AgendaActivity agenda, String title) {
        // The one-element array lets the lambda hand the found view back out of the wait.
        View[] found = new View[1];
        waitFor("the row " + title, () -> (found[0] = find(agenda.getWindow().getDecorView(), title)) != null);
        return found[0];
    }

    /**
     * Depth-first search down the view tree. A child matches only when its parent is a
     * RecyclerView, so the result is the whole row rather than the title view inside it; titles
     * are trimmed before comparing.
     */
    private static View find(View v, String title) {
        if (!(v instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) v;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            TextView t = child.findViewById(R.id.txtTitle);
            if (v instanceof android.support.v7.widget.RecyclerView && t != null && title.equals(t.getText().toString().trim())) return child;
            View r = find(child, title);
            if (r != null) return r;
        }
        return null;
    }

    /**
     * Reads the row's bookmark icon as the drawable resource it was created from, waiting for the
     * row first.
     */
    private static int icon(AgendaActivity agenda, String title) {
        return shadowOf(((ImageView) row(agenda, title).findViewById(R.id.imgBookmark)).getDrawable()).getCreatedFromResId();
    }

}
