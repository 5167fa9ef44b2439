/*
 * Drives the event agenda screen and the web page screen through Robolectric against ApiServer's
 * seeded data. It checks the side menu, the toolbar icons, the membership popup, the survey
 * prompt, photo upload and back navigation on web pages. A test either stores a session directly
 * with signIn or goes through the login screen with logIn when it needs the app's own after-login
 * state. It then builds AgendaActivity with agenda(), which hands over the event as the detail
 * page does. Answers arrive from network threads, so checks wait on the main looper with waitFor,
 * and restoreConfiguration puts back the shared configuration that tests switch off.
 */
package com.dorsalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.BookmarkSessionActivity;
import com.dorsalia.activity.ForumActivity;
import com.dorsalia.activity.LoginActivity;
import com.dorsalia.activity.NotificationActivity;
import com.dorsalia.activity.ProfileActivity;
import com.dorsalia.activity.WebViewActivity;
import com.dorsalia.data.ConfigurationEnable;
import com.dorsalia.data.Event;
import com.dorsalia.data.NotificationData;
import com.dorsalia.dialog.MembershipDialog;
import com.dorsalia.dialog.SurveyDialog;
import com.dorsalia.fragment.AgendaAttendanceFragment;
import com.dorsalia.fragment.AgendaFloorPlanFragment;
import com.dorsalia.fragment.AgendaInfoFragment;
import com.dorsalia.fragment.AgendaPerformerFragment;
import com.dorsalia.fragment.AgendaPhotoGalleryFragment;
import com.dorsalia.fragment.AgendaReviewFragment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 22-26 and 50: the agenda's side menu and toolbar, the membership popup, the survey prompt, photo upload and web pages. */
public class AgendaTest extends AppTest {


    /**
     * Tests change the app-wide configuration and the just-signed-in flag. Turning every page back
     * on, restoring the external link and leaving standalone mode after each test keeps one test's
     * switches from hiding pages in the next.
     */
    @After
    public void restoreConfiguration() {
        ConfigurationEnable enable = MainApp.getConfiguration().getEnable();
        enable.setRsvp(true);
        enable.setSurvey(true);
        enable.setSpeakersList(true);
        enable.setFloorPlan(true);
        enable.setAttendeesList(true);
        enable.setFeedback(true);
        enable.setExternalLink("http://127.0.0.1:8731/");
        // Cleared so that the once-per-sign-in membership popup starts the next test from no
        // sign-in.
        MainApp.setJustLogin(false);
        MainApp.getConfiguration().setStandalone(false);
        MainApp.getConfiguration().setEventId(0);
    }


    /** Opens the event's agenda with the intent EventDetailActivity builds. */
    private ActivityController<AgendaActivity> agenda(long eventId) {
        // setup() takes the activity through creation, start and resume, so the screen is live
        // when this returns. Callers keep the controller when they later need to pause and resume
        // the same agenda.
        return Robolectric.buildActivity(AgendaActivity.class, new Intent(app, AgendaActivity.class).putExtra("event", event(eventId))).setup();
    }

