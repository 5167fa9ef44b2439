/*
 * Checks the start of a user who is not signed in, and the intro screens it leads to. The splash
 * goes to IntroActivity, whose three-page pager shows its start button on the last page. That
 * button leads to MainActivity, or in standalone mode to IntroLoginActivity set up to join. Join
 * attempts are triggered by posting EventJoinEvent on the default EventBus, and their outcome is
 * read from the latest alert dialog. As in the signed-in tests, the @After method resets MainApp's
 * shared static configuration.
 */
package com.dorsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsalia.activity.IntroActivity;
import com.dorsalia.activity.IntroLoginActivity;
import com.dorsalia.activity.MainActivity;
import com.dorsalia.activity.SplashActivity;
import com.dorsalia.event.EventJoinEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import org.greenrobot.eventbus.EventBus;

/** Job 1 without a token, and job 10: the start reaches the intro, whose button leads on. */
public class LaunchTest extends AppTest {

    @After
    public void notStandalone() {
        MainApp.getConfiguration().setStandalone(false);
        MainApp.getConfiguration().setEventId(0);
    }

    @Test
    public void launchWithoutTokenReachesIntroAndItsButtonOpensMain() {
        // There is no signIn here, so the splash goes to the intro rather than the home screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        IntroActivity intro = next(IntroActivity.class);

        ViewPager pager = intro.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) intro.findViewById(R.id.pagerIndicator)).getChildCount());
        View button = intro.findViewById(R.id.btnStartDiscover);
        // Index 2 is the last of the three pages, and the start button must be visible there
        // before it is clicked.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        next(MainActivity.class);
        // The intro finishes itself once it has opened MainActivity.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void standaloneIntroButtonOpensLoginToJoin() {
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(1);
        // The intro is built directly, without the splash, and only the started intent is read;
        // the login screen itself is never built.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ((ViewPager) intro.findViewById(R.id.view_pager)).setCurrentItem(2);
        intro.findViewById(R.id.btnStartDiscover).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(IntroLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isJoinEvent", false));
    }

    @Test
    public void launchGoesOnWhenPermissionsAreDenied() {
        // Both permissions are denied in the shadow. The result callback then gets one
        // PERMISSION_DENIED per permission asked, so its two arrays match in length.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, denied);
        shadowOf(app).getNextStartedActivity(); // the system's permission request
        // A denied result must not stop the start: with no sign-in it still reaches the intro.
        next(IntroActivity.class);
    }

    private static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string while no dialog exists, so the waitFor predicates can call
        // equals before any alert has appeared.
        return alert == null ? "" : shadowOf(alert).getMessage().toString();
    }

    /** After a standalone sign-in, the intro shows a missing event, a refused join and a lost connection, each once; leaving closes its loading. */
    @Test
    public void standaloneIntroShowsAnEventItCannotLoadOrJoin() {
        MainApp.getConfiguration().setStandalone(true);
        signIn(1);
        ActivityController<IntroActivity> screen = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = screen.get();

        MainApp.getConfiguration().setEventId(99); // no such event
        // Event 99 does not exist, so this join attempt ends on the generic error text.
        EventBus.getDefault().post(new EventJoinEvent(true, false));
        waitFor("the missing event", () -> alertMessage().equals(intro.getString(R.string.error)));
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();

        MainApp.getConfiguration().setEventId(2); // private: a join needs its passcode
        EventBus.getDefault().post(new EventJoinEvent(true, false));
        // The refused join shows the same error text, so the wait looks for a new dialog object
        // instead.
        waitFor("the refused join", () -> ShadowAlertDialog.getLatestAlertDialog() != missing);
        assertEquals(intro.getString(R.string.error), alertMessage());

        // With the api stopped, the third attempt cannot connect and shows err_connect_desc. None
        // of the three failures finishes the intro or starts a screen.
        api.stop();
        EventBus.getDefault().post(new EventJoinEvent(true, false));
        waitFor("the lost connection", () -> alertMessage().equals(intro.getString(R.string.err_connect_desc)));
        assertFalse(intro.isFinishing());
        assertNull(shadowOf(app).peekNextStartedActivity());

        EventBus.getDefault().post(new EventJoinEvent(true, false));
        // Read straight after the post, the latest dialog is the loading one the attempt shows
        // while its request is pending; destroying the screen must dismiss it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }
}
