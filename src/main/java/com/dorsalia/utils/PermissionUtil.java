package com.dorsalia.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * Permission utilities for Android 6.0
 */

public class PermissionUtil {
    /**
     * Check the result of each permission granted
     *
     * @param grantResults the permission grant results
     * @return {@code true} if all permissions are granted, {@code false} otherwise.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as not granted.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            // One denial fails the whole set.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if the calling context has a set of permissions
     *
     * @param context     the calling context
     * @param permissions one ore more permissions, such as {@link android.Manifest.permission#CAMERA}.
     * @return true if all permissions are already granted, false if at least one permission is not
     * yet granted.
     * @see android.content.pm.PackageManager#PERMISSION_GRANTED
     */
    public static boolean hasPermissions(Activity context, @NonNull String... permissions) {
        // Called with no permissions, this returns true.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * If any of the permissions has already been denied partially or as a whole, this method will
     * return true.
     *
     * @param context     the calling context to check against
     * @param permissions the list of permissions to request
     * @return {@code true} if the permission has been denied previously
     * @see android.app.Activity#shouldShowRequestPermissionRationale(String)
     */
    public static boolean shouldShowPermissionRationale(Activity context, @NonNull String... permissions) {
        // Returns true as soon as any one permission needs a rationale. An empty list returns
        // false.
        for (String p : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, p)) {
                return true;
            }
        }

        return false;
    }
}