    /**
     * Unlike signIn, this goes through the real login screen so the app sets its own after-login
     * state. The wait ends when the login screen finishes itself, which the tests take as a
     * successful sign-in.
     */
    private void logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor("signing in", login::isFinishing);
    }

    private static Fragment page(AgendaActivity agenda) {
        // Gives the fragment now in the content area, which each side menu entry replaces, or null
        // while none has been added.
        return agenda.getSupportFragmentManager().findFragmentById(R.id.LayoutContent);
    }

    /** Clicks a side menu entry and waits for its page. */
    private static void open(AgendaActivity agenda, int entry, Class<? extends Fragment> type) {
        // The page swap can follow a load on another thread, so the wait checks the fragment's
        // type rather than assuming the click replaced it at once.
        agenda.findViewById(entry).performClick();
        waitFor(type.getSimpleName(), () -> type.isInstance(page(agenda)));
    }


    private static int shown(View root, int id) {
        // Gives View.VISIBLE, INVISIBLE or GONE; an id missing under root throws
        // NullPointerException.
        return root.findViewById(id).getVisibility();
    }

    private static int image(View root, int id) {
        // Robolectric records which resource a drawable was built from, so icon states are
        // compared by resource id rather than by pixels.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static AlertDialog alert(String title) {
        // Requires the latest dialog to be showing with exactly this title, so an older dialog
        // still recorded as latest does not end the wait.
        waitFor("the alert " + title, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * User 2 opens event 1's agenda. The speakers and floor plan entries become visible only once
     * the event's data has loaded, so the test waits on those two before checking the menu.
     */
    @Test
    public void sideMenuShowsTheEventsPagesInItsColoursAndOpensEach() {
        signIn(2);
        AgendaActivity agenda = agenda(1).get();
        View root = agenda.getWindow().getDecorView();
        waitFor("speakers and floor plans", () -> shown(root, R.id.txtSpeakerList) == View.VISIBLE && shown(root, R.id.txtFloorPlan) == View.VISIBLE);
        assertEquals("Eko Wibowo", text(root, R.id.txtName));
        // entries and labels are parallel arrays, so adding a menu entry means adding its label at
        // the same index.
        int[] entries = {R.id.txtGeneralInfo, R.id.txtSpeakerList, R.id.txtAttendeesList, R.id.txtFloorPlan, R.id.txtPhotoGallery, R.id.txtFeedback, R.id.txtExternalLink};
        String[] labels = {"General Info", "Speakers", "Attendees", "Floor Plan", "Photo Gallery", "Feedback", "Website"};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(labels[i], text(root, entries[i]));
            assertEquals(View.VISIBLE, shown(root, entries[i]));
            assertEquals(Color.WHITE, ((TextView) root.findViewById(entries[i])).getCurrentTextColor());
        }
        // The side menu and the toolbar take the same colour; both backgrounds must be plain
        // ColorDrawables or the casts fail.
        int theme = Color.parseColor("#5E35B1");
        assertEquals(theme, ((ColorDrawable) root.findViewById(R.id.LayoutSideMenu).getBackground()).getColor());
        assertEquals(theme, ((ColorDrawable) root.findViewById(R.id.LayoutToolbar).getBackground()).getColor());
        assertTrue(page(agenda) instanceof AgendaInfoFragment);

        // Each entry swaps the content page and the toolbar. Pages other than general info hide
        // the logo and show their title instead.
        open(agenda, R.id.LayoutSpeakerList, AgendaPerformerFragment.class);
        assertEquals("Speakers", text(root, R.id.txtToolbarTitle));
        assertEquals(View.GONE, shown(root, R.id.imgLogo));
        open(agenda, R.id.LayoutAttendeesList, AgendaAttendanceFragment.class);
        assertEquals("Attendees", text(root, R.id.txtToolbarTitle));
        open(agenda, R.id.LayoutFloorPlan, AgendaFloorPlanFragment.class);
        assertEquals("Floor Plan", text(root, R.id.txtToolbarTitle));
        open(agenda, R.id.LayoutPhotoGallery, AgendaPhotoGalleryFragment.class);
        assertEquals("Photo Gallery", text(root, R.id.txtToolbarTitle));
        // Only the photo gallery page shows the camera, and it hides the bookmark icon while it is
        // open.
        assertEquals(View.VISIBLE, shown(root, R.id.imgCamera));
        assertEquals(View.GONE, shown(root, R.id.imgBookmark));
        open(agenda, R.id.LayoutFeedback, AgendaReviewFragment.class);
        assertEquals(agenda.getString(R.string.event_review), text(root, R.id.txtToolbarTitle));
        assertEquals(View.GONE, shown(root, R.id.imgCamera));
        // Back on general info, the logo returns and the text title is hidden.
        open(agenda, R.id.LayoutGeneralInfo, AgendaInfoFragment.class);
        assertEquals(View.VISIBLE, shown(root, R.id.imgLogo));
        assertEquals(View.GONE, shown(root, R.id.txtToolbarTitle));

        // The external link leaves the agenda on its current page and starts the web screen with
        // the configured address. isBackExit makes that screen close on its first back press, as
        // webBackGoesThroughThePagesUnlessItExits checks.
        agenda.findViewById(R.id.LayoutExternalLink).performClick();
        // getNextStartedActivity also removes the intent from Robolectric's queue, so each later
        // check sees only what the next tap starts.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8731/", web.getStringExtra("url"));
        assertEquals("Website", web.getCharSequenceExtra("title").toString());
        assertTrue(web.getBooleanExtra("isBackExit", false));
        assertTrue(page(agenda) instanceof AgendaInfoFragment);

        // The first child of the promo area is the promoted app's entry; tapping it opens the
        // app's store listing with ACTION_VIEW.
        ViewGroup promo = agenda.findViewById(R.id.LayoutPromoApp);
        assertEquals("Ideafest Radio", ((TextView) promo.getChildAt(0)).getText().toString());
        promo.getChildAt(0).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=com.dorsalia.ideafest.radio"));
        // Butter Knife ignores taps for a moment after one is handled and re-enables them with a
        // message on the main looper. Settling lets that message run so the next tap is not
        // dropped.
        settle(100);
        agenda.findViewById(R.id.imgUser).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        settle(100);
        // The back arrow finishes the agenda itself rather than starting another screen.
        agenda.findViewById(R.id.imgBack).performClick();
        assertTrue(agenda.isFinishing());
    }

    /**
     * With four pages switched off, an external link that is not a URL, and standalone mode on
     * event 1, only general info and the photo gallery stay in the menu. The unparseable link
     * hides the website entry just as switching it off would.
     */
    @Test
    public void pagesTheConfigurationTurnsOffStayOutOfTheMenu() {
        ConfigurationEnable enable = MainApp.getConfiguration().getEnable();
        enable.setSpeakersList(false);
        enable.setFloorPlan(false);
        enable.setAttendeesList(false);
        enable.setFeedback(false);
        enable.setExternalLink("not a link");
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(1);
        signIn(2);
        View root = agenda(1).get().getWindow().getDecorView();
        // Nothing becomes visible here to wait for, so a fixed second passes for the menu to be
        // built from loaded data before the hidden entries are checked.
        settle(1000);
        // A standalone app has no events to go back to.
        assertEquals(View.GONE, shown(root, R.id.imgBack));
        assertEquals(View.GONE, shown(root, R.id.txtBackLabel));
        for (int id : new int[]{R.id.txtSpeakerList, R.id.txtAttendeesList, R.id.txtFloorPlan, R.id.txtFeedback, R.id.txtExternalLink})
            assertEquals(View.GONE, shown(root, id));
        assertEquals(View.VISIBLE, shown(root, R.id.txtGeneralInfo));
        assertEquals(View.VISIBLE, shown(root, R.id.txtPhotoGallery));
    }

    @Test
    public void toolbarOpensNotificationsForumAndBookmarksAndMarksWhatIsNew() {
        // A notification saved before the agenda opens makes the toolbar bell show its new mark as
        // soon as the screen is built.
        new NotificationData(true, "Doors open", "Ideafest starts tomorrow", "", "", new Date()).save();
        signIn(2);
        AgendaActivity agenda = agenda(1).get();
        View root = agenda.getWindow().getDecorView();
        assertEquals(R.mipmap.ic_notif_new, image(root, R.id.imgNotif));
        // Eko has bookmarked sessions: the bookmark icon shows it once the schedule has loaded.
        waitFor("the bookmark mark", () -> image(root, R.id.imgBookmark) == R.mipmap.ic_bookmark_white);

        agenda.findViewById(R.id.imgNotif).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        // Notifications and bookmarks both receive the same event, id 1, that the agenda was
        // opened with.
        assertEquals(1, intent.<Event>getParcelableExtra("event").getId());
        settle(100);
        agenda.findViewById(R.id.imgMessage).performClick();
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumActivity.class.getName(), intent.getComponent().getClassName());
        // The forum receives the event's sessions as a parcelable list, and event 1 has four.
        assertEquals(4, intent.getParcelableArrayListExtra("eventSessions").size());
        // This settle again lets the tap block lift before the next icon is tapped.
        settle(100);
        agenda.findViewById(R.id.imgBookmark).performClick();
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BookmarkSessionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.<Event>getParcelableExtra("event").getId());
    }

    /**
     * Signing in through the login screen makes the agenda show the membership popup once. User 2
     * has no purchase here, so the popup offers tickets.
     */
    @Test
    public void afterSigningInANonMemberIsOfferedTheTicketPage() {
        logIn("eko@example.com", "password2");
        AgendaActivity agenda = agenda(1).get();
        // The popup is looked up by its class's canonical name, the tag it is added with. If there
        // is no popup this is null, and the next line fails.
        MembershipDialog popup = (MembershipDialog) agenda.getSupportFragmentManager().findFragmentByTag(MembershipDialog.class.getCanonicalName());
        View view = popup.getView();
        assertEquals(agenda.getString(R.string.membership_non_member_title), text(view, R.id.txtTitle));
        // Doubling the popup's width and comparing it with the screen's checks that the popup
        // takes more than half the screen. For example, 400 of 720 pixels passes and 300 fails.
        assertTrue(2 * popup.getDialog().getWindow().getDecorView().getWidth() > agenda.getWindow().getDecorView().getWidth());
        assertEquals(agenda.getString(R.string.membership_buy_ticket), text(view, R.id.txtNext));

        // The buy button opens the web screen on the tickets page and dismisses the popup. next()
        // waits for that start and builds the screen from the app's own intent.
        view.findViewById(R.id.txtNext).performClick();
        WebViewActivity web = next(WebViewActivity.class);
        assertEquals("Tickets", text(web.getWindow().getDecorView(), R.id.txtToolbarTitle));
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webview));
        assertEquals("http://127.0.0.1:8731/tickets", page.getLastLoadedUrl());
        // Either state counts, since the dismissal may still be under way when this runs.
        assertTrue(popup.isRemoving() || !popup.isAdded());

        // Once per sign-in: the agenda opened again asks nothing.
        AgendaActivity again = agenda(1).get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag(MembershipDialog.class.getCanonicalName()));
    }

    @Test
    public void membershipPopupAndBannerFollowTheTicketAndRsvp() {
        // A member, rsvp on: the popup welcomes and its button only closes it; no banner.
        api.recordPurchase(2, 1);
        // The purchase is recorded before signing in, so the membership check that follows login
        // finds it.
        logIn("eko@example.com", "password2");
        AgendaActivity agenda = agenda(1).get();
        MembershipDialog popup = (MembershipDialog) agenda.getSupportFragmentManager().findFragmentByTag(MembershipDialog.class.getCanonicalName());
        assertEquals(agenda.getString(R.string.membership_member_title), text(popup.getView(), R.id.txtTitle));
        assertEquals(agenda.getString(R.string.ok_cool), text(popup.getView(), R.id.txtNext));
        popup.getView().findViewById(R.id.txtNext).performClick();
        settle(300);
        // The member's button starts nothing, so the queue of started activities stays empty.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(popup.isAdded());
        assertEquals(View.GONE, shown(agenda.getWindow().getDecorView(), R.id.LayoutBanner));

        // Rsvp off: signing in asks nothing, and the banner shows whatever was bought.
        MainApp.getConfiguration().getEnable().setRsvp(false);
        // Signing in again makes the once-per-sign-in popup due again, so its absence below comes
        // from rsvp being off.
        logIn("eko@example.com", "password2");
        agenda = agenda(1).get();
        assertNull(agenda.getSupportFragmentManager().findFragmentByTag(MembershipDialog.class.getCanonicalName()));
        // With rsvp off, the banner shows the purchase recorded at the start of the test.
        assertEquals(View.VISIBLE, shown(agenda.getWindow().getDecorView(), R.id.LayoutBanner));
    }

    /**
     * User 3 has not answered event 1's survey, so opening the agenda prompts for it.
     */
    @Test
    public void unansweredSurveyIsAskedAndItsAnswersSent() {
        signIn(3);
        ActivityController<AgendaActivity> controller = agenda(1);
        AlertDialog prompt = alert(app.getString(R.string.hang_on));
        // Accepting the prompt adds the survey as a fragment tagged with SurveyDialog's simple
        // name.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AgendaActivity agenda = controller.get();
        waitFor("the survey", () -> agenda.getSupportFragmentManager().findFragmentByTag(SurveyDialog.class.getSimpleName()) != null);
        View survey = agenda.getSupportFragmentManager().findFragmentByTag(SurveyDialog.class.getSimpleName()).getView();
        ViewGroup questions = survey.findViewById(R.id.LayoutQuestions);
        // The survey has two questions: the first is a choice list with three options, the second
        // takes free text.
        assertEquals(2, questions.getChildCount());
        ViewGroup choices = questions.getChildAt(0).findViewById(R.id.LayoutAnswer);
        assertEquals(3, choices.getChildCount());
        // Tapping the second option's title selects it. Its text is posted as the answer together
        // with the option's id, 2.
        choices.getChildAt(1).findViewById(R.id.txtTitle).performClick();
        ((EditText) questions.getChildAt(1).findViewById(R.id.txtAnswer)).setText("Shipping faster");
        survey.findViewById(R.id.btnSubmit).performClick();

        // The thanks alert shows that the submit went through. The answers reach ApiServer from
        // network threads, so the test waits until both are stored.
        alert(app.getString(R.string.yay));
        waitFor("both answers", () -> answers(3).size() == 2);
        List<JsonObject> sent = answers(3);
        // answers() sorts by question id, so index 0 is the choice question and index 1 is the
        // free text one.
        assertEquals("Social media", sent.get(0).get("answer").getAsString());
        assertEquals(2, sent.get(0).get("eventSurveyPresetQuestionAnswerId").getAsLong());
        assertEquals("Shipping faster", sent.get(1).get("answer").getAsString());

        // Answered: coming back to the agenda asks no more.
        ShadowAlertDialog.reset();
        // The recorded dialogs are reset first, so any dialog seen after the pause and resume was
        // raised by the resume.
        controller.pause().resume();
        settle(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private List<JsonObject> answers(long userId) {
        // Keeps only this user's answers, ordered by the preset question each answers, so the
        // order does not depend on which request was stored first. For example, answers stored for
        // questions 2 then 1 come back as 1, 2.
        return api.records("event-survey-user-answers").stream().filter(a -> a.get("userId").getAsLong() == userId)
                .sorted((a, b) -> Long.compare(a.get("eventSurveyPresetQuestionId").getAsLong(), b.get("eventSurveyPresetQuestionId").getAsLong()))
                .collect(Collectors.toList());
    }

    /**
     * Shows that the prompt check runs on resume as well as on opening. With the survey off
     * nothing is asked; switching it on and resuming raises the prompt for the same unanswered
     * user.
     */
    @Test
    public void surveyPromptFollowsTheSettingAndReturnsOnResume() {
        MainApp.getConfiguration().getEnable().setSurvey(false);
        signIn(3);
        ActivityController<AgendaActivity> controller = agenda(1);
        // With nothing to wait for, a fixed second gives a wrongly raised prompt time to appear
        // before the null check.
        settle(1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Still unanswered when the user comes back with the survey on: it is asked then.
        MainApp.getConfiguration().getEnable().setSurvey(true);
        controller.pause().resume();
        alert(app.getString(R.string.hang_on));
    }

    /**
     * The gallery's camera button, with the camera permission AppTest grants, ends in an upload to
     * ApiServer. The test checks that the page reloads, and checks the stored record and the
     * served file.
     */
    @Test
    public void photoTakenFromTheGalleryPageIsUploadedAndServedBack() throws Exception {
        signIn(2);
        AgendaActivity agenda = agenda(1).get();
        open(agenda, R.id.LayoutPhotoGallery, AgendaPhotoGalleryFragment.class);
        RecyclerView list = page(agenda).getView().findViewById(R.id.list);
        // Event 1 starts with three photos. Waiting on the adapter's count also waits for the
        // adapter to be set.
        waitFor("the gallery", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        agenda.findViewById(R.id.imgCamera).performClick();
        alert(app.getString(R.string.yay));
        // The gallery reloads with the new photo.
        waitFor("the new photo", () -> list.getAdapter().getItemCount() == 4);

        // The new record is the fourth and last. It belongs to user 2 and event 1, has type 2, and
        // its url points at a file ApiServer serves.
        List<JsonObject> galleries = api.records("event-galleries");
        assertEquals(4, galleries.size());
        JsonObject photo = galleries.get(3);
        assertEquals(2, photo.get("userId").getAsLong());
        assertEquals(1, photo.get("eventId").getAsLong());
        assertEquals(2, photo.get("type").getAsLong());
        String url = photo.get("url").getAsString();
        assertTrue(url, url.startsWith("http://127.0.0.1:8731/files/") && url.endsWith("picture_event.jpg"));
        // Reading two bytes in one read and comparing them with the expected leading bytes shows
        // that the file's contents were stored and served back, not only its name; a shorter read
        // fails.
        byte[] head = new byte[2];
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(2, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
    }

    /**
     * In the first case a url with empty htmlData makes the screen load the url. In the second an
     * empty url with html makes it load the html as data.
     */
    @Test
    public void webPageShowsTheGivenPageOrHtmlUnderItsTitle() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("event", event(1)).putExtra("title", "Tickets")
                .putExtra("url", "http://127.0.0.1:8731/tickets").putExtra("htmlData", "");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        View root = web.getWindow().getDecorView();
        assertEquals("Tickets", text(root, R.id.txtToolbarTitle));
        // The toolbar takes the same colour as the agenda's toolbar in the side menu test.
        assertEquals(Color.parseColor("#5E35B1"), ((ColorDrawable) root.findViewById(R.id.toolbar).getBackground()).getColor());
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webview));
        assertEquals("http://127.0.0.1:8731/tickets", page.getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the page-finished call is sent by hand to the
        // screen's own client, which hides the progress bar.
        page.getWebViewClient().onPageFinished(web.findViewById(R.id.webview), "http://127.0.0.1:8731/tickets");
        assertEquals(View.GONE, shown(root, R.id.progressbar));

        String html = "<h3>Ideafest</h3>";
        // No event is passed this time, so the screen must work without one.
        intent = new Intent(app, WebViewActivity.class).putExtra("title", "About").putExtra("url", "").putExtra("htmlData", html);
        web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("About", text(web.getWindow().getDecorView(), R.id.txtToolbarTitle));
        assertEquals(html, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void webBackGoesThroughThePagesUnlessItExits() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("title", "Tickets").putExtra("url", "http://127.0.0.1:8731/tickets").putExtra("htmlData", "");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.webview);
        // The user follows a link on the page.
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:8731/tickets");
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:8731/");
        // With two history entries, back goes back one page and keeps the screen open.
        web.findViewById(R.id.btnBack).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // Lets Butter Knife's tap block lift before the second press.
        settle(100);
        // Only one page is left in the recorded history, so this back press finishes the screen.
        web.findViewById(R.id.btnBack).performClick();
        assertTrue(web.isFinishing());

        // The external link's page (isBackExit) closes at once when the configuration says so.
        intent.putExtra("isBackExit", true);
        // The same intent object now carries isBackExit. With the same history, back finishes the
        // screen without a single goBack.
        web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        view = web.findViewById(R.id.webview);
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:8731/tickets");
        shadowOf(view).pushEntryToHistory("http://127.0.0.1:8731/");
        web.findViewById(R.id.btnBack).performClick();
        assertEquals(0, shadowOf(view).getGoBackInvocations());
        assertTrue(web.isFinishing());
    }
}
