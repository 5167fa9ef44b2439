// Stand-in for the Facebook SDK's sign-in service, which can't be had here: the stand-in sign-in answers its callback directly, so no activity result carries it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false, unlike the SDK's, which hands sign-in results to the
                    // registered callback.
                    return false;
                }
            };
        }
    }
}
