/*
 * Drives the app's sign-in screens under Robolectric, from the splash and intro or from a bare
 * IntroLoginActivity, through email sign-in, Facebook sign-in with a StandInAccount, registration
 * and password reset. It then checks what the app keeps afterwards: MainApp's user id, token and
 * user data, the user-setting preference, and the records that api holds. Each test builds its
 * screens and moves between them by clicking, with next(...) handing back the screen that a click
 * opened and waitFor holding the test until an asynchronous answer has landed. Tests change state
 * that outlives them (MainApp's configuration and just-login flag, and the static
 * StandInAccount.current), and restore() puts it back after every test. The assertions expect
 * three users at the start, with dewi as user 1, eko as user 2 and fitri as user 3.
 */
package com.dorsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.ForgotPasswordActivity;
import com.dorsalia.activity.IntroActivity;
import com.dorsalia.activity.IntroLoginActivity;
import com.dorsalia.activity.LoginActivity;
import com.dorsalia.activity.RegisterActivity;
import com.dorsalia.activity.SplashActivity;
import com.dorsalia.data.Event;
import com.dorsalia.data.UserData;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.view.ProgressDialog;
import com.facebook.StandInAccount;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-16: signing in from the intro, with email or Facebook, registering and resetting a password. */
public class SignInTest extends AppTest {

    /**
     * Holds whatever account is current when JUnit makes the instance for a test, so restore() can
     * put it back after the Facebook tests swap in their own.
     */
    private final StandInAccount facebookAccount = StandInAccount.current;

    @After
    public void restore() {
        // Undoes each setting that a test changes, so no later test inherits it: standalone mode
        // and the event id from the standalone test, the Facebook switch from the choices test,
        // the account from the Facebook tests, and the just-login flag that a successful sign-in
        // raises.
        MainApp.getConfiguration().setStandalone(false);
        MainApp.getConfiguration().setEventId(0);
        MainApp.getConfiguration().getEnable().setFb(true);
        StandInAccount.setCurrent(facebookAccount);
        MainApp.setJustLogin(false);
    }

    /** The sign-in choices, with no event waiting to be joined. */
    private IntroLoginActivity introLogin() {
        // With isJoinEvent false there is no event to join after signing in; the choices test
        // passes true instead and checks that the flag reaches the next screens.
        Intent intent = new Intent(app, IntroLoginActivity.class).putExtra("isJoinEvent", false);
        return Robolectric.buildActivity(IntroLoginActivity.class, intent).setup().get();
    }

