/*
 * Starts the activity that a deep-link uri in an activity's intent points to, using the loader to
 * find the matching DeepLinkEntry. dispatchFrom first checks that there is a uri and a match. It
 * then merges the source extras, the path parameters and two deep-link markers into one Bundle.
 * Next it builds the target intent, either straight from the entry's class or through a reflective
 * call to the entry's static method. Each return path ends in createResultAndNotify, so the
 * returned DeepLinkResult and the broadcast always carry the same values.
 */
package com.dorsalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.DeepLinkHandler;
import com.airbnb.deeplinkdispatch.DeepLinkResult;
import com.dorsalia.module.AppDeepLinkModuleLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import timber.log.Timber;

/**
 * Routes the uri of DeepLinkActivity's intent to the entry the loader matches for it. The entry's
 * SplashActivity method builds the intent, which gets the deep-link extras and the uri's path
 * parameters. Every outcome is sent as a DeepLinkHandler.ACTION local broadcast.
 */
public final class DeepLinkDelegate {

    /**
     * The registry used for every dispatch; its parseUri returns null when no entry matches the
     * uri.
     */
    private final AppDeepLinkModuleLoader loader;

    public DeepLinkDelegate(AppDeepLinkModuleLoader loader) {
        this.loader = loader;
    }

    /**
     * A missing uri, an unmatched uri and the three reflection exceptions become failed results
     * instead of being thrown. Anything else thrown here, for example by startActivity, is not
     * caught.
     */
    public DeepLinkResult dispatchFrom(Activity activity) {
        Intent sourceIntent = activity.getIntent();
        Uri uri = sourceIntent.getData();
        if (uri == null) {
            return createResultAndNotify(activity, false, null, "No Uri in given activity's intent.");
        }
        String uriString = uri.toString();
        // The loader matches the full uri string, not just its path, and the entry later takes its
        // parameters from that same string.
        DeepLinkEntry entry = loader.parseUri(uriString);
        if (entry == null) {
            return createResultAndNotify(activity, false, uri, "No registered entity to handle deep link: " + uriString);
        }

        // The source intent's own extras come first, so the deep-link values win on a clash.
        Bundle parameters = sourceIntent.getExtras() != null ? new Bundle(sourceIntent.getExtras()) : new Bundle();
        // For a template with an {id} placeholder and a uri ending in /event/42, this map holds id
        // -> "42". Each value overwrites a source extra with the same key.
        Map<String, String> pathParameters = entry.getParameters(uriString);
        for (Map.Entry<String, String> parameter : pathParameters.entrySet()) {
            parameters.putString(parameter.getKey(), parameter.getValue());
        }
        // These two markers are set after the path parameters, so they win even over a path
        // parameter of the same name.
        parameters.putBoolean(DeepLink.IS_DEEP_LINK, true);
        parameters.putString(DeepLink.URI, uriString);

        try {
            Intent newIntent;
            // A CLASS entry targets its activity directly. Any other type names a static method on
            // that class that takes a Context and returns the Intent to start.
            if (entry.getType() == DeepLinkEntry.Type.CLASS) {
                newIntent = new Intent(activity, entry.getActivityClass());
            } else {
                // getMethod finds only public methods, so a non-public method also ends in
                // NoSuchMethodException.
                Method method = entry.getActivityClass().getMethod(entry.getMethod(), Context.class);
                // The null receiver requires the method to be static. An exception thrown inside
                // the method arrives wrapped in InvocationTargetException.
                newIntent = (Intent) method.invoke(null, activity);
            }
            // An action or data uri that the method set itself is kept; only missing ones are
            // copied from the source intent.
            if (newIntent.getAction() == null) {
                newIntent.setAction(sourceIntent.getAction());
            }
            if (newIntent.getData() == null) {
                newIntent.setData(uri);
            }
            // Extras are added last, so the merged parameters overwrite any extras of the same
            // name that the method put on its intent.
            newIntent.putExtras(parameters);
            activity.startActivity(newIntent);
            return createResultAndNotify(activity, true, uri, null);
        } catch (NoSuchMethodException e) {
            return createResultAndNotify(activity, false, uri, "Deep link to non-existent method: " + entry.getMethod());
        } catch (IllegalAccessException e) {
            return createResultAndNotify(activity, false, uri, "Could not deep link to method: " + entry.getMethod());
        } catch (InvocationTargetException e) {
            return createResultAndNotify(activity, false, uri, "Could not deep link to method: " + entry.getMethod());
        }
    }

    /**
     * uri is null only on the missing-uri path, so EXTRA_URI is then sent as null. Every success
     * call passes a null error, and the error is logged and broadcast only on failure.
     */
    private static DeepLinkResult createResultAndNotify(Context context, boolean successful, Uri uri, String error) {
        String uriString = uri != null ? uri.toString() : null;
        if (!successful) {
            Timber.e(error);
        }
        Intent intent = new Intent(DeepLinkHandler.ACTION);
        intent.putExtra(DeepLinkHandler.EXTRA_URI, uriString);
        intent.putExtra(DeepLinkHandler.EXTRA_SUCCESSFUL, successful);
        if (!successful) {
            intent.putExtra(DeepLinkHandler.EXTRA_ERROR_MESSAGE, error);
        }
        // Only receivers registered with LocalBroadcastManager in this process get this intent.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return new DeepLinkResult(successful, uriString, error);
    }
}
