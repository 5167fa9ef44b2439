/*
 * Keeps the server and Firebase topics in step with this device's messaging token. When the token
 * changes, onTokenRefresh calls sendFCMToken, which reads the current token and hands it to
 * sendRegistrationToServer. That method subscribes to the app's broadcast topics through
 * sendFCMTopic, then posts the token as a form field through RestClientUtils. The static methods
 * share no state, so sendFCMToken can also be called directly at any time to send the token again.
 */
package com.dorsalia.service;

import android.util.Log;

import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.utils.RestClientUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;

import timber.log.Timber;

public class CustomFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FCMIIDService";

    /**
     * Called when the InstanceID token is updated; sends the new token to the server.
     */
    @Override
    public void onTokenRefresh() {
        sendFCMToken();
    }

    /**
     * Any exception from reading the token or sending it is printed and swallowed, so a token
     * refresh never fails because of this call.
     */
    public static void sendFCMToken() {
        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "Refreshed token: " + refreshedToken);

            sendRegistrationToServer(refreshedToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null token stops here, before any topic subscription or upload.
     */
    public static void sendRegistrationToServer(String token) {
        if (token == null)
            return;

        Timber.i("FCM TOKEN " + token);

        // send app topic notification
        sendFCMTopic();

        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .build();

        RestClientUtils.post(MainApp.getInstance(), "user-device-tokens", requestBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("SAVE DEVICE TOKEN Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseString) {
                // Both 200 and 201 count as success. Either way the outcome is only logged, and
                // nothing is retried.
                if (statusCode == RestClientUtils.STATUS_OK || statusCode == 201) // 200, 201 (created)
                    Timber.i("SAVE DEVICE TOKEN Fetch JSONObject response:" + responseString);
                else
                    Timber.e("SAVE DEVICE TOKEN Failed JSON, code:" + statusCode + ", response:" + responseString);
            }
        });
    }

    /**
     * Subscribes to up to two topics: the full package name plus "-all", and the derived app name
     * plus "-all". For package "a.b.c" these are "a.b.c-all" and "b-all".
     */
    public static void sendFCMTopic() {
        String packageName = "";
        String appName = "";

        try {
            packageName = MainApp.getInstance().getPackageName();
        } catch (Exception e) {
        }

        // The regex splits on a literal dot. "com.dorsalia.mobile" gives 3 parts and appName
        // "agenda"; "a.b.c.d" gives 4 and appName "c".
        String[] split = packageName.split("\\.");
        try {
            if (split.length == 3)
                appName = split[1]; // com.dorsalia.mobile --> agenda
            else if (split.length > 3)
                appName = split[2]; // a.b.c.d --> c
        } catch (Exception e) {
        }

        String topicAppPackageName = packageName + "-all";
        String topicAppName = appName + "-all";

        Timber.d("topicAppPackageName " + topicAppPackageName);
        Timber.d("topicAppName " + topicAppName);

        FirebaseMessaging.getInstance().subscribeToTopic("" + topicAppPackageName);

        // The bare suffix "-all" is 4 characters, so this skips the second topic whenever appName
        // stayed empty, as with a package of fewer than three parts.
        if (topicAppName.length() > 4)
            FirebaseMessaging.getInstance().subscribeToTopic("" + topicAppName);
    }
}
