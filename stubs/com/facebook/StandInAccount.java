// Stand-in for the Facebook SDK's sign-in service, which can't be had here: the account the stand-in signs in as, and the tokens issued to accounts.
package com.facebook;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInAccount {

    private static final Map<String, StandInAccount> ISSUED = new ConcurrentHashMap<>();

    /** The account that the next sign-in gets; null makes the user cancel the sign-in. */
    public static volatile StandInAccount current = new StandInAccount("10001", "Fiona Facebook", "fiona@example.com");

    public final String id;
    public final String name;
    public final String email;

    public StandInAccount(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public static void setCurrent(StandInAccount account) {
        current = account;
    }

    /** The account the token was issued for, or null. */
    public static StandInAccount forToken(String token) {
        return token == null ? null : ISSUED.get(token);
    }

    /** Signs this account in: issues its token and makes it the current token and profile. */
    public AccessToken signIn() {
        String token = "fb-token-" + id;
        ISSUED.put(token, this);
        AccessToken accessToken = new AccessToken(token, new HashSet<String>());
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(new Profile(id, name));
        return accessToken;
    }
}
