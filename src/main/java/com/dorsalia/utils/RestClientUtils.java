/*
 * Sends asynchronous HTTP requests to the configured API through one shared OkHttpClient and
 * delivers the results on the main thread. Each get or post builds an absolute URL from BASE_URL
 * and a relative path, then adds a bearer token header when a user token exists (for one get
 * overload, only when useAuth is set). It then enqueues the call, wrapping the caller's
 * HttpCallback with initCallback. That wrapper reads the response body on the network thread, then
 * posts onResponse or onFailure to the main looper. There, exceptions thrown by the caller's
 * callback are printed rather than propagated.
 */
package com.dorsalia.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.MainApp;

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
    public static final int STATUS_OK = 200;

    public static final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Both URLs are fixed when the class is first loaded, so configuration loaded later does not
     * change them. With no configuration or API section, the defaults are used.
     */
    public static final String BASE_URL = (MainApp.getConfiguration() != null && MainApp.getConfiguration().getApi() != null) ? MainApp.getConfiguration().getApi().getBaseUrl() : "http://agenda.example/api/";
    public static final String ROOT_URL = (MainApp.getConfiguration() != null && MainApp.getConfiguration().getApi() != null) ? MainApp.getConfiguration().getApi().getRootUrl() : "http://agenda.example/";

    /**
     * One client serves all requests, so OkHttp can reuse its connections. Each of connect, write
     * and read may take up to 300 seconds before the call fails through onFailure.
     */
    private static OkHttpClient client;
    static {
        client = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Authorised GET; the Call is returned so the caller can cancel it.
     */
    public static Call get(String url, HashMap<String, String> params, HttpCallback handler) {
        return get(url, params, true, handler);
    }

    /**
     * Each param becomes an encoded query parameter, in HashMap iteration order. For example,
     * {include=event} on "events/22" gives BASE_URL + "events/22?include=event". Null params mean
     * none, and useAuth false sends no Authorization header.
     */
    public static Call get(String url, HashMap<String, String> params, boolean useAuth, HttpCallback handler) {
        // prepare params
        if (params == null)
            params = new HashMap<>();

        Uri.Builder builder = Uri.parse(getAbsoluteUrl(url)).buildUpon();
        for (Map.Entry<String, String> kv : params.entrySet()) {
            builder.appendQueryParameter(String.valueOf(kv.getKey()), String.valueOf(kv.getValue()));
        }
        Uri uri = builder.build();

        Request.Builder requestBuilder = new Request.Builder().url(uri.toString());
        if (useAuth)
            requestBuilder = addHeaders(requestBuilder);
        Request request = requestBuilder.build();

        Timber.i("url get:" + getAbsoluteUrl(url) + ", params:" + params.toString());
        Call call = client.newCall(request);
        call.enqueue(initCallback(handler));
        return call;
    }

    /**
     * Builds the same request as the four-argument get with useAuth true.
     */
    public static Call get(Context context, String url, HashMap<String, String> params, HttpCallback handler) {
        // prepare params
        if (params == null)
            params = new HashMap<>();
        Uri.Builder builder = Uri.parse(getAbsoluteUrl(url)).buildUpon();
        for (Map.Entry<String, String> kv : params.entrySet()) {
            builder.appendQueryParameter(String.valueOf(kv.getKey()), String.valueOf(kv.getValue()));
        }
        Uri uri = builder.build();

        Request.Builder requestBuilder = new Request.Builder().url(uri.toString());

        requestBuilder = addHeaders(requestBuilder);
        Request request = requestBuilder.build();

        Timber.i("url get:" + getAbsoluteUrl(url) + ", params:" + params.toString());
        Call call = client.newCall(request);
        call.enqueue(initCallback(handler));
        return call;
    }

    /**
     * A null body becomes an empty form body, so the POST still carries a body. This overload
     * returns nothing, so the caller cannot cancel its call.
     */
    public static void post(String url, RequestBody body, HttpCallback handler) {
        if (body == null) {
            FormBody.Builder builder = new FormBody.Builder();
            body = builder.build();
        }

        Uri uri = Uri.parse(getAbsoluteUrl(url)).buildUpon().build();
        Request request = addHeaders(new Request.Builder().url(uri.toString())).post(body).build();

        Timber.i("url post:" + getAbsoluteUrl(url) + ", params:" + body.toString());
        Call call = client.newCall(request);
        call.enqueue(initCallback(handler));
    }

    /**
     * Same request as the void post, but the Call is returned for cancelling.
     */
    public static Call post(Context context, String url, RequestBody body, final HttpCallback handler) {
        if (body == null) {
            FormBody.Builder builder = new FormBody.Builder();
            body = builder.build();
        }

        Uri uri = Uri.parse(getAbsoluteUrl(url)).buildUpon().build();
        Request request = addHeaders(new Request.Builder().url(uri.toString())).post(body).build();

        Timber.i("url post:" + getAbsoluteUrl(url) + ", params:" + body.toString());
        Call call = client.newCall(request);
        call.enqueue(initCallback(handler));
        return call;
    }

    /**
     * Returns BASE_URL with relativeUrl appended: "events/22" yields BASE_URL + "events/22". A
     * leading "/" on the path would give a double slash after a base that ends in "/".
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        String baseRelativeUrl = BASE_URL;
        if (relativeUrl.contains("/")) {
            int endIndex = baseRelativeUrl.lastIndexOf("/", baseRelativeUrl.length() - 2);
            baseRelativeUrl = baseRelativeUrl.substring(0, endIndex) + "/";
        }
        return BASE_URL + relativeUrl;
    }

    /**
     * Adds "Authorization: Bearer <token>" only when the stored user token is non-empty; otherwise
     * the request goes without it.
     */
    private static Request.Builder addHeaders(Request.Builder builder) {
        if (MainApp.getUserToken().length() > 0) {
            Timber.d("USER ID " + MainApp.getCurrentUserId());
            builder.header("Authorization", "Bearer " + MainApp.getUserToken());
        }
        return builder;
    }

    /**
     * A new wrapper and main-looper Handler are made for each request. OkHttp calls this wrapper
     * on a background thread, so each outcome is re-posted before reaching HttpCallback.
     */
    private static Callback initCallback(final HttpCallback callback) {
        //Handles callback back to main thread, allowing UI changes
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onFailure(call, e);
                        } catch (Exception anyEx) {
                            anyEx.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // Non-2xx codes still arrive here, not in onFailure, so callers must compare
                // statusCode themselves.
                int statusCode = response.code();

                String responseString = "";
                try {
                    // The body can be read only once, so it is read here. A read failure is
                    // handed to onFailure.
                    responseString = response.body().string();
                } catch (Exception e) {
                    onFailure(call, e instanceof IOException ? (IOException) e : new IOException(e));
                    return;
                }

                // An empty body is replaced by the response's text form, so callers never receive
                // an empty string, for example on a 204.
                if (responseString.length() == 0)
                    responseString = response.toString();

                final String finalResponseString = responseString;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onResponse(call, statusCode, finalResponseString);
                        } catch (Exception anyEx) {
                            anyEx.printStackTrace();
                        }
                    }
                });
            }
        };
    }
}
