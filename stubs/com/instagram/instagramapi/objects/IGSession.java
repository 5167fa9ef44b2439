// Stand-in for the Instagram API kit's sign-in service, which can't be had here: a signed-in session.
package com.instagram.instagramapi.objects;

import java.io.Serializable;

public class IGSession implements Serializable {

    private final String accessToken;

    public IGSession(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
