// Stand-in for the Instagram API kit's sign-in service, which can't be had here: answers for the stand-in account once InstagramAuthActivity has signed it in.
package com.instagram.instagramapi.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.interfaces.InstagramAPIResponseCallback;
import com.instagram.instagramapi.objects.IGPagInfo;
import com.instagram.instagramapi.objects.IGSession;
import com.instagram.instagramapi.objects.IGUser;

public class InstagramEngine {

    public static final String TYPE = "type";
    public static final String SCOPE = "scope";

    /** The account that InstagramAuthActivity signs in. */
    public static final IGUser STAND_IN_USER = new IGUser("20002", "ivy.instagram");

    private static final InstagramEngine INSTANCE = new InstagramEngine();

    private IGSession session;

    public static InstagramEngine getInstance(Context context) {
        return INSTANCE;
    }

    public IGSession signIn() {
        session = new IGSession("ig-token-" + STAND_IN_USER.getId());
        return session;
    }

    public void getUserDetails(final InstagramAPIResponseCallback<IGUser> callback) {
        final boolean signedIn = session != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    // Always the fixed account with empty paging and no network call; the kit
                    // fetches the signed-in user from Instagram.
                    callback.onResponse(STAND_IN_USER, new IGPagInfo());
                } else {
                    callback.onFailure(new InstagramException("No signed-in session."));
                }
            }
        });
    }
}
