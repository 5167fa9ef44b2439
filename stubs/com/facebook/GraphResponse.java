// Stand-in for the Facebook SDK's sign-in service, which can't be had here: how a Graph request ended.
package com.facebook;

/**
 * The error is a FacebookException here, unlike the SDK's FacebookRequestError.
 */
public class GraphResponse {

    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
