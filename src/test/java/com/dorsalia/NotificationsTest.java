/*
 * Checks how the app handles push messages, its notification inbox, deep links and the push token.
 * Each test drives the app's own services and activities, then reads back the system notification,
 * the stored NotificationData rows, the preference holding a pending link, and the api object's
 * records. A link reaches its screen in a fixed order. The launcher SplashActivity stores it under
 * PREF_KEY_NOTIFICATION_URL; MainActivity, or the agenda in standalone mode, then takes it from
 * there, clears it and opens the target. The push helper calls the messaging service directly,
 * building one new service per message.
 */
package com.dorsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.AttendanceListActivity;
import com.dorsalia.activity.DeepLinkActivity;
import com.dorsalia.activity.EventDetailActivity;
import com.dorsalia.activity.EventSessionActivity;
import com.dorsalia.activity.MainActivity;
import com.dorsalia.activity.NotificationActivity;
import com.dorsalia.activity.SplashActivity;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.NotificationData;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.service.CustomFirebaseInstanceIDService;
import com.dorsalia.service.CustomFirebaseMessagingService;
import com.dorsalia.utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 3, 5-9 and 47: pushes, the notification inbox, deep links and the push token. */
public class NotificationsTest extends AppTest {



    @After
    public void notStandalone() {
        MainApp.getConfiguration().setStandalone(false);
        MainApp.getConfiguration().setEventId(0);
    }

