// Stand-in for the Facebook SDK's sign-in service, which can't be had here: the signed-in account's profile.
package com.facebook;

public class Profile {

    private static Profile currentProfile;

    private final String id;
    private final String name;

    Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = currentProfile;
        currentProfile = profile;
        // Trackers are called right here, unlike the SDK, which sends a local broadcast.
        if (old != profile) {
            ProfileTracker.dispatch(old, profile);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
