// Stand-in for the Facebook SDK's sign-in service, which can't be had here: nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * Does nothing here, unlike the SDK, which reads the app id from the manifest.
     */
    public static void sdkInitialize(Context context) {
    }
}
