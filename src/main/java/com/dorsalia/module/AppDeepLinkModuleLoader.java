/*
 * Maps incoming deep link URIs to handlers. parseUri walks the fixed REGISTRY list in order and
 * hands back the first entry whose pattern matches. Each entry names the SplashActivity method
 * that handles that route.
 */
package com.dorsalia.module;

import com.dorsalia.activity.SplashActivity;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registry of the deep link routes, each handled by a method of SplashActivity.
 */

@SuppressWarnings("unused")
public final class AppDeepLinkModuleLoader implements Parser {

    /**
     * Order matters because parseUri stops at the first match; two routes, one with an event id
     * and one without, share the session handler.
     */
    public static final List<DeepLinkEntry> REGISTRY =
            Collections.unmodifiableList(
                    Arrays.asList(

                            new DeepLinkEntry("ideafest://events/{eventId}/sessions/{sessionId}", DeepLinkEntry.Type.METHOD, SplashActivity.class, "intentForDeepLinkEventSession"),
                            new DeepLinkEntry("ideafest://events/{eventId}/users/{userId}", DeepLinkEntry.Type.METHOD, SplashActivity.class, "intentForDeepLinkEventUser"),
                            new DeepLinkEntry("ideafest://event-sessions/{sessionId}", DeepLinkEntry.Type.METHOD, SplashActivity.class, "intentForDeepLinkEventSession"),
                            new DeepLinkEntry("ideafest://events/{eventId}", DeepLinkEntry.Type.METHOD, SplashActivity.class, "intentForDeepLinkEvent")
                    ));


    @Override
    public DeepLinkEntry parseUri(String uri) {
        for (DeepLinkEntry entry : REGISTRY) {
            if (entry.matches(uri)) {
                return entry;
            }
        }
        return null;
    }
}
