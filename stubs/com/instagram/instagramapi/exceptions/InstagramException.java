// Stand-in for the Instagram API kit's sign-in service, which can't be had here: a failed request.
package com.instagram.instagramapi.exceptions;

public class InstagramException extends Exception {

    public InstagramException(String message) {
        super(message);
    }
}
