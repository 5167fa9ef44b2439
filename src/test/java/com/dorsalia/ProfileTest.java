/*
 * Drives the profile screens under Robolectric against the `api` object inherited from `AppTest`.
 * Each test signs a user in and walks from the home screen's photo to the profile, edit, password
 * or settings screen by clicking and taking the next started activity. It then checks both the
 * views and the records `api` stored. `openEditProfile` builds on `openProfile`, which waits until
 * `MainApp` holds the refreshed profile and settings, so later lookups read data the screen has
 * already loaded. Server records are found by scanning a resource for a matching numeric field.
 */
package com.dorsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;


import com.dorsalia.activity.BookmarkSessionActivity;
import com.dorsalia.activity.ChangePasswordActivity;
import com.dorsalia.activity.EditProfileActivity;
import com.dorsalia.activity.IntroActivity;
import com.dorsalia.activity.MainActivity;
import com.dorsalia.activity.ProfileActivity;
import com.dorsalia.activity.SettingActivity;
import com.dorsalia.activity.WebViewActivity;
import com.dorsalia.data.Event;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.facebook.StandInAccount;
import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.instagram.instagramapi.activities.InstagramAuthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Jobs 51-58: the profile, its editing, linked accounts, password, settings, pages and signing out. */
public class ProfileTest extends AppTest {




