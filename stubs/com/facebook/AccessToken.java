// Stand-in for the Facebook SDK's sign-in service, which can't be had here: the token of the signed-in account.
package com.facebook;

import java.util.Collections;
import java.util.Set;

public class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final Set<String> declinedPermissions;

    AccessToken(String token, Set<String> declinedPermissions) {
        this.token = token;
        this.declinedPermissions = Collections.unmodifiableSet(declinedPermissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Only stores the token, unlike the SDK, which also caches it and tells access-token trackers.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }
}
