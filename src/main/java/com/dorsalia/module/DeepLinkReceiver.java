/*
 * Reads the result extras that DeepLinkDispatch puts on its broadcast and writes one Timber line
 * per link: an info line on success, or an error line with the message on failure.
 */
package com.dorsalia.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airbnb.deeplinkdispatch.DeepLinkHandler;

import timber.log.Timber;

/**
 * Receives the local broadcast DeepLinkDelegate sends after each dispatch and logs its outcome.
 * Routing itself is done by SplashActivity, so nothing else happens here.
 */
public class DeepLinkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String deepLinkUri = intent.getStringExtra(DeepLinkHandler.EXTRA_URI);
        // A missing success extra defaults to false, so an intent without it is logged as an error
        // with whatever message it carries.
        if (intent.getBooleanExtra(DeepLinkHandler.EXTRA_SUCCESSFUL, false)) {
            Timber.i("DEEP LINK Success deep linking: " + deepLinkUri);
        } else {
            String errorMessage = intent.getStringExtra(DeepLinkHandler.EXTRA_ERROR_MESSAGE);
            Timber.e("DEEP LINK Error deep linking: " + deepLinkUri + " with error message: " + errorMessage);
        }
    }
}
