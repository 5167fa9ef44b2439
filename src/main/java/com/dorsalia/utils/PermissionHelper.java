/*
 * Wraps one activity and a fixed list of permissions. checkPermission tests them all, and
 * requestAllPermission asks for them in one system request. The activity must forward its own
 * permission-result callback to onRequestPermissionsResult to learn whether the answer belonged to
 * that request.
 */
package com.dorsalia.utils;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import timber.log.Timber;

/**
 * Asks at startup for the dangerous permissions the app uses later without asking: storage for the
 * picked pictures, the calendar for bookmarked sessions, the camera and phone calls.
 */
public class PermissionHelper {

    /**
     * A result with any other request code is not this helper's, and onRequestPermissionsResult
     * returns false for it.
     */
    private static final int REQUEST_CODE_ALL_PERMISSION = 1001;

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE
    };

    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermission() {
        return PermissionUtil.hasPermissions(activity, PERMISSIONS);
    }

    public void requestAllPermission() {
        // The answer arrives later in the activity's permission-result callback, not as a return
        // value here.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE_ALL_PERMISSION);
    }

    /**
     * Returns true when the result answers requestAllPermission, whatever was granted, so the
     * caller goes on; a denied permission only turns off the feature that needs it.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE_ALL_PERMISSION) {
            return false;
        }
        if (!PermissionUtil.verifyPermissions(grantResults)) {
            Timber.d("PERMISSION Not all permissions granted");
        }
        return true;
    }
}
