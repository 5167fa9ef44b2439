/*
 * Callback contract for HTTP requests: onResponse receives the call, its status code and the
 * response string, and onFailure receives the call and its exception.
 */
package com.dorsalia.data;

import java.io.IOException;

import okhttp3.Call;

/**
 * Result of a RestClientUtils request, delivered on the main thread. Every HTTP status arrives in
 * onResponse; onFailure is only for I/O failures.
 */
public interface HttpCallback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, int statusCode, String response);
}
