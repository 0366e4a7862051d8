/*
 * Checks a fixed set of runtime permissions given at construction. It calls the callback at once
 * when all of them are granted or the device runs below API level M; otherwise it asks the
 * activity to request them with request code 10000. The callback is stored, and an
 * onActivityResult call with request code 10001 runs the check again with that stored callback.
 */
package com.dordeno.base_library.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionRequester {

    public interface PermissionCallback {
        void onPermissionGranted();
    }

    private Activity activity;
    private String[] permissions;
    private PermissionCallback callback;

    public PermissionRequester(Activity activity, String... permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private int checkPermissions(String... permissions) {
        // Stops at the first denied permission. An empty list counts as granted.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED;
            }
        }
        return PackageManager.PERMISSION_GRANTED;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (10001 == requestCode) {
            // Reuses the stored callback. If requestPermissions has never run, that callback is
            // null, and the granted path would throw NullPointerException.
            requestPermissions(callback);
        }
    }

    public void requestPermissions(PermissionCallback callback) {
        this.callback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissions(permissions) == PackageManager.PERMISSION_GRANTED) {
                callback.onPermissionGranted();
            } else {
                // The user's answer goes to the activity's onRequestPermissionsResult with request
                // code 10000.
                activity.requestPermissions(permissions, 10000);
            }
        } else {
            callback.onPermissionGranted();
        }
    }
}