    /**
     * Returns right after the submit click without waiting for the answer, so each caller chooses
     * how to wait: most use waitFor(login::isFinishing), and the loading test steps the looper
     * itself.
     */
    private LoginActivity emailLogin(IntroLoginActivity choices, String email, String password) {
        click(choices.findViewById(R.id.btnEmailLogin));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.txtEmail, email);
        type(login, R.id.txtPassword, password);
        click(login.findViewById(R.id.btnLogin));
        return login;
    }


    /**
     * The view must be an EditText, or the cast throws ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Gives only the newest toast's text, so each validation check reads what its own click has
     * just raised.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest alert that the given screen shows. */
    private static AlertDialog alertOf(Activity owner) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d instanceof AlertDialog && d.isShowing() && activityOf(d.getContext()) == owner) return (AlertDialog) d;
        }
        return null;
    }

    /**
     * A dialog's context is usually a ContextThemeWrapper around its activity, so this unwraps
     * base contexts until it reaches an Activity; the Activity test must come first because
     * Activity is itself a ContextWrapper and would otherwise be unwrapped past. Gives null for a
     * chain that ends without an activity.
     */
    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    private static String message(AlertDialog dialog) {
        // The message is a CharSequence; a dialog with no message would throw a
        // NullPointerException here.
        return shadowOf(dialog).getMessage().toString();
    }

    private static String pref(String key) {
        // Mode 0 is MODE_PRIVATE, and a missing key reads as "", so the tests wait on a non-empty
        // value to know the setting has been written.
        return MainApp.getInstance().getSharedPreferences(MainApp.PREF_NAME, 0).getString(key, "");
    }

    private JsonObject user(String email) {
        // Gives the first users record whose email matches, or null when there is none.
        return api.records("users").stream().filter(u -> email.equals(u.get("email").getAsString())).findFirst().orElse(null);
    }

    @Test
    public void standaloneSignInFromTheIntroJoinsTheEventThenOpensItsAgenda() {
        // Standalone with event 1 makes a successful sign-in also join event 1, which the
        // attendance check below expects.
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash starts the intro on its own after a delay, so the test waits for that intent
        // and builds IntroActivity from it, which carries its extras over.
        waitFor("the intro", () -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<IntroActivity> introScreen = Robolectric.buildActivity(IntroActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        IntroActivity intro = introScreen.get();
        ((ViewPager) intro.findViewById(R.id.view_pager)).setCurrentItem(2);
        click(intro.findViewById(R.id.btnStartDiscover));
        IntroLoginActivity choices = next(IntroLoginActivity.class);

        LoginActivity login = emailLogin(choices, "dewi@example.com", "secret123");
        waitFor("the sign-in", login::isFinishing);
        // Both sign-in screens close, but the intro stays open because it shows the welcome alert.
        assertTrue(choices.isFinishing());
        assertFalse(intro.isFinishing());
        AlertDialog welcome = alertOf(intro);
        assertEquals(intro.getString(R.string.login_success_event), message(welcome));
        // Confirming the welcome opens the agenda for event 1, and user 1 must by then have an
        // attendance record for that event.
        click(welcome.getButton(DialogInterface.BUTTON_POSITIVE));

        AgendaActivity agenda = next(AgendaActivity.class);
        assertEquals(1, ((Event) agenda.getIntent().getParcelableExtra("event")).getId());
        assertTrue(api.records("event-attendances").stream()
                .anyMatch(a -> a.get("userId").getAsLong() == 1 && a.get("eventId").getAsLong() == 1));
        // The intro never finishes in this flow, so its controller was kept in order to take it
        // through pause, stop and destroy here.
        introScreen.pause().stop().destroy();
    }

    @Test
    public void signInChoicesOpenEachWayAndHideFacebookWhenItIsOff() {
        Intent intent = new Intent(app, IntroLoginActivity.class).putExtra("isJoinEvent", true);
        IntroLoginActivity choices = Robolectric.buildActivity(IntroLoginActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, choices.findViewById(R.id.btnFacebookLogin).getVisibility());
        assertEquals(View.VISIBLE, choices.findViewById(R.id.btnRegister).getVisibility());
        assertEquals(View.GONE, choices.findViewById(R.id.layoutRegister).getVisibility());

        click(choices.findViewById(R.id.btnEmailLogin));
        // The intents are read straight from the application instead of through next(...), which
        // checks that isJoinEvent true is passed on to both the login and the register screen.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isJoinEvent", false));
        click(choices.findViewById(R.id.btnRegister));
        Intent register = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getBooleanExtra("isJoinEvent", false));

        // A new screen is built after the switch, and restore() turns Facebook back on.
        MainApp.getConfiguration().getEnable().setFb(false);
        assertEquals(View.GONE, introLogin().findViewById(R.id.btnFacebookLogin).getVisibility());
    }

    @Test
    public void facebookSignInWithAKnownEmailSignsInToThatAccount() {
        // The Facebook account carries dewi's email, so the app must sign in as the existing user
        // 1 rather than create an account: the count stays at three users.
        StandInAccount.setCurrent(new StandInAccount("20001", "Dewi A", "dewi@example.com"));
        IntroLoginActivity choices = introLogin();
        click(choices.findViewById(R.id.btnFacebookLogin));
        waitFor("the Facebook sign-in", choices::isFinishing);

        assertEquals(1, MainApp.getCurrentUserId());
        assertFalse(MainApp.getUserToken().isEmpty());
        waitFor("the settings", () -> !pref(MainApp.PREF_KEY_USER_SETTING).isEmpty());
        assertEquals(3, api.records("users").size());
    }

    @Test
    public void facebookSignInWithANewEmailRegistersThenSignsIn() {
        StandInAccount.setCurrent(new StandInAccount("20002", "Hana Putri Lestari", "hana@example.com"));
        IntroLoginActivity choices = introLogin();
        click(choices.findViewById(R.id.btnFacebookLogin));
        waitFor("the Facebook sign-in", choices::isFinishing);

        // A new email gives a new users record, and the signed-in user must be that record.
        JsonObject created = user("hana@example.com");
        assertNotNull(created);
        UserData me = MainApp.getUserData();
        assertEquals(created.get("id").getAsLong(), me.getId());
        // The first name is the first word of the Facebook name, "Hana Putri Lestari" giving
        // "Hana".
        assertEquals("Hana", me.getFirstName());
        waitFor("the settings", () -> MainApp.getUserSettingData() != null);
        assertEquals(1, MainApp.getUserSettingData().getPushNotification());
    }

    @Test
    public void emailSignInStoresTokenAndProfileReloadsTicketsAndSendsThePushToken() {
        // The purchase is recorded before signing in as user 2, so checkMembership(1) can only be
        // true if the tickets are reloaded after the sign-in.
        api.recordPurchase(2, 1);
        IntroLoginActivity choices = introLogin();
        LoginActivity login = emailLogin(choices, "eko@example.com", "password2");
        waitFor("the sign-in", login::isFinishing);

        assertTrue(choices.isFinishing());
        assertEquals(2, MainApp.getCurrentUserId());
        assertFalse(MainApp.getUserToken().isEmpty());
        assertTrue(((MainApp) app).checkMembership(1));
        assertTrue(MainApp.isJustLogin());
        waitFor("the push token", () -> api.records("user-device-tokens").stream().anyMatch(t -> t.get("userId").getAsLong() == 2));
        waitFor("the settings", () -> !pref(MainApp.PREF_KEY_USER_SETTING).isEmpty());
    }

    /** Job 11: once the sign-in answers, the loading stays shown while the tickets and the profile load. */
    @Test
    public void emailSignInKeepsShowingTheLoadingWhileTheTicketsLoad() throws InterruptedException {
        LoginActivity login = emailLogin(introLogin(), "eko@example.com", "password2");
        // One main-looper task at a time, so the check comes right after the sign-in's answer.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The token turns non-empty on the task that handles the sign-in's answer, so the loop
        // stops at that point, before the follow-up loads finish. It sleeps 5 ms while idle so
        // background answers can post, and after 15 s it gives up, letting the dialog asserts fail
        // rather than hang.
        for (long end = System.currentTimeMillis() + 15000; MainApp.getUserToken().isEmpty() && System.currentTimeMillis() < end; ) {
            if (looper.isIdle()) Thread.sleep(5);
            else looper.runOneTask();
        }
        // The newest dialog must still be the app's ProgressDialog; a dismissed loader or a later
        // alert fails this.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(loading.isShowing());
        waitFor("the sign-in", login::isFinishing);
    }

    @Test
    public void registeringWithAPictureMakesAnAccountToSignInWith() {
        IntroLoginActivity choices = introLogin();
        click(choices.findViewById(R.id.btnRegister));
        RegisterActivity register = next(RegisterActivity.class);
        type(register, R.id.txtFullName, "Gita Ayu Purnama");
        type(register, R.id.txtEmail, "gita@example.com");
        type(register, R.id.txtPassword, "gita1234");
        click(register.findViewById(R.id.LayoutCamera));
        assertEquals(View.GONE, register.findViewById(R.id.imgCamera).getVisibility());
        click(register.findViewById(R.id.btnRegister));

        waitFor("the sign-up", () -> alertOf(register) != null);
        AlertDialog done = alertOf(register);
        assertEquals(register.getString(R.string.signup_success), message(done));
        click(done.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(register.isFinishing());

        LoginActivity login = emailLogin(choices, "gita@example.com", "gita1234");
        waitFor("the sign-in", login::isFinishing);
        UserData me = MainApp.getUserData();
        assertEquals(user("gita@example.com").get("id").getAsLong(), me.getId());
        // The full name splits at the first space, "Gita Ayu Purnama" giving "Gita" and "Ayu
        // Purnama".
        assertEquals("Gita", me.getFirstName());
        assertEquals("Ayu Purnama", me.getLastName());
        assertFalse(me.getProfile().getData().getProfilePictureUrl().isEmpty());
    }

    @Test
    public void forgottenPasswordAsksForAReset() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.txtForgotPass));
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        type(forgot, R.id.txtEmail, "fitri@example.com");
        click(forgot.findViewById(R.id.btnForgot));

        waitFor("the reset", () -> alertOf(forgot) != null);
        assertEquals(forgot.getString(R.string.reset_password_success), message(alertOf(forgot)));
        // The reset request must be filed under fitri's id, 3, as the first _password-resets
        // record.
        assertEquals(3, api.records("_password-resets").get(0).get("userId").getAsLong());
    }

    @Test
    public void signInRefusesAnEmptyOrMalformedEmailAnEmptyPasswordAndAWrongOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.btnLogin);
        // The fields are filled one at a time, so each click fails a different check, in the order
        // the screen applies them: an empty email, then "dewi@example" with no dot after the @,
        // then a password of one space, which counts as empty.
        type(login, R.id.txtPassword, "secret123");
        click(button);
        assertEquals(login.getString(R.string.err_empty_email), toast());
        type(login, R.id.txtEmail, "dewi@example");
        click(button);
        assertEquals(login.getString(R.string.err_valid_email), toast());
        type(login, R.id.txtEmail, "dewi@example.com");
        type(login, R.id.txtPassword, " ");
        click(button);
        assertEquals(login.getString(R.string.err_empty_password), toast());
        // These checks raise only toasts and no alert, so the screen refuses them without any
        // answer coming back.
        assertNull(alertOf(login));

        type(login, R.id.txtPassword, "secret124");
        click(button);
        waitFor("the refusal", () -> alertOf(login) != null);
        // A wrong password is refused by the answer, whose message the alert shows word for word,
        // with no token stored and the screen left open.
        assertEquals("These credentials do not match our records.", message(alertOf(login)));
        assertTrue(MainApp.getUserToken().isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerRefusesAnEmptyNameNoPictureAndATakenEmail() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View button = register.findViewById(R.id.btnRegister);
        // A name of one space counts as empty; the second click fails the picture check, and the
        // third reaches the answer, which refuses dewi's email as taken.
        type(register, R.id.txtFullName, " ");
        type(register, R.id.txtEmail, "dewi@example.com");
        type(register, R.id.txtPassword, "another1");
        click(button);
        assertEquals(register.getString(R.string.err_empty_fullname), toast());

        type(register, R.id.txtFullName, "Dewi Lain");
        click(button);
        assertEquals(register.getString(R.string.err_empty_picture), toast());
        assertEquals(View.GONE, register.findViewById(R.id.imgCamera).getVisibility());
        assertNull(alertOf(register));

        click(button);
        waitFor("the refusal", () -> alertOf(register) != null);
        assertEquals("The email has already been taken.", message(alertOf(register)));
        assertFalse(register.isFinishing());
        // The refused sign-up leaves the users count at three.
        assertEquals(3, api.records("users").size());
    }
}
