/*
 * Base class for the app's Robolectric tests. Before each test it starts or reuses ApiServer,
 * resets its data to the seed, takes the application, grants the permissions the app asks for at
 * start, and re-enables Butter Knife taps. Helpers then either store a session as login does or
 * drive the real screens. They wait on the main looper while network threads answer, and post
 * forms straight to ApiServer to add data the screens then read.
 */
package com.dorsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorsalia.activity.MainActivity;
import com.dorsalia.activity.SplashActivity;
import com.dorsalia.data.Event;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.ApiServer;

/** Runs the app under Robolectric against the API stand-in, which each test finds as the seed has it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Set in startApp before every test; subclasses read and add records through it.
     */
    protected ApiServer api;
    protected Application app;

    /** Frees the stand-in's port between test classes, for other runs on this machine. */
    @AfterClass
    public static void stopApi() {
        // start() gives the server instance that stop() then shuts down, and the next class's
        // startApp starts it again.
        ApiServer.start().stop();
    }

    @Before
    public void startApp() {
        api = ApiServer.start();
        // Resetting before each test removes records an earlier test added, such as attendances,
        // answers or photos.
        api.reset();
        app = RuntimeEnvironment.getApplication();
        // The user has granted what the app asks for at its start.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    /** Runs the main looper, its clock moving, until the condition holds: answers arrive from the network threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The 15 second limit is wall-clock time, not looper time. A condition still false after
        // it fails the test with the given label.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Each pass moves the looper's clock 50 ms and runs what falls due, then sleeps 10 ms
            // of real time so network threads can deliver. One real second therefore advances the
            // clock by up to about five seconds, so delayed posts fire sooner than they would on a
            // device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending calls answer and the main looper settle for the given time. */
    public static void settle(long millis) {
        // Built on waitFor, so it runs the looper as well. A value over 15000 hits waitFor's limit
        // and fails.
        long end = System.currentTimeMillis() + millis;
        waitFor("settling", () -> System.currentTimeMillis() > end);
    }

    /** Waits for the app to start the given activity, then creates and shows it with the app's intent. */
    protected <T extends Activity> T next(Class<T> type) {
        // peek leaves the intent queued and get then removes it, so a later next() waits for a
        // newer start.
        waitFor(type.getSimpleName() + " to start", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Keeps a seeded user signed in as the app does after login: the token and the profile with its picture. */
    protected void signIn(long userId) {
        // Fails if the seed has no such user.
        JsonObject user = api.records("users").stream().filter(u -> u.get("id").getAsLong() == userId).findFirst().orElse(null);
        assertNotNull(user);
        // Saves an ApiServer token, then the user record without its password field and with its
        // profile under profile.data, in the preferences the app reads its session from.
        Utils.savePrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_USER_TOKEN, api.issueToken(userId));
        user.remove("_password");
        api.records("user-profiles").stream().filter(p -> p.get("userId").getAsLong() == userId).findFirst().ifPresent(p -> {
            JsonObject profile = new JsonObject();
            profile.add("data", p);
            user.add("profile", profile);
        });
        Utils.savePrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_USER_PROFILE, user.toString());
    }

    /** Taps a view as a user does (it must answer the tap: a switch answers by toggling), and lets the main looper run. */
    protected static void click(View view) {
        // performClick returns false when no listener takes the tap, but a CompoundButton toggles
        // itself without one, so it passes either way. idle() then runs whatever the tap posted.
        assertTrue(view.performClick() || view instanceof android.widget.CompoundButton);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Butter Knife takes taps again, as in a freshly started app: a test that ends right after a tap leaves them blocked. */
    @Before
    public void enableTaps() throws ReflectiveOperationException {
        // The field is static, so one reset serves every listener.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A record as the API stand-in holds it, or null. */
    protected JsonObject record(String resource, long id) {
        return api.records(resource).stream().filter(r -> r.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    /** The event as the API stand-in holds it, in the app's model. */
    protected Event event(long id) {
        return new Gson().fromJson(record("events", id), Event.class);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The signed-in user has bought the ticket at the vendor (only a test records that), and the app's launch loads it. */
    protected void member(long userId, long ticketId) {
        signIn(userId);
        api.recordPurchase(userId, ticketId);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("the launch", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The membership check takes the event the ticket belongs to, read from the ticket's
        // record.
        assertTrue(((MainApp) app).checkMembership(record("event-tickets", ticketId).get("eventId").getAsLong()));
    }

    /** Sends a form to the API stand-in as the user (0: signed out) and answers the record it created. */
    protected JsonObject post(long userId, String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // fields are name/value pairs: (eventId, 1) adds one field, and an odd count runs past the
        // array's end.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request.Builder request = new Request.Builder().url(api.baseUrl() + path).post(form.build());
        // A user id above zero signs the request with a fresh bearer token for that user; 0 sends
        // none.
        if (userId > 0) request.header("Authorization", "Bearer " + api.issueToken(userId));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String body = response.body().string();
            // Any status other than 201 fails, with the response body as the message.
            assertEquals(body, 201, response.code());
            return new JsonParser().parse(body).getAsJsonObject();
        }
    }

    /** People who sign up and join event 1 through the API, named Guest 00, Guest 01, ...; answers their ids. */
    protected List<Long> addAttendees(int count) throws IOException {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The last name is the index in two digits, so 3 gives 03 and 12 gives 12. Each new
            // user then joins event 1 with its own token.
            JsonObject user = post(0, "register", "email", "guest" + i + "@example.com", "password", "guest-pass", "firstName", "Guest",
                    "lastName", String.format("%02d", i));
            long id = user.getAsJsonObject("data").get("id").getAsLong();
            post(id, "event-attendances", "eventId", "1");
            ids.add(id);
        }
        return ids;
    }
}
