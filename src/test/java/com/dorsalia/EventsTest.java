/*
 * Checks the home screen's event tabs and bar, and an event's detail page: joining while signed
 * out, joining with a passcode, and opening the agenda with or without the entry survey. Most
 * tests go through homeList, which signs a seeded user in, runs the splash screen, builds the home
 * from the intent it starts, and waits for the first tab's two events and the user's joined
 * events. openEvent then taps a row and builds the detail page. Alerts and dialogs come after
 * network answers, so checks wait on the latest alert's message or on a fragment tagged with its
 * class's simple name.
 */
package com.dorsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.EventDetailActivity;
import com.dorsalia.activity.IntroLoginActivity;
import com.dorsalia.activity.LoginActivity;
import com.dorsalia.activity.MainActivity;
import com.dorsalia.activity.NotificationActivity;
import com.dorsalia.activity.ProfileActivity;
import com.dorsalia.activity.SplashActivity;
import com.dorsalia.data.Event;
import com.dorsalia.data.NotificationData;
import com.dorsalia.dialog.PrivateEventDialog;
import com.dorsalia.dialog.SurveyDialog;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaychang.srv.SimpleRecyclerView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 17-21: the home's event tabs and bar, an event's page, joining it and opening its agenda. */
public class EventsTest extends AppTest {

    /** Waits for the home's first category tab to list its events. */
    private static SimpleRecyclerView eventList(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // findViewById inside the pager finds the first recycler view, which is the first tab's
        // page. The wait ends when it holds the two seeded events, so a category with any other
        // count times out.
        waitFor("the events", () -> {
            View list = pager.findViewById(R.id.recyclerView);
            return list != null && ((SimpleRecyclerView) list).getChildCount() == 2;
        });
        return pager.findViewById(R.id.recyclerView);
    }

    /** Starts the app signed in and waits for the home's events. */
    private SimpleRecyclerView homeList(long userId) {
        signIn(userId);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // next() builds the home from the intent the splash screen started, so the home runs as
        // the app launched it.
        SimpleRecyclerView list = eventList(next(MainActivity.class));
        // The home loads the user's joined events apart from the list, and an event's page reads them when it opens.
        waitFor("the joined events", () -> ((MainApp) app).getUserEvents().size() == attendances(userId).size());
        return list;
    }

    /** Opens an event's page as the home does when it is tapped. */
    private EventDetailActivity openEvent(long userId, int row) {
        // row is a position in the first tab, where 0 and 1 are the two seeded events in the order
        // shown.
        click(homeList(userId).getChildAt(row));
        EventDetailActivity detail = next(EventDetailActivity.class);
        // Attendee avatars appear only after the event's attendances have loaded.
        waitFor("the attendees", () -> ((ViewGroup) detail.findViewById(R.id.LayoutAttendances)).getChildCount() > 0);
        return detail;
    }


    private static AlertDialog alert() {
        // The most recent dialog Robolectric recorded, which may be null or already closed;
        // callers check its message.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private <T extends Fragment> T dialog(EventDetailActivity detail, Class<T> type) {
        // Dialogs are added under their class's simple name, so they are looked up by the same
        // tag.
        waitFor(type.getSimpleName(), () -> detail.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()) != null);
        return type.cast(detail.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** Waits for the app to open the agenda and answers the event it hands over. */
    private Event agendaEvent() {
        waitFor("the agenda", () -> shadowOf(app).peekNextStartedActivity() != null);
        // Taking the intent removes it from the queue, so it is not seen again.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AgendaActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("event");
    }

    private List<JsonObject> attendances(long userId) {
        // Every attendance ApiServer holds for this user, in stored order.
        return api.records("event-attendances").stream().filter(a -> a.get("userId").getAsLong() == userId).collect(Collectors.toList());
    }

    /**
     * User 3's home has a single festivals tab. Upper-casing the label compares it whatever caps
     * style the tab applies.
     */
    @Test
    public void homeListsEachCategorysEventsWithAvatarsAndMarks() {
        SimpleRecyclerView list = homeList(3);
        MainActivity main = (MainActivity) list.getContext();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(1, tabs.getChildCount());
        assertEquals("FESTIVALS", ((TextView) tabs.getChildAt(0)).getText().toString().toUpperCase());

        View ideafest = list.getChildAt(0), makers = list.getChildAt(1);
        assertEquals("Ideafest", ((TextView) ideafest.findViewById(R.id.txtEventName)).getText().toString());
        // The first event shows two attendee faces and a joined mark. The private second event
        // hides its faces and shows the private label instead.
        assertEquals(2, ((ViewGroup) ideafest.findViewById(R.id.LayoutAttendances)).getChildCount());
        assertEquals(main.getString(R.string.joined), ((TextView) ideafest.findViewById(R.id.txtJoined)).getText().toString());
        assertEquals("Makers Night", ((TextView) makers.findViewById(R.id.txtEventName)).getText().toString());
        assertEquals(View.GONE, makers.findViewById(R.id.LayoutAttendances).getVisibility());
        assertEquals(main.getString(R.string.private_label), ((TextView) makers.findViewById(R.id.txtJoined)).getText().toString());

        // A private event still opens its page when tapped, and the intent carries event 2.
        click(makers);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, ((Event) intent.getParcelableExtra("event")).getId());
    }

