// Stand-in for the Instagram API kit's sign-in service, which can't be had here: the permission scopes a sign-in can ask for.
package com.instagram.instagramapi.utils;

public class InstagramKitLoginScope {

    public static final String BASIC = "basic";
}