    /** Delivers a data message to the app's messaging service, as the push service does. */
    private static void push(String... pairs) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as alternating key and value; an odd count throws
        // ArrayIndexOutOfBoundsException when reading the last key's missing value.
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        CustomFirebaseMessagingService service = Robolectric.buildService(CustomFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("push-service", data, null));
    }

    private Notification shown() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads only the notification with id 0; in the first test that is the "New comment" push,
        // not the earlier one.
        return shadowOf(manager).getNotification(0);
    }

    private static void tapRow(RecyclerView list, int position) {
        // Measures the list at 720 pixels wide and at most 4000 tall, then lays it out so its view
        // holders exist. Without layout, findViewHolderForAdapterPosition returns null and the
        // click fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 4000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Job 6, then job 3: the push is shown, stored and counted; its tap starts the app, which opens its own link on the event. */
    @Test
    public void pushIsShownStoredCountedAndItsTapOpensTheLinkedEvent() throws Exception {
        signIn(2);
        push("title", "Makers Night tickets", "body", "On sale now", "url", "ideafest://events/2");
        push("title", "New comment", "body", "Eko: see you there", "url", "ideafest://events/1",
                "key", "new-event-session-comment", "eventSessionId", "3");
        // This third push carries only a key and a session id. It adds to session 3's comment
        // count but is not stored, so three pushes give two stored rows and a count of 2.
        push("key", "new-event-session-comment", "eventSessionId", "3");

        Notification notification = shown();
        assertEquals("New comment", shadowOf(notification).getContentTitle().toString());
        assertEquals("Eko: see you there", shadowOf(notification).getContentText().toString());
        List<NotificationData> stored = NotificationData.listAll(NotificationData.class);
        assertEquals(2, stored.size());
        assertEquals("ideafest://events/1", stored.get(1).getUrl());
        assertEquals(2, MainApp.loadSessionNewComment(3));

        // The tap starts the launcher screen, which keeps the link until the home screen opens it.
        notification.contentIntent.send(app, 0, null);
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, tapped).setup();
        // The splash has only stored the link; MainActivity must read it and empty the preference,
        // which is why the preference is "" before the detail screen is taken.
        assertEquals("ideafest://events/1", Utils.loadPrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_NOTIFICATION_URL));
        next(MainActivity.class);
        assertEquals("", Utils.loadPrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_NOTIFICATION_URL));
        EventDetailActivity detail = next(EventDetailActivity.class);
        // The detail gets event 1 from the comment push's link, not event 2 from the first push.
        assertEquals(1, ((Event) detail.getIntent().getParcelableExtra("event")).getId());
    }

    /** Job 3 with the system's own tray notification: the launcher's extras are recorded once, whatever the relaunches. */
    @Test
    public void trayNotificationExtrasAreRecordedOnce() {
        Intent intent = new Intent(app, SplashActivity.class).putExtra("title", "Doors open").putExtra("body", "Hall A at 9")
                .putExtra("url", "ideafest://events/2").putExtra("notificationUrl", "");
        // Two separate copies of the same intent play two relaunches, and the single stored row
        // shows the extras are recorded only once.
        Robolectric.buildActivity(SplashActivity.class, new Intent(intent)).setup();
        Robolectric.buildActivity(SplashActivity.class, new Intent(intent)).setup();

        List<NotificationData> stored = NotificationData.listAll(NotificationData.class);
        assertEquals(1, stored.size());
        assertEquals("Doors open", stored.get(0).getTitle());
        // The url extra from the tray is kept as the pending link for the home screen.
        assertEquals("ideafest://events/2", Utils.loadPrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_NOTIFICATION_URL));
    }

    /** Job 47: the bell opens the inbox, which lists newest first, marks read, opens a row's link and dismisses all. */
    @Test
    public void inboxListsMarksReadOpensAndDismisses() {
        signIn(2);
        push("title", "Welcome", "body", "Glad you came", "url", "");
        // settle(20) separates the two pushes so "Agenda changed" is the newer one, which the
        // inbox must show at row 0.
        settle(20);
        push("title", "Agenda changed", "body", "See the new times", "url", "ideafest://events/1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView bell = main.findViewById(R.id.imgNotif);
        // While unread rows exist, the bell shows its new-notification icon. Opening the inbox
        // marks every row read and turns the bell back to plain grey.
        assertEquals(R.mipmap.ic_notif_grey_new, shadowOf(bell.getDrawable()).getCreatedFromResId());

        click(bell);
        NotificationActivity inbox = next(NotificationActivity.class);
        RecyclerView list = inbox.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0, NotificationData.count(NotificationData.class, "is_new = 1", null));
        assertEquals(R.mipmap.ic_notif_grey, shadowOf(bell.getDrawable()).getCreatedFromResId());
        // Row 0 holds the newest push, whose events/1 link opens the detail for event 1.
        tapRow(list, 0);
        assertEquals("Agenda changed", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle)).getText().toString());
        EventDetailActivity detail = next(EventDetailActivity.class);
        assertEquals(1, ((Event) detail.getIntent().getParcelableExtra("event")).getId());

        // Dismiss all empties both the list and the NotificationData table, and shows the empty
        // state.
        click(inbox.findViewById(R.id.txtDismissAll));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, NotificationData.count(NotificationData.class));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.LayoutEmptyState).getVisibility());
    }

    /** Jobs 5, 8 and 9: a link through DeepLinkActivity is stored by the launcher and opened by the home screen. */
    @Test
    public void deepLinkToAnEventOpensItFromHome() {
        signIn(2);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ideafest://events/2"));
        // First checks that the manifest routes an ideafest view intent to DeepLinkActivity, then
        // plays that intent.
        assertEquals(DeepLinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(DeepLinkActivity.class, link).setup();
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), routed.getComponent().getClassName());
        // DeepLinkActivity passes the id on as the string "2" in the eventId extra, and the splash
        // then stores the full link.
        assertEquals("2", routed.getStringExtra("eventId"));
        Robolectric.buildActivity(SplashActivity.class, routed).setup();
        assertEquals("ideafest://events/2", Utils.loadPrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_NOTIFICATION_URL));

        next(MainActivity.class);
        EventDetailActivity detail = next(EventDetailActivity.class);
        assertEquals(2, ((Event) detail.getIntent().getParcelableExtra("event")).getId());
    }

    /** Jobs 5 and 9 in standalone mode: the agenda opens a session link on the session and a user link on the attendee list. */
    @Test
    public void standaloneLinksOpenSessionAndAttendeeFromTheAgenda() {
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(1);
        signIn(2);
        Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ideafest://event-sessions/3"))).setup();
        Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // In standalone mode the agenda, not MainActivity, takes the pending link and opens
        // session 3 within the configured event 1.
        AgendaActivity agenda = next(AgendaActivity.class);
        EventSessionActivity session = next(EventSessionActivity.class);
        assertEquals(3, ((EventSession) session.getIntent().getParcelableExtra("eventSession")).getId());
        assertEquals(1, ((Event) session.getIntent().getParcelableExtra("event")).getId());

        // The user link is written straight into the preference, and the agenda is rebuilt with
        // its own intent. That fresh start takes the link and opens the attendee list with user 3
        // highlighted.
        Utils.savePrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_NOTIFICATION_URL, "ideafest://events/1/users/3");
        Robolectric.buildActivity(AgendaActivity.class, agenda.getIntent()).setup();
        AttendanceListActivity attendees = next(AttendanceListActivity.class);
        assertEquals(3, attendees.getIntent().getIntExtra("highlightUserId", 0));
    }

    /** Job 9's rule: a standalone app opens no link to another event, and an unknown link starts nothing. */
    @Test
    public void standaloneIgnoresAnotherEventsLink() {
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(1);
        signIn(2);
        Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ideafest://speakers/1"))).setup();
        // A speakers link starts nothing at all.
        assertNull(shadowOf(app).getNextStartedActivity());

        Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ideafest://events/2/sessions/5"))).setup();
        Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        next(AgendaActivity.class);
        // settle(1000) leaves time for any delayed start. Every started intent is then drained,
        // and none may be the session screen, since event 2 is not the configured event 1.
        settle(1000);
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null)
            assertFalse(started.getComponent().getClassName().equals(EventSessionActivity.class.getName()));
        // The other event's link is still removed from the preference, so it is not left pending
        // for a later start.
        assertEquals("", Utils.loadPrefStr(app, MainApp.PREF_NAME, MainApp.PREF_KEY_NOTIFICATION_URL));
    }

    /** Job 7: the launch sends the device's push token for the signed-in user, and a token refresh sends it again. */
    @Test
    public void pushTokenIsSentAtLaunchAndOnRefresh() {
        // The device token is read before sign-in. Both waits expect this same token, sent first
        // for user 2 at launch and then for user 3 on refresh.
        String token = FirebaseInstanceId.getInstance().getToken();
        signIn(2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("the token at launch", () -> tokenOf(2, token));
        // The launch also subscribes to both topics checked here.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("com.dorsalia.ideafest.mobile-all"));
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("ideafest-all"));

        signIn(3);
        // Calling onTokenRefresh directly plays the system's refresh. The record now expected
        // belongs to user 3, the user signed in at that moment.
        Robolectric.buildService(CustomFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        waitFor("the refreshed token", () -> tokenOf(3, token));
    }

    private boolean tokenOf(long userId, String token) {
        // Scans every user-device-tokens record and matches on user id and token together, so a
        // record for another user with the same token does not count.
        for (JsonObject r : api.records("user-device-tokens"))
            if (r.get("userId").getAsLong() == userId && r.get("token").getAsString().equals(token)) return true;
        return false;
    }
}
