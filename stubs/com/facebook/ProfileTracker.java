// Stand-in for the Facebook SDK's sign-in service, which can't be had here: told when the current profile changes, from creation until stopTracking.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * No startTracking or isTracking here, unlike the SDK's tracker.
 */
public abstract class ProfileTracker {

    private static final List<ProfileTracker> TRACKING = new ArrayList<>();

    public ProfileTracker() {
        TRACKING.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        TRACKING.remove(this);
    }

    static void dispatch(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : new ArrayList<>(TRACKING)) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
