/*
 * Drives the start of a signed-in user from a fresh SplashActivity to the screen it goes on to,
 * then checks what MainApp holds against what the api object recorded. Each test signs in through
 * AppTest and seeds purchases or configuration. It then builds the splash and either takes the
 * next activity or waits for an alert dialog. The standalone tests change MainApp's static
 * configuration, which every test shares, so the @After method resets it to non-standalone with
 * event id 0 after each test.
 */
package com.dorsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.MainActivity;
import com.dorsalia.activity.SplashActivity;
import com.dorsalia.data.Event;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

/** Jobs 1 (with a token), 2 and 4: the start of a signed-in user, through SplashActivity against the API stand-in. */
public class LaunchSignedInTest extends AppTest {

    /**
     * Runs even when a test fails, so a standalone flag or event id set in one test never carries
     * into the next test's start.
     */
    @After
    public void notStandalone() {
        MainApp.getConfiguration().setStandalone(false);
        MainApp.getConfiguration().setEventId(0);
    }

    /**
     * Builds a new splash on every call, so calling it twice, as the refresh test does, plays two
     * separate starts against the same MainApp.
     */
    private MainActivity launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(MainActivity.class);
    }

    /** The agenda that a standalone start opens, once it has asked whether its survey is answered: the prompt lands here, not in the next test. */
    private AgendaActivity agenda() {
        AgendaActivity agenda = next(AgendaActivity.class);
        waitFor("the agenda's survey prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return agenda;
    }

    @Test
    public void signedInLaunchLoadsTheBoughtTicketsThenOpensMain() {
        // With the api's data, purchase 3 by user 2 gives membership 2 but not membership 1, and
        // exactly one bought session, id 5. The last check shows MainActivity stays open once the
        // start has loaded.
        signIn(2);
        api.recordPurchase(2, 3);
        MainActivity main = launch();
        MainApp mainApp = (MainApp) app;
        assertTrue(mainApp.checkMembership(2));
        assertFalse(mainApp.checkMembership(1));
        assertEquals(Arrays.asList(5L), mainApp.getBoughtSession());
        assertFalse(main.isFinishing());
    }

    @Test
    public void launchRefreshesTheTicketsBoughtSinceTheLastStart() {
        // The first start sees only purchase 1, which must not yet grant membership 2; the second
        // start must also pick up purchase 3.
        signIn(2);
        api.recordPurchase(2, 1);
        launch();
        assertFalse(((MainApp) app).checkMembership(2));

        api.recordPurchase(2, 3);
        launch();
        MainApp mainApp = (MainApp) app;
        assertTrue(mainApp.checkMembership(1));
        assertTrue(mainApp.checkMembership(2));
        // A size of 5 together with the set of ids 1 to 5 proves the reload lists each session
        // once, with no copies left over from the first start.
        assertEquals(5, mainApp.getBoughtSession().size());
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L, 3L, 4L, 5L)), new HashSet<>(mainApp.getBoughtSession()));
    }

    @Test
    public void standaloneLaunchJoinsTheConfiguredEventThenOpensItsAgenda() {
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(1);
        signIn(1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AgendaActivity agenda = agenda();

        // The agenda receives event 1 as its extra, the server holds an attendance for user 1 at
        // event 1, and MainApp counts that event as joined.
        assertEquals(1, ((Event) agenda.getIntent().getParcelableExtra("event")).getId());
        assertTrue(api.records("event-attendances").stream()
                .anyMatch(a -> a.get("userId").getAsLong() == 1 && a.get("eventId").getAsLong() == 1));
        assertTrue(((MainApp) app).isJoinEvent(1));
    }

    /** A standalone start shows a missing event, then a join the server refuses, instead of asking again without end. */
    @Test
    public void standaloneLaunchShowsAnEventItCannotLoadOrJoin() {
        MainApp.getConfiguration().setStandalone(true);
        signIn(1);
        MainApp.getConfiguration().setEventId(99); // no such event
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Event 99 does not exist, so the start stops on a dialog with the generic error text.
        waitFor("the missing event", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error), shadowOf(missing).getMessage().toString());

        MainApp.getConfiguration().setEventId(2); // private: a join needs its passcode
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The refused join shows the same error text as the missing event, so the wait looks for a
        // new dialog object instead of a new message.
        waitFor("the refused join", () -> ShadowAlertDialog.getLatestAlertDialog() != missing);
        assertEquals(app.getString(R.string.error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the refusal event 2 is not joined and no screen is started, so the start stays on
        // the dialog.
        assertFalse(((MainApp) app).isJoinEvent(2));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void standaloneLaunchStartsFromAStoredEventListItCannotRead() throws ReflectiveOperationException {
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(1);
        signIn(1);
        // The app starts afresh over a stored list cut short.
        Utils.savePrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_USER_EVENTS, "[{\"id\": 1,");
        // The private userEvents field is nulled by reflection before loadUserEvents, so the list
        // already held in memory cannot hide the truncated stored text.
        Field userEvents = MainApp.class.getDeclaredField("userEvents");
        userEvents.setAccessible(true);
        userEvents.set(app, null);
        ((MainApp) app).loadUserEvents();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Even with the unreadable stored list, the start still reaches the agenda and joins event
        // 1.
        agenda();
        assertTrue(((MainApp) app).isJoinEvent(1));
    }
}
