package com.dorsalia.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dorsalia.activity.SplashActivity;
import com.dorsalia.data.NotificationData;
import com.dorsalia.event.ForumCommentEvent;
import com.dorsalia.event.NotificationLoadEvent;
import com.dorsalia.event.NotificationReadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Shows, stores and broadcasts each incoming FCM message.
 */
public class CustomFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCMService";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BODY = "body";
    public static final String EXTRA_ICON_URL = "iconUrl";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_NOTIFICATION_URL = "notificationUrl";
    public static final String EXTRA_KEY = "key";

    /**
     * Called when message is received.
     * PARAM -> RemoteMessage; notification payload
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        boolean isDataPayload = false;

        String title = "";
        String body = "";
        String iconUrl = "";
        String url = "";

        // get payload from data
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            isDataPayload = true;

            title = remoteMessage.getData().get(EXTRA_TITLE);
            body = remoteMessage.getData().get(EXTRA_BODY);
            iconUrl = remoteMessage.getData().get(EXTRA_ICON_URL);
            url = remoteMessage.getData().get(EXTRA_URL);
        }

        // get payload from notification -> when in background
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();

            Log.d(TAG, "Message Notification Title: " + title);
            Log.d(TAG, "Message Notification Body: " + body);
        }

        if (isDataPayload) {
            // A message is shown and saved only when it has a non-empty title or body. The custom
            // key below is handled either way.
            if ((title != null && title.length() > 0) || (body != null && body.length() > 0)) {
                // If the application is in the foreground handle both data and notification messages here.
                this.sendNotification(title, body, url);

                // Saved before the events are posted, so a subscriber that reloads stored
                // notifications already finds this one.
                NotificationData data = new NotificationData(true, title, body, iconUrl, url, new Date()); // save notification
                data.save();

                EventBus.getDefault().post(new NotificationReadEvent(false));

                // update list in notification page if the activity is hidden
                EventBus.getDefault().post(new NotificationLoadEvent(true));
            }

            // handle custom
            // KEY: new-event-session-comment
            // VALUE: event session id
            String key = remoteMessage.getData().get(EXTRA_KEY);
            // The key is matched ignoring case. eventSessionId must be present and parse as a
            // long. A parse failure silently skips the counter update and the event.
            if (key != null && key.length() > 0 && key.equalsIgnoreCase("new-event-session-comment")) {
                String eventSessionIdStr = remoteMessage.getData().get("eventSessionId");
                if (eventSessionIdStr != null) {
                    try {
                        long eventSessionId = Long.parseLong(eventSessionIdStr);

                        // update comment counter
                        long counter = MainApp.loadSessionNewComment(eventSessionId);
                        Timber.d("SESSION ID " + eventSessionId);
                        // Adds one per message, so a stored count of 2 is saved as 3.
                        counter++;
                        Timber.d("NEW COMMENT " + counter);
                        MainApp.saveSessionNewComment(eventSessionId, counter);

                        EventBus.getDefault().post(new ForumCommentEvent(eventSessionId, true, true));
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // A notification-only message carries no url or icon, so both are stored as "".
            if ((title != null && title.length() > 0) || (body != null && body.length() > 0)) {
                this.sendNotification(title, body, "");

                NotificationData data = new NotificationData(true, title, body, "", "", new Date()); // save notification
                data.save();

                EventBus.getDefault().post(new NotificationReadEvent(false));

                // update list in notification page if the activity is hidden
                EventBus.getDefault().post(new NotificationLoadEvent(true));
            }
        }
    }

    /**
     * Create and show a simple notification containing the received message.
     *
     * @param messageTitle to be displayed in notification
     * @param messageBody  to be displayed in notification
     * @param url          passed to the opened activity
     */
    private void sendNotification(String messageTitle, String messageBody, String url) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CustomFirebaseMessagingService.EXTRA_NOTIFICATION_URL, url);

        // Request code 0 with FLAG_ONE_SHOT means the intent can be sent only once; FLAG_UPDATE_CURRENT gives an
        // unsent one this message's url, since the new notification replaces the one it was made for.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_stat_ic_notification)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new message replace the one already shown instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
