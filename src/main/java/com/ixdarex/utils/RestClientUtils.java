/*
 * Sends asynchronous GET and POST requests through one shared OkHttp client and resolves each
 * relative path against BASE_URL. For GET requests, the map entries are appended as query
 * parameters. Every request passes through addHeaders and is enqueued, never executed
 * synchronously. initCallback wraps the caller's HttpCallback so that results are delivered on the
 * main thread. The overloads that return a Call let the caller cancel the request later.
 */
package com.ixdarex.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dorsalia.mobile.MainApp;
import com.ixdarex.data.HttpCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import timber.log.Timber;


public class RestClientUtils {

    public static final String ROOT_URL = "https://api.ixdarex.com/";

    public static final String BASE_URL = (MainApp.getConfiguration() != null && MainApp.getConfiguration().getApi() != null && MainApp.getConfiguration().getApi().getGifBaseUrl() != null) ? MainApp.getConfiguration().getApi().getGifBaseUrl() : ROOT_URL + "v1/";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * onResponse receives every status code, including non-200 ones, so this constant is there to
     * compare against that code.
     */
    public static final int STATUS_OK = 200;

    /**
     * All requests share this one client, so OkHttp can pool its connections. Connect, write and
     * read each time out after 300 seconds.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .build();

    public static Call get(String url, HashMap<String, String> pair, HttpCallback callback) {
        return get(url, pair, true, callback);
    }
    /**
     * With isAddHeader false, the request skips addHeaders. For example, calling this with
     * "search" and {q=cat} builds ".../v1/search?q=cat". appendQueryParameter percent-encodes each
     * key and value, and the parameters appear in HashMap iteration order, which is not fixed. A
     * null map produces no query string.
     */
    public static Call get(String url, HashMap<String, String> pair, boolean isAddHeader, HttpCallback callback) {
        if (pair == null) pair = new HashMap<>();
        Uri.Builder builder = Uri.parse(getAbsoluteUrl(url)).buildUpon();
        for (Map.Entry<String, String> entry : pair.entrySet()) {
            builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        Request.Builder requestBuilder = new Request.Builder().url(builder.build().toString());
        if (isAddHeader) requestBuilder = addHeaders(requestBuilder);
        Request request = requestBuilder.build();
        // Logs the base-resolved url and the raw map, not the final encoded url.
        Timber.i("url get:" + getAbsoluteUrl(url) + ", params:" + pair.toString());

        Call call = client.newCall(request);
        call.enqueue(initCallback(callback));
        return call;
    }

    /**
     * Builds the same request as the isAddHeader=true overload and always passes it through
     * addHeaders.
     */
    public static Call get(Context context, String url, HashMap<String, String> pair, HttpCallback callback) {
        if (pair == null) pair = new HashMap<>();
        Uri.Builder builder = Uri.parse(getAbsoluteUrl(url)).buildUpon();
        for (Map.Entry<String, String> entry : pair.entrySet()) {
            builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        Request request = addHeaders(new Request.Builder().url(builder.build().toString())).build();
        Timber.i("url get:" + getAbsoluteUrl(url) + ", params:" + pair.toString());

        Call call = client.newCall(request);
        call.enqueue(initCallback(callback));
        return call;
    }

    /**
     * A null body is replaced with an empty form body, so the POST is still sent with a body.
     * Unlike the overload below, this one returns no Call, so the request can't be cancelled.
     */
    public static void post(String url, RequestBody requestBody, HttpCallback callback) {
        if (requestBody == null)
            requestBody = new FormBody.Builder().build();
        Uri.Builder builder = Uri.parse(getAbsoluteUrl(url)).buildUpon();
        Request request = addHeaders(new Request.Builder().url(builder.build().toString())).post(requestBody).build();
        Timber.i("url post:" + getAbsoluteUrl(url) + ", params:" + requestBody.toString());
        client.newCall(request).enqueue(initCallback(callback));
    }

    public static Call post(Context context, String url, RequestBody requestBody, HttpCallback callback) {
        if (requestBody == null)
            requestBody = new FormBody.Builder().build();
        Uri.Builder builder = Uri.parse(getAbsoluteUrl(url)).buildUpon();
        Request request = addHeaders(new Request.Builder().url(builder.build().toString())).post(requestBody).build();
        Timber.i("url post:" + getAbsoluteUrl(url) + ", params:" + requestBody.toString());
        Call call = client.newCall(request);
        call.enqueue(initCallback(callback));
        return call;
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        String baseUrl = BASE_URL;
        // the parent url is computed but not applied; urls always resolve against BASE_URL
        if (relativeUrl.contains("/")) {
            String parentUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/", baseUrl.length() - 2)) + "/";
        }
        // Plain string concatenation. The fallback BASE_URL ends in "/", so "search" becomes
        // ".../v1/search", while a relativeUrl that starts with "/" would produce a double slash.
        return baseUrl + relativeUrl;
    }

    private static Callback initCallback(final HttpCallback callback) {
        // The Handler is bound to the main looper no matter which thread calls this, so the
        // callbacks OkHttp runs on its background threads get re-posted to the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Exceptions thrown by the caller's handler are caught and printed, so
                        // they don't escape on the main thread. This includes the
                        // NullPointerException from a null callback.
                        try {
                            callback.onFailure(call, e);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final int statusCode = response.code();
                String json = "";
                try {
                    // string() reads the whole body and then closes it. This runs on OkHttp's
                    // thread, before the hop to the main thread.
                    json = response.body().string();
                } catch (Exception ex) {
                    // A read failure is handed to onFailure.
                    onFailure(call, ex instanceof IOException ? (IOException) ex : new IOException(ex));
                    return;
                }
                // If the body is empty, the Response description is passed instead, so
                // responseStr is never empty.
                final String responseStr = json.length() == 0 ? response.toString() : json;
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            callback.onResponse(call, statusCode, responseStr);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                    }
                });
            }
        };
    }

    private static Request.Builder addHeaders(Request.Builder builder) {
        return builder;
    }
}