    /** Opens the profile from the home screen's photo, once it has refreshed the stored profile and settings. */
    private ProfileActivity openProfile(long userId) {
        // Signs in before `MainActivity` is built, so the home screen starts with that user
        // already stored.
        signIn(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.imgUser));
        ProfileActivity profile = next(ProfileActivity.class);
        // Returns the profile screen only once `MainApp` holds both the stored profile and the
        // settings. Tests that read fields or open settings straight away rely on this wait.
        waitFor("the profile and settings", () -> MainApp.getUserData().getProfile() != null && MainApp.getUserSettingData() != null);
        return profile;
    }

    /**
     * Reaches the edit screen the way a user does, through the profile's edit link, so it inherits
     * `openProfile`'s wait for loaded data.
     */
    private EditProfileActivity openEditProfile(long userId) {
        click(openProfile(userId).findViewById(R.id.txtEditProfile));
        return next(EditProfileActivity.class);
    }

    /**
     * Scans every record of the resource and returns the first whose field, read as a long, equals
     * `value`, or null when none does. Callers chain `.get` on the result, so each use expects the
     * record to exist.
     */
    private JsonObject record(String resource, String field, long value) {
        for (JsonObject r : api.records(resource)) if (r.get(field).getAsLong() == value) return r;
        return null;
    }

    /**
     * Reads one field of the user's row in `user-profiles` as a string. For example,
     * `profileField(2, "phoneNumber")` finds the record whose `userId` is 2 and returns its phone
     * number.
     */
    private String profileField(long userId, String field) {
        return record("user-profiles", "userId", userId).get(field).getAsString();
    }

    /**
     * Returns the message of the most recent alert dialog seen by Robolectric. Callers wait for a
     * dialog before calling, because this expects one to have been shown.
     */
    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Job 51: the header and the joined events, each with its count of bookmarked sessions, which opens them. */
    @Test
    public void profileShowsUserAndEventsWithBookmarkCounts() {
        ProfileActivity profile = openProfile(2);
        assertEquals("Eko Wibowo", ((TextView) profile.findViewById(R.id.txtName)).getText().toString());
        RecyclerView list = profile.findViewById(R.id.recyclerView);
        // Measures and lays out the list at a fixed size. Without a layout pass the RecyclerView
        // binds no view holders, and `findViewHolderForAdapterPosition` returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        // The expected text for a count of two bookmarked sessions, built from the same format
        // string the row uses.
        String counted = profile.getString(R.string.see_bookmarked_sessions, 2);
        // Each poll lays the list out again, so rows bound after the counts arrive get fresh
        // holders. The wait ends when there are two events and the first row shows the count of
        // two.
        waitFor("the bookmark counts", () -> {
            list.layout(0, 0, 720, 4000);
            return list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null
                    && counted.equals(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtBookmarked)).getText().toString());
        });
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ideafest", ((TextView) first.findViewById(R.id.txtEventName)).getText().toString());
        // The second joined event has no bookmarked sessions, so its row shows the "no more" text
        // instead of a count.
        assertEquals(profile.getString(R.string.no_more_bookmarked_sessions),
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtBookmarked)).getText().toString());

        // Tapping the count opens the bookmark list for that row's event, passed as the parcelable
        // `event` extra with id 1.
        click(first.findViewById(R.id.txtBookmarked));
        BookmarkSessionActivity bookmarks = next(BookmarkSessionActivity.class);
        assertEquals(1, ((Event) bookmarks.getIntent().getParcelableExtra("event")).getId());
    }

    /** Job 52: a new name, phone and picture are saved, and the profile shows the new name. */
    @Test
    public void editProfileSavesNamePhoneAndPicture() {
        ProfileActivity profile = openProfile(2);
        click(profile.findViewById(R.id.txtEditProfile));
        EditProfileActivity edit = next(EditProfileActivity.class);
        ((EditText) edit.findViewById(R.id.txtFullName)).setText("Eko Budi Santoso");
        ((EditText) edit.findViewById(R.id.txtContactNumber)).setText("+62811999999");
        // Tapping the camera area supplies the new picture; the later check that
        // `profilePictureUrl` ends with `picture.jpg` shows it was saved with the rest.
        click(edit.findViewById(R.id.LayoutCamera));
        click(edit.findViewById(R.id.txtSave));

        // The success alert marks the end of the save, so the server records are read only after
        // it appears.
        waitFor("the saved profile", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(edit.getString(R.string.edit_profile_success), alertMessage());
        JsonObject user = record("users", "id", 2);
        // The full name is split at its first space: the first word goes to `firstName` and the
        // remaining two words stay together in `lastName`.
        assertEquals("Eko", user.get("firstName").getAsString());
        assertEquals("Budi Santoso", user.get("lastName").getAsString());
        assertEquals("+62811999999", profileField(2, "phoneNumber"));
        assertTrue(profileField(2, "profilePictureUrl").endsWith("picture.jpg"));
        // The profile screen underneath shows the new name without being reopened.
        waitFor("the new name on the profile", () -> "Eko Budi Santoso".equals(((TextView) profile.findViewById(R.id.txtName)).getText().toString()));
        // Confirming the success alert is what closes the edit screen.
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(edit.isFinishing());
    }

    /** Job 52's checks: an empty name, then a profile without a picture, send nothing; the second opens the picker. */
    @Test
    public void editProfileNeedsANameAndAPicture() {
        EditProfileActivity edit = openEditProfile(2);
        ((EditText) edit.findViewById(R.id.txtFullName)).setText("  ");
        // A name of only spaces counts as empty, so the save stops with a toast.
        click(edit.findViewById(R.id.txtSave));
        assertEquals(edit.getString(R.string.err_empty_fullname), ShadowToast.getTextOfLatestToast());

        // The same user as the app keeps it when the profile has no picture.
        String stored = Utils.loadPrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_USER_PROFILE);
        // Blanks `profilePictureUrl` in the stored profile JSON with a regular expression over the
        // raw string. The edit screen built next reads this stored copy, so it starts without a
        // picture.
        Utils.savePrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_USER_PROFILE, stored.replaceAll("\"profilePictureUrl\":\"[^\"]*\"", "\"profilePictureUrl\":\"\""));
        // Built directly rather than through the profile, so it loads the altered stored profile
        // as it stands.
        EditProfileActivity noPicture = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        click(noPicture.findViewById(R.id.txtSave));
        // With a name present but no picture, the save stops on the picture check and opens the
        // picker.
        assertEquals(edit.getString(R.string.err_empty_picture), ShadowToast.getTextOfLatestToast());
        // Waits briefly so that any request sent despite the failed checks would have reached the
        // records. The last name and picture URL must still hold their old values.
        settle(300);
        assertEquals("Wibowo", record("users", "id", 2).get("lastName").getAsString());
        assertFalse(profileField(2, "profilePictureUrl").isEmpty());
    }

    /** Job 53: the Facebook switch signs in and links the account's page, and off unlinks it. */
    @Test
    public void facebookSwitchLinksAndUnlinks() {
        LoginManager.getInstance().logOut(); // the device is signed out of Facebook
        EditProfileActivity edit = openEditProfile(2);
        View toggle = edit.findViewById(R.id.facebookToggle);
        click(toggle);
        // The switch signs in and stores the page URL built from the current account's id; the
        // second tap empties the field again.
        waitFor("the linked page", () -> profileField(2, "facebookUrl").equals("http://www.facebook.com/" + StandInAccount.current.id));
        click(toggle);
        waitFor("the unlinked page", () -> profileField(2, "facebookUrl").isEmpty());
    }

    /** Job 54: the Instagram switch unlinks, then signs in through the auth screen and links the username. */
    @Test
    public void instagramSwitchUnlinksAndLinks() {
        EditProfileActivity edit = openEditProfile(2);
        View toggle = edit.findViewById(R.id.instagramToggle);
        // User 2 starts linked, so the first tap unlinks and leaves `instagramUsername` empty.
        click(toggle);
        waitFor("the unlinked username", () -> profileField(2, "instagramUsername").isEmpty());

        click(toggle);
        // The second tap starts the auth screen instead of sending a request. The test runs that
        // screen itself and hands its result back to the edit screen with `receiveResult`, as the
        // platform would on return.
        Intent auth = shadowOf(app).getNextStartedActivity();
        assertEquals(InstagramAuthActivity.class.getName(), auth.getComponent().getClassName());
        Activity signIn = Robolectric.buildActivity(InstagramAuthActivity.class, auth).setup().get();
        shadowOf(edit).receiveResult(auth, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        // The username delivered by the auth screen's result is what gets stored in the profile.
        waitFor("the linked username", () -> profileField(2, "instagramUsername").equals("ivy.instagram"));
    }

    /** Job 55: the password changes after the old one is given and the new one confirmed. */
    @Test
    public void changePasswordSavesTheNewPassword() {
        // The password screen is reached from the edit screen's password line.
        click(openEditProfile(2).findViewById(R.id.txtPassword));
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.txtCurrentPassword)).setText("password2");
        ((EditText) change.findViewById(R.id.txtNewPassword)).setText("new-secret");
        ((EditText) change.findViewById(R.id.txtConfirmNewPassword)).setText("new-secret");
        click(change.findViewById(R.id.txtSave));
        waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(change.getString(R.string.change_password_success), alertMessage());
        // After the success alert, the user's stored `_password` holds the new value given in both
        // new fields.
        assertEquals("new-secret", record("users", "id", 2).get("_password").getAsString());
    }

    /** Job 55's checks: each empty field and differing new passwords stop the form; a wrong old password is refused. */
    @Test
    public void changePasswordChecksItsFields() {
        signIn(2);
        // Built directly after sign-in, because the field checks need no loaded profile.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        EditText current = change.findViewById(R.id.txtCurrentPassword), fresh = change.findViewById(R.id.txtNewPassword),
                confirm = change.findViewById(R.id.txtConfirmNewPassword);
        View save = change.findViewById(R.id.txtSave);
        // Fields are checked in order: current, new, confirmation, then whether the two new ones
        // match. Each step fills one more field, so every toast names the first check still
        // failing.
        click(save);
        assertEquals(change.getString(R.string.err_empty_current_password), ShadowToast.getTextOfLatestToast());
        current.setText("wrong-one");
        click(save);
        assertEquals(change.getString(R.string.err_empty_new_password), ShadowToast.getTextOfLatestToast());
        fresh.setText("new-secret");
        click(save);
        assertEquals(change.getString(R.string.err_empty_confirm_password), ShadowToast.getTextOfLatestToast());
        confirm.setText("new-secrets");
        click(save);
        assertEquals(change.getString(R.string.err_match_new_password), ShadowToast.getTextOfLatestToast());
        // None of the local checks reaches the server, so no alert has been shown yet.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        confirm.setText("new-secret");
        click(save);
        // With matching new passwords the request goes out. The server's refusal of the wrong
        // current password appears in an alert, and the stored password stays unchanged.
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The current password is incorrect.", alertMessage());
        assertEquals("password2", record("users", "id", 2).get("_password").getAsString());
    }

    /** Job 56: the switches show the stored settings and each change is sent on its own. */
    @Test
    public void settingsSwitchesAreSentEachOnItsOwn() {
        click(openProfile(1).findViewById(R.id.btnSetting));
        SettingActivity settings = next(SettingActivity.class);
        CompoundButton visible = settings.findViewById(R.id.publicToggle), push = settings.findViewById(R.id.enablePushToggle),
                email = settings.findViewById(R.id.notifyEmailToggle);
        // User 1's stored settings start with public information off and push and email
        // notifications on.
        assertFalse(visible.isChecked());
        assertTrue(push.isChecked());
        assertTrue(email.isChecked());

        // Each tap sends only its own setting. After push goes off, email is still 1; after email
        // goes off, `publicInformation` keeps the 1 set earlier.
        click(visible);
        waitFor("public information on", () -> record("user-settings", "userId", 1).get("publicInformation").getAsLong() == 1);
        click(push);
        waitFor("push off", () -> record("user-settings", "userId", 1).get("pushNotification").getAsLong() == 0);
        assertEquals(1, record("user-settings", "userId", 1).get("emailNotification").getAsLong());
        click(email);
        waitFor("email off", () -> record("user-settings", "userId", 1).get("emailNotification").getAsLong() == 0);
        assertEquals(1, record("user-settings", "userId", 1).get("publicInformation").getAsLong());
    }

    /** Job 56 offline: a change that cannot be saved is shown, and its switch goes back. */
    @Test
    public void settingsSwitchThatCannotBeSavedGoesBack() {
        click(openProfile(1).findViewById(R.id.btnSetting));
        SettingActivity settings = next(SettingActivity.class);
        CompoundButton visible = settings.findViewById(R.id.publicToggle);
        // Stopping `api` makes the next save fail.
        api.stop();
        click(visible);
        // On failure the switch returns to off and the connection error alert is shown.
        waitFor("the switch back", () -> !visible.isChecked());
        assertEquals(settings.getString(R.string.err_connect_desc), alertMessage());
    }

    /** Job 57: About and Terms open config.json's pages under their labels. */
    @Test
    public void aboutAndTermsOpenTheConfiguredPages() {
        signIn(2);
        // Settings is built straight after sign-in, since the About and Terms lines need no loaded
        // profile.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView about = settings.findViewById(R.id.txtAbout), terms = settings.findViewById(R.id.txtTermCondition);
        assertEquals("Terms & Conditions", terms.getText().toString());

        click(about);
        WebViewActivity page = next(WebViewActivity.class);
        assertEquals("About", ((TextView) page.findViewById(R.id.txtToolbarTitle)).getText().toString());
        // The pages reach the web view as HTML in the `htmlData` extra, and each toolbar title
        // repeats the tapped line's label.
        assertTrue(page.getIntent().getStringExtra("htmlData").contains("<h3>Ideafest</h3>"));
        click(terms);
        page = next(WebViewActivity.class);
        assertEquals("Terms & Conditions", ((TextView) page.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertTrue(page.getIntent().getStringExtra("htmlData").contains("<h3>Terms</h3>"));
    }

    /** Job 58: signing out, once confirmed, forgets the user, closes the screens and starts the intro. */
    @Test
    public void signOutClearsTheUserAndStartsTheIntro() {
        ProfileActivity profile = openProfile(2);
        click(profile.findViewById(R.id.btnSetting));
        SettingActivity settings = next(SettingActivity.class);
        // Signing out first asks for confirmation; only the positive button goes on.
        click(settings.findViewById(R.id.txtSignOut));
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.logout_confirmation), shadowOf(confirm).getMessage().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));

        // The intro screen starts next, the stored token and profile become empty strings, and
        // both screens on the stack are finishing.
        next(IntroActivity.class);
        assertEquals("", MainApp.getUserToken());
        assertEquals("", MainApp.getUserProfile());
        assertTrue(profile.isFinishing());
        assertTrue(settings.isFinishing());
    }
}
