/*
 * Robolectric tests that open the agenda's side-menu pages through openPage or openFeedback, act
 * on their views and check what they show, the intents they start and the records the test API
 * server keeps. Loads answer asynchronously, so every check on loaded data first waits through
 * waitFor for an exact item count or view state. agenda holds the last activity opened.
 * gallerySettings and attendanceSettings keep any configuration a test replaced, and
 * restoreConfiguration puts it back after each test. The phone-size qualifier gives lists a fixed
 * height, which gives "rows on screen" and scrolling a meaning.
 */
package com.dorsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.AttendanceFBListActivity;
import com.dorsalia.activity.AttendanceListActivity;
import com.dorsalia.activity.MainActivity;
import com.dorsalia.activity.PhotoCommentActivity;
import com.dorsalia.activity.WebViewActivity;
import com.dorsalia.adapter.GalleryAdapter;
import com.dorsalia.data.ConfigurationUiAttendanceList;
import com.dorsalia.data.ConfigurationUiGallery;
import com.dorsalia.data.ConfigurationUiSettings;
import com.dorsalia.dialog.FloorPlanDialog;
import com.dorsalia.dialog.PerformerDialog;
import com.dorsalia.dialog.PhotoGalleryDialog;
import com.dorsalia.fragment.AgendaAttendanceFBFragment;
import com.dorsalia.fragment.AgendaAttendanceFragment;
import com.dorsalia.fragment.AgendaFloorPlanFragment;
import com.dorsalia.fragment.AgendaPerformerFragment;
import com.dorsalia.fragment.AgendaPhotoGalleryFragment;
import com.dorsalia.fragment.AgendaReviewFragment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import standin.ApiServer;

/** Jobs 33-40, 48 and 49: the agenda's pages, opened from its side menu, against the API stand-in, on a phone's screen. */
@Config(qualifiers = "w360dp-h760dp")
public class AgendaPagesTest extends AppTest {
    /**
     * Replaced on every openPage or openFeedback call, so it always refers to the most recent
     * agenda screen.
     */
    private AgendaActivity agenda;
    /**
     * Null unless a test swapped the gallery settings; a test must save the old value here before
     * it calls setGallery.
     */
    private ConfigurationUiGallery gallerySettings;
    /**
     * Null unless a test swapped the attendee-list settings; it is saved before setAttendanceList,
     * as in facebookLayoutListsFacebookContactsApart.
     */
    private ConfigurationUiAttendanceList attendanceSettings;

    @After
    public void restoreConfiguration() {
        // Settings are read and changed through the static MainApp.getConfiguration(), so a swap
        // left in place would reach later tests; only saved, non-null values are written back.
        ConfigurationUiSettings ui = MainApp.getConfiguration().getUiSettings();
        if (gallerySettings != null) ui.setGallery(gallerySettings);
        if (attendanceSettings != null) ui.setAttendanceList(attendanceSettings);
    }

    // ----- 33 speakers, 36 floor plans -----

