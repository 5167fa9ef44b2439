// Stand-in for the Facebook SDK's sign-in service, which can't be had here: the "me" request, answered from the stand-in account the token was issued for.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing, unlike the SDK's executeAsync, which gives back the running task.
     */
    public void executeAsync() {
        final StandInAccount account = accessToken == null ? null : StandInAccount.forToken(accessToken.getToken());
        final String fields = parameters.getString("fields");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    callback.onCompleted(null, new GraphResponse(new FacebookException("Invalid OAuth access token.")));
                    return;
                }
                callback.onCompleted(me(account, fields), new GraphResponse(null));
            }
        });
    }

    /** The account's fields, only those asked for when "fields" is given. */
    private static JSONObject me(StandInAccount account, String fields) {
        int space = account.name.indexOf(' ');
        JSONObject all = new JSONObject();
        JSONObject me = new JSONObject();
        try {
            all.put("id", account.id);
            all.put("name", account.name);
            all.put("email", account.email);
            all.put("first_name", space < 0 ? account.name : account.name.substring(0, space));
            all.put("last_name", space < 0 ? "" : account.name.substring(space + 1));
            // Without a "fields" parameter every field comes back, unlike the Graph API, which
            // then gives only id and name.
            if (fields == null) {
                return all;
            }
            List<String> asked = Arrays.asList(fields.split(","));
            for (String field : asked) {
                if (all.has(field.trim())) {
                    me.put(field.trim(), all.get(field.trim()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
