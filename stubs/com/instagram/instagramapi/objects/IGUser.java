// Stand-in for the Instagram API kit's sign-in service, which can't be had here: an account.
package com.instagram.instagramapi.objects;

public class IGUser {

    private final String id;
    private final String username;

    public IGUser(String id, String username) {
        this.id = id;
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