    @Test
    public void speakersWithLetterIndexOpenTheirDialogAndLinks() {
        signIn(2);
        // The label's visibility, not the entry's, is what openPage waits on before clicking the
        // entry.
        AgendaPerformerFragment page = openPage(R.id.LayoutSpeakerList, R.id.txtSpeakerList, AgendaPerformerFragment.class);
        // Exactly three speakers; rows also waits for a laid-out child, so getChildAt(0) and
        // getChildAt(2) are not null.
        RecyclerView list = rows(page.getView(), R.id.recyclerView, 3);
        assertEquals("Alya Pratama", text(list.getChildAt(0), R.id.txtName));
        assertEquals("Citra Lestari", text(list.getChildAt(2), R.id.txtName));
        // Each name starts its own letter: a header above each row, and one index entry per letter.
        for (int i = 0; i < 3; i++) assertTrue(list.getLayoutManager().getTopDecorationHeight(list.getChildAt(i)) > 0);
        // Three names with three different first letters give three index entries, and the third
        // is "C".
        ViewGroup index = page.getView().findViewById(R.id.LayoutAlphabet);
        assertEquals(3, index.getChildCount());
        assertEquals("C", ((TextView) index.getChildAt(2)).getText().toString());

        // Alya has Facebook and Twitter only.
        View row = list.getChildAt(0);
        // Each social icon shows only for a network the speaker has, so Twitter is visible and
        // LinkedIn is gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgTwitter).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgLinkedIn).getVisibility());
        click(row.findViewById(R.id.imgFacebook));
        // getNextStartedActivity takes the intent off Robolectric's queue, so each later check
        // sees only the intent started after it.
        assertEquals("http://www.facebook.com/alya.pratama", shadowOf(app).getNextStartedActivity().getDataString());

        // A tap on the row, not on an icon, opens the speaker's PerformerDialog; dialog() finds it
        // among the page's child fragments.
        row.performClick();
        PerformerDialog dialog = dialog(page, PerformerDialog.class);
        assertEquals("Product Designer", text(dialog.getView(), R.id.txtJob));
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.imgInstagram).getVisibility());
        click(dialog.getView().findViewById(R.id.imgTwitter));
        // Only the end of the link is checked, so any prefix form of the Twitter link passes.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("alyapratama"));
    }

    /**
     * "+xhdpi" adds a density to the class qualifiers. The expected size is 10sp converted with
     * the activity's metrics; at xhdpi's density of 2 and a font scale of 1 that is 20px, checked
     * to within 0.01 for float rounding.
     */
    @Test
    @Config(qualifiers = "+xhdpi")
    public void letterIndexIsTenSpOnADenseScreen() {
        signIn(2);
        AgendaPerformerFragment page = openPage(R.id.LayoutSpeakerList, R.id.txtSpeakerList, AgendaPerformerFragment.class);
        rows(page.getView(), R.id.recyclerView, 3);
        TextView letter = (TextView) ((ViewGroup) page.getView().findViewById(R.id.LayoutAlphabet)).getChildAt(0);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, agenda.getResources().getDisplayMetrics()), letter.getTextSize(), 0.01f);
    }

    /**
     * The second row (index 1) is tapped, and the dialog must show that floor plan's name.
     */
    @Test
    public void floorPlansOpenTheirDialog() {
        signIn(2);
        AgendaFloorPlanFragment page = openPage(R.id.LayoutFloorPlan, R.id.txtFloorPlan, AgendaFloorPlanFragment.class);
        RecyclerView list = rows(page.getView(), R.id.recyclerView, 2);
        list.getChildAt(1).performClick();
        assertEquals("First Floor", text(dialog(page, FloorPlanDialog.class).getView(), R.id.txtName));
    }

    // ----- 34, 48 attendees; 35, 49 the Facebook layout -----

    @Test
    public void attendeesPageByPageWithTheContactsEachMakesPublic() throws IOException {
        // The event already has two attendees; addAttendees(49) brings the total to 51, so a first
        // page of 50 leaves exactly one attendee for the second page.
        signIn(2);
        addAttendees(49);
        AgendaAttendanceFragment page = openPage(R.id.LayoutAttendeesList, R.id.txtAttendeesList, AgendaAttendanceFragment.class);
        RecyclerView list = rows(page.getView(), R.id.recyclerView, 50);
        // Rows 0 and 1 are the two earlier attendees, and row 2 is the first added guest, who made
        // no contact public.
        View eko = list.getChildAt(0), fitri = list.getChildAt(1), guest = list.getChildAt(2);
        assertEquals("Eko Wibowo", text(eko, R.id.txtName));
        // Eko shows his email and phone, LinkedIn and Instagram; Fitri her Facebook; a new user keeps email and phone private.
        for (int id : new int[]{R.id.imgEmail, R.id.imgPhone, R.id.imgLinkedIn, R.id.imgInstagram}) assertEquals(View.VISIBLE, eko.findViewById(id).getVisibility());
        assertEquals(View.GONE, eko.findViewById(R.id.imgFacebook).getVisibility());
        assertEquals(View.VISIBLE, fitri.findViewById(R.id.imgFacebook).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.imgEmail).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.imgPhone).getVisibility());
        // The email and phone texts are hidden along with their icons.
        for (int id : new int[]{R.id.txtEmail, R.id.txtPhone}) assertEquals(View.GONE, guest.findViewById(id).getVisibility());
        click(eko.findViewById(R.id.imgEmail));
        // The email tap starts a chooser; the real mail intent is the one wrapped in its
        // EXTRA_INTENT, and the address is the first entry of EXTRA_EMAIL.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("eko@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click(eko.findViewById(R.id.imgPhone));
        Intent call = shadowOf(app).getNextStartedActivity();
        // The phone tap starts ACTION_CALL with a tel: URI, which calls directly rather than
        // opening the dialler.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+62811000002", call.getDataString());
        click(fitri.findViewById(R.id.imgFacebook));
        // The Facebook link is built from the attendee's id, not from a profile name.
        assertEquals("http://www.facebook.com/1003", shadowOf(app).getNextStartedActivity().getDataString());

        // Scrolling to the end loads the second page; a pull starts again from the first.
        list.scrollToPosition(49);
        // 51 means the second page was appended and brought only the one attendee left.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 51);
        pull(page.getView().findViewById(R.id.swipe_refresh_layout));
        // Back to 50 means the refresh replaced the list with page one rather than adding to it.
        waitFor("the first page again", () -> list.getAdapter().getItemCount() == 50);
    }

    /**
     * The opened screen must scroll to the highlighted attendee, not just include them.
     */
    @Test
    public void attendeeListOpensScrolledToTheGivenUser() throws IOException {
        signIn(2);
        // addAttendees returns the new users' ids in order; get(40) is the 41st guest, which puts
        // them at list position 42, after the two earlier attendees.
        List<Long> guests = addAttendees(45);
        AttendanceListActivity screen = Robolectric.buildActivity(AttendanceListActivity.class, new Intent(app, AttendanceListActivity.class)
                .putExtra("event", event(1)).putExtra("highlightUserId", guests.get(40).intValue())).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // 47 is 2 + 45, all on one page below 50; the wait needs both the full list and the guest
        // among the rows on screen.
        waitFor("the user in view", () -> list.getAdapter().getItemCount() == 47 && visible(list).contains("Guest 40"));
        // With the first attendee off screen, the list really moved; a list resting at the top
        // would show the first attendee.
        assertFalse(visible(list).contains("Eko Wibowo"));
    }

    /**
     * Checks that a late next-page answer is not added onto a list that was refreshed while it was
     * loading.
     */
    @Test
    public void attendeeListPulledWhileItsNextPageLoadsShowsTheFirstPageAlone() throws IOException {
        signIn(2);
        addAttendees(49);
        AttendanceListActivity screen = Robolectric.buildActivity(AttendanceListActivity.class, new Intent(app, AttendanceListActivity.class)
                .putExtra("event", event(1))).setup().get();
        RecyclerView list = rows(screen.getWindow().getDecorView(), R.id.recyclerView, 50);
        // The list's end comes into view, which asks for the second page, and the user pulls before it answers.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // A 20000px-tall layout lays out all 50 rows, so the last row is in view and the screen
        // asks for the next page.
        list.layout(0, 0, 480, 20000);
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout);
        // The pull comes right after the load-more request, before its answer arrives.
        pull(swipe);
        waitFor("the refresh", () -> !swipe.isRefreshing());
        settle(1000);
        // After a second for stray answers, the count is still 50, not 51, and position 0 is the
        // first attendee again.
        assertEquals(50, list.getAdapter().getItemCount());
        assertEquals("Eko Wibowo", text(list.getLayoutManager().findViewByPosition(0), R.id.txtName));
    }

    @Test
    public void facebookLayoutListsFacebookContactsApart() throws IOException {
        signIn(2);
        // The old setting is saved before the swap so that restoreConfiguration can put it back.
        attendanceSettings = MainApp.getConfiguration().getUiSettings().getAttendanceList();
        // A JSON of just ui_type "facebook" is enough to make openPage land on
        // AgendaAttendanceFBFragment.
        MainApp.getConfiguration().getUiSettings().setAttendanceList(new Gson().fromJson("{\"ui_type\":\"facebook\"}", ConfigurationUiAttendanceList.class));
        AgendaAttendanceFBFragment page = openPage(R.id.LayoutAttendeesList, R.id.txtAttendeesList, AgendaAttendanceFBFragment.class);
        View root = page.getView();
        // The Facebook list holds one contact, and the main list holds the two attendees.
        assertEquals("Fitri Handayani", text(rows(root, R.id.recyclerViewFB, 1).getChildAt(0), R.id.txtName));
        rows(root, R.id.recyclerView, 2);
        // The two headers are waited on because they only show once the lists have loaded.
        waitFor("the headers", () -> root.findViewById(R.id.txtOtherAttendees).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.txtFBContact).getVisibility());

        // The screen of its own, opened for a user far down the list, scrolls to that user.
        List<Long> guests = addAttendees(45);
        // Here the separate screen is opened with 45 more guests and the same highlight as in
        // attendeeListOpensScrolledToTheGivenUser.
        AttendanceFBListActivity screen = Robolectric.buildActivity(AttendanceFBListActivity.class, new Intent(app, AttendanceFBListActivity.class)
                .putExtra("event", event(1)).putExtra("highlightUserId", guests.get(40).intValue())).setup().get();
        RecyclerView others = screen.findViewById(R.id.recyclerView);
        waitFor("the user in view", () -> others.getAdapter().getItemCount() == 47 && visible(others).contains("Guest 40"));
        // Its Facebook contacts come in a request of their own.
        RecyclerView contacts = screen.findViewById(R.id.recyclerViewFB);
        // The Facebook list is checked separately, after the main list, because its contacts come
        // in a request of their own.
        waitFor("the Facebook contact", () -> contacts.getAdapter().getItemCount() == 1);
    }

    // ----- 37 gallery, 38 photo dialog, 39 comments -----

    @Test
    public void galleryShowsVideosAndLoadsMoreAndRefreshes() throws IOException {
        // The gallery starts with three items; twenty more make 23, a first page of 20 plus three
        // on the second page.
        signIn(2);
        postExtraPhotos();
        AgendaPhotoGalleryFragment page = openPage(R.id.LayoutPhotoGallery, R.id.txtPhotoGallery, AgendaPhotoGalleryFragment.class);
        RecyclerView grid = page.getView().findViewById(R.id.list);
        // getChildCount() > 0 makes sure the grid has laid out before its first child is read.
        waitFor("the first page", () -> grid.getAdapter().getItemCount() == 20 && grid.getChildCount() > 0);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgPicture).getVisibility());

        // The second page brings the older items, the video among them: it leads the grid, in a player that starts as it scrolls.
        grid.scrollBy(0, 20000);
        // The large scroll reaches the grid's end and triggers load-more; 23 means all three
        // remaining items were appended.
        waitFor("the second page", () -> grid.getAdapter().getItemCount() == 23);
        // Twice the earlier distance, so the grid surely reaches the top whatever the rows'
        // height.
        grid.scrollBy(0, -40000);
        waitFor("the video in view", () -> grid.findViewHolderForAdapterPosition(0) != null);
        // The holder exposes the video player; in a video row the player shows and the picture
        // view is gone.
        GalleryAdapter.SimpleViewHolder video = (GalleryAdapter.SimpleViewHolder) grid.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, video.getJcVideoPlayer().getVisibility());
        assertEquals(View.GONE, video.itemView.findViewById(R.id.imgPicture).getVisibility());
        // A one-pixel scroll is enough to run the scroll handling that starts the player; the wait
        // then polls the player until it leaves its normal state.
        grid.scrollBy(0, 1);
        waitFor("the video playing", () -> video.getJcVideoPlayer().currentState != JCVideoPlayer.CURRENT_STATE_NORMAL);

        // A new photo by user 3 raises the total to 24, yet the refresh must come back with only
        // the first 20.
        post(3, "event-galleries", "eventId", "1", "type", "2", "url", root() + "images/new-E53935-64x64.png");
        pull(page.getView().findViewById(R.id.swipe_refresh_layout));
        waitFor("the refreshed first page", () -> grid.getAdapter().getItemCount() == 20);
    }

    /**
     * Checks that a failed load-more request does not block later requests.
     */
    @Test
    public void galleryLoadMoreThatFailsIsAskedAgainOnTheNextScroll() throws IOException {
        signIn(2);
        postExtraPhotos();
        AgendaPhotoGalleryFragment page = openPage(R.id.LayoutPhotoGallery, R.id.txtPhotoGallery, AgendaPhotoGalleryFragment.class);
        RecyclerView grid = page.getView().findViewById(R.id.list);
        waitFor("the first page", () -> grid.getAdapter().getItemCount() == 20 && grid.getChildCount() > 0);

        // The server stops before the scroll, so the load-more request fails and the page shows
        // its empty-state layout.
        api.stop(); // offline while the second page is asked for
        grid.scrollBy(0, 20000);
        waitFor("the failure", () -> page.getView().findViewById(R.id.LayoutEmptyState).getVisibility() == View.VISIBLE);
        // The test continues on a newly started server, and the extra photos are posted to it.
        api = ApiServer.start();
        postExtraPhotos();
        // Scrolling up a little and back to the end asks for the page again; 23 shows the failed
        // request left nothing blocking it.
        grid.scrollBy(0, -100);
        grid.scrollBy(0, 20000);
        waitFor("the second page", () -> grid.getAdapter().getItemCount() == 23);
    }

    @Test
    public void galleryRefreshThatBringsNothingEmptiesTheGrid() {
        signIn(2);
        AgendaPhotoGalleryFragment page = openPage(R.id.LayoutPhotoGallery, R.id.txtPhotoGallery, AgendaPhotoGalleryFragment.class);
        RecyclerView grid = page.getView().findViewById(R.id.list);
        // Three items: two photos and the video.
        waitFor("the gallery", () -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);

        // The page is switched to event 2, so the refresh loads that event's gallery instead.
        page.setEvent(event(2)); // an event with no photos yet
        pull(page.getView().findViewById(R.id.swipe_refresh_layout));
        waitFor("the empty state", () -> page.getView().findViewById(R.id.LayoutEmptyState).getVisibility() == View.VISIBLE);
        // The children count is checked after the empty state, so the old three items must be gone
        // from the grid, not just covered.
        settle(200);
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void photoDialogSlidesLikesSharesAndReports() {
        // likes(2, 3) below checks the like of user 3, which member(3, 1) sets up.
        member(3, 1);
        PhotoGalleryDialog dialog = openPhoto(2);
        View view = dialog.getView();
        // Photo 2, which Eko likes; Fitri adds her like.
        assertEquals("Fitri Handayani", text(view, R.id.txtUserName));
        // "1 of 2" for a gallery of three items: the slider holds the two photos only.
        assertEquals("1 of 2", text(view, R.id.txtTotalPicture));
        assertEquals("1", text(view, R.id.txtLoveTotal));
        // The count changes right away, before any wait, so the screen does not wait for the
        // server; the stored record is checked after.
        click(view.findViewById(R.id.txtLoveTotal));
        assertEquals("2", text(view, R.id.txtLoveTotal));
        // The like must be a single record for gallery 2 and user 3, with status 1.
        waitFor("the like", () -> likes(2, 3).size() == 1 && likes(2, 3).get(0).get("status").getAsLong() == 1);

        click(view.findViewById(R.id.imgShare));
        // Sharing starts a chooser; the checked text is in the wrapped intent's EXTRA_TEXT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out this cool app! https://play.google.com/store/apps/details?id="));

        // Sliding on shows photo 1, then the report goes for it.
        ((SliderLayout) view.findViewById(R.id.slider)).moveNextPosition(false);
        // The pause lets the slider's page-change handling update the labels.
        settle(100);
        assertEquals("2 of 2", text(view, R.id.txtTotalPicture));
        assertEquals("Eko Wibowo", text(view, R.id.txtUserName));
        // The likes, comments and owner now belong to photo 1, so these labels follow the slide
        // shown.
        assertEquals("2", text(view, R.id.txtLoveTotal));
        assertEquals("2", text(view, R.id.txtCommentTotal));
        click(view.findViewById(R.id.imgMore));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the more menu is the report.
        shadowOf(menu).clickOnItem(0);
        waitFor("the report", () -> api.records("event-gallery-reports").size() == 1);
        // The report names gallery 1, the photo now showing, not photo 2, which the dialog opened
        // on.
        assertEquals(1, api.records("event-gallery-reports").get(0).get("eventGalleryId").getAsLong());
        // The wait is for any dialog other than the menu; its message must be the report-success
        // text.
        waitFor("the thanks", () -> ShadowDialog.getLatestDialog() != menu);
        assertEquals(app.getString(R.string.report_success), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void photoCommentsReadAndPostWithAGif() {
        // The comment stored later must carry userId 3.
        member(3, 1);
        PhotoGalleryDialog dialog = openPhoto(1);
        click(dialog.getView().findViewById(R.id.txtCommentTotal));
        PhotoCommentActivity comments = next(PhotoCommentActivity.class);
        // Two stored comments; newest first, row 0 is the one with an image and row 1 is the text
        // "Great shot!".
        RecyclerView list = rows(comments.getWindow().getDecorView(), R.id.recyclerView, 2);
        assertEquals("Great shot!", text(list.getChildAt(1), R.id.txtComment));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imgComment).getVisibility());

        ((EditText) comments.findViewById(R.id.LayoutAddComment).findViewById(R.id.txtComment)).setText("Love it");
        click(comments.findViewById(R.id.txtGif));
        Intent picker = shadowOf(app).getNextStartedActivity();
        // The GIF button starts the picker activity from the com.ixdarex package.
        assertEquals(com.ixdarex.activity.MainActivity.class.getName(), picker.getComponent().getClassName());
        String gif = root() + "images/gif-3-1E88E5-160x120.png";
        // Robolectric hands the comment screen a RESULT_OK with the GIF's URI as data, as if the
        // picker had returned it; the preview layout then shows.
        shadowOf(comments).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(gif)));
        assertEquals(View.VISIBLE, comments.findViewById(R.id.LayoutImageComment).getVisibility());

        click(comments.findViewById(R.id.LayoutSend));
        // The new comment must go to the top of the list, above the earlier two.
        waitFor("the new comment first", () -> list.getAdapter().getItemCount() == 3 && "Love it".equals(text(list.getChildAt(0), R.id.txtComment)));
        assertEquals(View.GONE, comments.findViewById(R.id.LayoutImageComment).getVisibility());
        waitFor("the comment stored", () -> api.records("event-gallery-comments").size() == 3);
        JsonObject stored = api.records("event-gallery-comments").get(2);
        assertEquals(3, stored.get("userId").getAsLong());
        assertEquals(1, stored.get("eventGalleryId").getAsLong());
        assertEquals("Love it", stored.get("comment").getAsString());
        // The stored giphyUrl is exactly the URI the picker returned.
        assertEquals(gif, stored.get("giphyUrl").getAsString());

        // The session has expired: the post is refused, the comment leaves the list and its text goes back to the input.
        Utils.savePrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_USER_TOKEN, "expired");
        EditText input = comments.findViewById(R.id.LayoutAddComment).findViewById(R.id.txtComment);
        input.setText("Where was it taken?");
        click(comments.findViewById(R.id.LayoutSend));
        waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && app.getString(R.string.err_connect_desc).equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        // The count goes back to 3 with the same top row, so the refused comment was taken out
        // again.
        waitFor("the comment taken back", () -> list.getAdapter().getItemCount() == 3 && "Love it".equals(text(list.getChildAt(0), R.id.txtComment)));
        assertEquals("Where was it taken?", input.getText().toString());
        // Three records prove the refused post stored nothing.
        assertEquals(3, api.records("event-gallery-comments").size());
    }

    // ----- 40 feedback -----

    @Test
    public void feedbackAnswersAreSentThenShownAsSubmitted() {
        // The feedback form has two questions: a choice of three options, then a free-text answer.
        signIn(2);
        AgendaReviewFragment page = openFeedback();
        View root = page.getView();
        RecyclerView list = rows(root, R.id.recyclerView, 2);
        assertEquals("How would you rate the festival?", text(list.getChildAt(0), R.id.txtReview));
        ViewGroup options = list.getChildAt(0).findViewById(R.id.LayoutAnswer);
        assertEquals(3, options.getChildCount());
        // Option index 1 is tapped; the stored answer further down shows it is "Good" with answer
        // id 2.
        options.getChildAt(1).findViewById(R.id.txtTitle).performClick();
        // The tap rebuilds the list, so the text is set only after that, on the row present after
        // the rebuild.
        waitFor("the rebuilt list", () -> list.getChildCount() == 2);
        ((EditText) list.getChildAt(1).findViewById(R.id.txtAnswer)).setText("More food stalls");
        click(root.findViewById(R.id.btnSubmit));

        waitFor("the submitted view", () -> root.findViewById(R.id.LayoutSubmitted).getVisibility() == View.VISIBLE);
        // The submitted view shows the text answer in quotes, and the submit button turns into a
        // close button.
        assertEquals("\"More food stalls\"", text(root, R.id.txtTextAnswer));
        assertEquals(app.getString(R.string.close), text(root, R.id.btnSubmit));
        assertEquals(app.getString(R.string.feedback_success), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Both answers are stored as records of their own.
        waitFor("both answers", () -> api.records("event-review-user-answers").size() == 2);
        // The answer to question id 1 is looked up by id, since the two records' order is not
        // checked.
        JsonObject rating = api.records("event-review-user-answers").stream().filter(a -> a.get("eventReviewPresetQuestionId").getAsLong() == 1).findFirst().get();
        assertEquals("Good", rating.get("answer").getAsString());
        assertEquals(2, rating.get("eventReviewPresetQuestionAnswerId").getAsLong());

        // Opened again, the page shows the answers as submitted.
        View again = openFeedback().getView();
        // A newly opened agenda must show the submitted view again, so the submission must be
        // known when the page opens.
        waitFor("the submitted view", () -> again.findViewById(R.id.LayoutSubmitted).getVisibility() == View.VISIBLE);
        assertEquals("\"More food stalls\"", text(again, R.id.txtTextAnswer));
    }

    // ----- checks -----

    @Test
    public void feedbackWithAQuestionUnansweredIsNotSent() {
        // Only the text question is answered, so the choice question is left empty.
        signIn(2);
        View root = openFeedback().getView();
        RecyclerView list = rows(root, R.id.recyclerView, 2);
        ((EditText) list.getChildAt(1).findViewById(R.id.txtAnswer)).setText("More food stalls");
        click(root.findViewById(R.id.btnSubmit));
        // Submitting is refused with a toast before any request.
        assertEquals(app.getString(R.string.err_empty_all_feedback), ShadowToast.getTextOfLatestToast());
        // The pause gives any request time to reach the server before the check that nothing was
        // stored.
        settle(500);
        assertTrue(api.records("event-review-user-answers").isEmpty());
        assertEquals(View.GONE, root.findViewById(R.id.LayoutSubmitted).getVisibility());
    }

    @Test
    public void likeUndone() {
        // The user already likes photo 2, so the tap below takes the like back.
        member(2, 1);
        PhotoGalleryDialog dialog = openPhoto(2);
        View view = dialog.getView();
        assertEquals("1", text(view, R.id.txtLoveTotal));
        click(view.findViewById(R.id.txtLoveTotal));
        // The count drops before any wait.
        assertEquals("0", text(view, R.id.txtLoveTotal));
        waitFor("the like undone", () -> likes(2, 2).get(0).get("status").getAsLong() == 0);
        // The like table still has 3 records, so undoing updates the existing record's status to 0
        // rather than adding a new one.
        assertEquals(3, api.records("event-gallery-likes").size());
    }

    /**
     * The user signed in by signIn(2) gets the buy button and no camera, and the like, share and
     * comment inputs do nothing for them.
     */
    @Test
    public void nonMemberGetsTheBuyButtonAndNeitherLikesSharesNorComments() {
        signIn(2);
        // The old gallery setting is saved before the swap so that restoreConfiguration puts it
        // back.
        gallerySettings = MainApp.getConfiguration().getUiSettings().getGallery();
        // camera_position "bottom" would place the camera at the bottom, yet the camera must stay
        // hidden.
        MainApp.getConfiguration().getUiSettings().setGallery(new Gson().fromJson("{\"camera_position\":\"bottom\"}", ConfigurationUiGallery.class));
        AgendaPhotoGalleryFragment page = openPage(R.id.LayoutPhotoGallery, R.id.txtPhotoGallery, AgendaPhotoGalleryFragment.class);
        View root = page.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutBuyTicket).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.imgCameraBottom).getVisibility());
        click(root.findViewById(R.id.btnBuyTicket));
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), buy.getComponent().getClassName());
        // The buy button opens WebViewActivity on the tickets page, which is at the server's root,
        // not under "api/".
        assertEquals(root() + "tickets", buy.getStringExtra("url"));

        PhotoGalleryDialog dialog = tapPhoto(page, 2);
        View view = dialog.getView();
        click(view.findViewById(R.id.txtLoveTotal));
        click(view.findViewById(R.id.imgShare));
        // User 2 already likes photo 2, so an accepted tap would have dropped the count to 0; it
        // stays 1.
        assertEquals("1", text(view, R.id.txtLoveTotal));
        // A null result shows the share tap started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        settle(300);
        assertEquals(3, api.records("event-gallery-likes").size());
        // After the pause there are still 3 like records, and user 2's like on photo 2 keeps
        // status 1.
        assertEquals(1, likes(2, 2).get(0).get("status").getAsLong());

        click(view.findViewById(R.id.txtCommentTotal));
        PhotoCommentActivity comments = next(PhotoCommentActivity.class);
        // The comments screen opens, but the add-comment layout is hidden.
        assertEquals(View.GONE, comments.findViewById(R.id.LayoutAddComment).getVisibility());
    }

    // ----- helpers -----


    /** Opens event 1's agenda as the app does, waits for the menu entry to show and clicks it; returns the page. */
    private <T extends Fragment> T openPage(int entry, int label, Class<T> page) {
        // setup() takes the activity through create, start and resume; it gets event 1 as its
        // "event" extra.
        agenda = Robolectric.buildActivity(AgendaActivity.class, new Intent(app, AgendaActivity.class).putExtra("event", event(1))).setup().get();
        waitFor("the menu entry", () -> agenda.findViewById(label).getVisibility() == View.VISIBLE);
        click(agenda.findViewById(entry));
        // Before the page is shown, findFragmentById returns null, and isInstance(null) is false,
        // so the wait just keeps polling.
        waitFor("the page", () -> page.isInstance(agenda.getSupportFragmentManager().findFragmentById(R.id.LayoutContent)));
        return page.cast(agenda.getSupportFragmentManager().findFragmentById(R.id.LayoutContent));
    }

    /** The feedback page, once the agenda has the event's questions. */
    private AgendaReviewFragment openFeedback() {
        // The agenda is built the same way as in openPage, but the wait is for the event's review
        // questions, which the feedback entry needs before it is clicked.
        agenda = Robolectric.buildActivity(AgendaActivity.class, new Intent(app, AgendaActivity.class).putExtra("event", event(1))).setup().get();
        waitFor("the event's questions", () -> agenda.getEvent().getReviewPresetQuestions() != null);
        click(agenda.findViewById(R.id.LayoutFeedback));
        waitFor("the page", () -> agenda.getSupportFragmentManager().findFragmentById(R.id.LayoutContent) instanceof AgendaReviewFragment);
        return (AgendaReviewFragment) agenda.getSupportFragmentManager().findFragmentById(R.id.LayoutContent);
    }

    /** The gallery page, and the photo tapped in it. */
    private PhotoGalleryDialog openPhoto(long galleryId) {
        // Only gallery ids 1 and 2 can be opened; see tapPhoto.
        return tapPhoto(openPage(R.id.LayoutPhotoGallery, R.id.txtPhotoGallery, AgendaPhotoGalleryFragment.class), galleryId);
    }

    /**
     * Like openPhoto, but on a page already open, so a test can check the page first.
     */
    private PhotoGalleryDialog tapPhoto(AgendaPhotoGalleryFragment page, long galleryId) {
        RecyclerView grid = page.getView().findViewById(R.id.list);
        // Three items, all laid out, so findViewHolderForAdapterPosition cannot return null.
        waitFor("the gallery", () -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
        // Newest first, the video leading: video 3, photo 2, photo 1.
        grid.findViewHolderForAdapterPosition(galleryId == 2 ? 1 : 2).itemView.performClick();
        // The slider's auto cycle is stopped before any tap, or a moving slider would change which
        // photo the taps and labels refer to.
        PhotoGalleryDialog dialog = dialog(page, PhotoGalleryDialog.class);
        // The user holds the slider: it does not move on by itself under the test's taps.
        ((SliderLayout) dialog.getView().findViewById(R.id.slider)).stopAutoCycle();
        return dialog;
    }


    /**
     * Dialogs are found among the page's child fragments by their simple class name as tag. The
     * wait covers both the fragment being added and its view being created, because getView()
     * stays null until then.
     */
    private static <T extends Fragment> T dialog(Fragment page, Class<T> type) {
        waitFor(type.getSimpleName(), () -> page.getChildFragmentManager().findFragmentByTag(type.getSimpleName()) != null
                && page.getChildFragmentManager().findFragmentByTag(type.getSimpleName()).getView() != null);
        return type.cast(page.getChildFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private static RecyclerView rows(View root, int id, int count) {
        RecyclerView list = root.findViewById(id);
        // The count must match exactly, and a laid-out child must exist so callers can read
        // getChildAt.
        waitFor(count + " rows", () -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    /** Twenty more photos of user 2 in event 1, enough for the gallery to have a second page. */
    private void postExtraPhotos() throws IOException {
        // Each URL differs by i, so the twenty photos are distinct records; with the three already
        // in the gallery, that gives 23.
        for (int i = 0; i < 20; i++) post(2, "event-galleries", "eventId", "1", "type", "2", "url", root() + "images/extra-" + i + "-00ACC1-64x64.png");
    }

    /** The names in the rows on screen. */
    private static List<String> visible(RecyclerView list) {
        // The cast expects a LinearLayoutManager, so this works for the attendee lists, not for an
        // arbitrary layout manager.
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        List<String> names = new java.util.ArrayList<>();
        // When nothing is laid out, findFirstVisibleItemPosition returns -1, and the i >= 0 guard
        // gives an empty list.
        for (int i = layout.findFirstVisibleItemPosition(); i >= 0 && i <= layout.findLastVisibleItemPosition(); i++)
            names.add(text(layout.findViewByPosition(i), R.id.txtName));
        return names;
    }



    /** The user's pull on the list: the refresh listener that the screen set. */
    private static void pull(SwipeRefreshLayout swipe) {
        // The refresh listener is read from SwipeRefreshLayout's private mListener field, since
        // the class offers no getter; a changed field name shows up as an AssertionError.
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Refreshing is set first, as a real pull would, so the screen's listener runs while
            // the spinner is on and tests can wait for it to turn off.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private List<JsonObject> likes(long galleryId, long userId) {
        // All matching records are returned, so a test can see whether a second record was added
        // for the same gallery and user.
        return api.records("event-gallery-likes").stream()
                .filter(l -> l.get("eventGalleryId").getAsLong() == galleryId && l.get("userId").getAsLong() == userId).collect(Collectors.toList());
    }

    /** The stand-in's root, where its images and ticket page are. */
    private String root() {
        // replace removes every "api/" in the base URL, leaving the root where the images and the
        // tickets page are.
        return api.baseUrl().replace("api/", "");
    }



}
