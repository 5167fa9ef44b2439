// Stand-in for the Instagram API kit's sign-in service, which can't be had here: the key of the session in the sign-in result.
package com.instagram.instagramapi.engine;

public class InstagramKitConstants {

    public static final String kSessionKey = "session";
}