    /**
     * Recreating the home, as a rotation does, must list the events again rather than leave an
     * empty tab.
     */
    @Test
    public void homeRecreatedAsAfterTurningThePhoneListsItsEventsAgain() {
        signIn(3);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("the home", () -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        eventList(home.get());
        home.recreate();
        eventList(home.get());
    }

    @Test
    public void homeBarShowsPhotoBellBadgeAndLeavesOnDoubleBack() {
        // A notification saved before launch makes the grey bell show its new mark.
        new NotificationData(true, "Doors open", "Ideafest starts tomorrow", "", "", new Date()).save();
        signIn(2);
        // The profile as login stores it: the user with its profile included.
        JsonObject user = new JsonParser().parse(MainApp.getUserProfile()).getAsJsonObject(), profile = new JsonObject();
        profile.add("data", api.records("user-profiles").stream().filter(p -> p.get("userId").getAsLong() == 2).findFirst().get());
        user.add("profile", profile);
        Utils.savePrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_USER_PROFILE, user.toString());
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.LayoutBar).getVisibility());
        ImageView bell = main.findViewById(R.id.imgNotif);
        assertEquals(R.mipmap.ic_notif_grey_new, shadowOf(bell.getDrawable()).getCreatedFromResId());

        ImageView photo = main.findViewById(R.id.imgUser);
        waitFor("the profile picture", () -> photo.getDrawable() != null);
        click(photo);
        assertEquals(ProfileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(bell);
        assertEquals(NotificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The first press only warns with a toast.
        main.onBackPressed();
        assertEquals(main.getString(R.string.double_back_pressed_exit), ShadowToast.getTextOfLatestToast());
        // 2100 ms of looper time passes the window; the fail message below gives it as 2 s, which
        // leaves 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        main.onBackPressed(); // the first press has expired: this one only warns again
        assertEquals(main.getString(R.string.double_back_pressed_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A second press inside the window calls System.exit. This security manager turns the exit
        // into an exception so the test JVM keeps running, and allows every other check so the old
        // manager can be put back.
        SecurityManager system = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("the second press within 2 s leaves the app");
        } catch (SecurityException e) {
            // The exit status must be 0, and the same press also finishes the activity.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(system);
        }
        assertTrue(main.isFinishing());
    }


    @Test
    public void eventPageShowsItsAttendeesAndShares() throws IOException {
        // Five new attendees join event 1 alongside its two seeded ones, seven in all.
        addAttendees(5);
        EventDetailActivity detail = openEvent(3, 0);
        assertEquals("Ideafest", ((TextView) detail.findViewById(R.id.txtEventName)).getText().toString());
        ViewGroup attendees = detail.findViewById(R.id.LayoutAttendances);
        assertEquals(5, attendees.getChildCount()); // four faces and the count of the other three
        // Four faces are shown out of seven, leaving 7 - 4 = 3, the +3 in the fifth slot.
        assertEquals("+3", ((TextView) attendees.getChildAt(4).findViewById(R.id.txtUser)).getText().toString());
        // User 3 has already joined, so the button opens the agenda instead of joining.
        assertEquals(detail.getString(R.string.view_agenda), ((TextView) detail.findViewById(R.id.btnJoin)).getText().toString());

        // Share starts a chooser, and the share intent itself travels in the chooser's
        // EXTRA_INTENT.
        click(detail.findViewById(R.id.btnShare));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share Event - Ideafest", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void signedOutJoinSignsInThenJoinsThePublicEvent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // as the intro opens it
        click(eventList(main).getChildAt(0));
        EventDetailActivity detail = next(EventDetailActivity.class);
        TextView join = detail.findViewById(R.id.btnJoin);
        // Signed out, the join button asks to sign in first.
        assertEquals(detail.getString(R.string.join_event_login), join.getText().toString());

        click(join);
        IntroLoginActivity intro = next(IntroLoginActivity.class);
        click(intro.findViewById(R.id.btnEmailLogin));
        // The login screen gets the credentials of seeded user 1, whose attendances are counted
        // below.
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.txtEmail)).setText("dewi@example.com");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("secret123");
        click(login.findViewById(R.id.btnLogin));

        // The detail page stays open through the sign-in and reports it; confirming the alert
        // carries on with the join.
        waitFor("the sign-in", () -> alert() != null && message(alert()).equals(detail.getString(R.string.login_success_event)));
        assertFalse(detail.isFinishing());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the join", () -> alert() != null && message(alert()).equals(detail.getString(R.string.join_success)));
        // User 1 had no attendance before, so there is exactly one now, for event 1.
        assertEquals(1, attendances(1).size());
        assertEquals(1, attendances(1).get(0).get("eventId").getAsLong());
        assertEquals(detail.getString(R.string.joined), ((TextView) detail.findViewById(R.id.txtJoined)).getText().toString());
    }

    @Test
    public void privateEventJoinsOnlyWithItsPasscodeThenOpensItsAgenda() {
        // User 1 opens the second row, private event 2.
        EventDetailActivity detail = openEvent(1, 1);
        click(detail.findViewById(R.id.btnJoin));
        PrivateEventDialog passcode = dialog(detail, PrivateEventDialog.class);
        EditText code = passcode.getView().findViewById(R.id.txtPasscode);
        View proceed = passcode.getView().findViewById(R.id.btnProceed);

        click(proceed); // empty: the dialog asks for it and sends nothing
        // The error is set on the field and the dialog stays added, showing that nothing was sent.
        assertEquals(detail.getString(R.string.err_empty_passcode), code.getError().toString());
        assertTrue(passcode.isAdded());

        code.setText("MAKERS23");
        click(proceed); // wrong: the stand-in refuses it and the app shows why
        // The refusal text is ApiServer's own message, shown as the app received it, and no
        // attendance is stored.
        waitFor("the refusal", () -> alert() != null && message(alert()).equals("The passcode is incorrect."));
        assertTrue(attendances(1).isEmpty());

        // After the refusal, the passcode dialog is opened again from the join button before the
        // right code is tried.
        click(detail.findViewById(R.id.btnJoin));
        passcode = dialog(detail, PrivateEventDialog.class);
        ((EditText) passcode.getView().findViewById(R.id.txtPasscode)).setText("MAKERS24");
        click(passcode.getView().findViewById(R.id.btnProceed));
        waitFor("the join", () -> alert() != null && message(alert()).equals(detail.getString(R.string.private_success)));
        // The attendance for event 2 is user 1's first and only one.
        assertEquals(2, attendances(1).get(0).get("eventId").getAsLong());

        // The event asks no survey questions: its guide opens straight away.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, agendaEvent().getId());
    }

    /**
     * User 3 has joined event 1 but has not answered its survey, so the button raises a prompt
     * before the agenda.
     */
    @Test
    public void viewAgendaAsksTheEntrySurveyFirstAndPostsTheAnswers() {
        EventDetailActivity detail = openEvent(3, 0);
        click(detail.findViewById(R.id.btnJoin));
        waitFor("the survey prompt", () -> alert() != null && message(alert()).equals(detail.getString(R.string.hang_on_desc)));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SurveyDialog survey = dialog(detail, SurveyDialog.class);
        // Idling lets the survey build its question views before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup questions = survey.getView().findViewById(R.id.LayoutQuestions);
        assertEquals(2, questions.getChildCount());
        ViewGroup choices = questions.getChildAt(0).findViewById(R.id.LayoutAnswer);
        click(choices.getChildAt(1).findViewById(R.id.txtTitle)); // "Social media"
        ((EditText) questions.getChildAt(1).findViewById(R.id.txtAnswer)).setText("How to ship");
        click(survey.getView().findViewById(R.id.btnSubmit));

        // Once the thanks alert is confirmed, the agenda starts with event 1.
        waitFor("the thanks", () -> alert() != null && message(alert()).equals(detail.getString(R.string.survey_success)));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, agendaEvent().getId());
        // The seed already holds one answer from another user, so two new answers make three.
        // Sorting by text keeps the check independent of posting order.
        waitFor("both answers", () -> api.records("event-survey-user-answers").size() == 3);
        List<String> answers = api.records("event-survey-user-answers").stream().filter(a -> a.get("userId").getAsLong() == 3)
                .map(a -> a.get("answer").getAsString()).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("How to ship", "Social media"), answers);
    }

    /**
     * User 2 has answered event 1's survey, so the button opens the agenda straight away, finishes
     * the detail page and adds no survey dialog.
     */
    @Test
    public void viewAgendaGoesStraightThereOnceTheSurveyIsAnswered() {
        EventDetailActivity detail = openEvent(2, 0);
        click(detail.findViewById(R.id.btnJoin));
        assertEquals(1, agendaEvent().getId());
        assertTrue(detail.isFinishing());
        assertNull(detail.getSupportFragmentManager().findFragmentByTag(SurveyDialog.class.getSimpleName()));
    }
}
