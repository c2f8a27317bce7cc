/*
 * Checks permissions against an activity and requests only the ones not yet granted. The callback
 * is kept in a field until the host forwards the result. If nothing is missing, the callback
 * succeeds at once; a later result succeeds only if every entry was granted.
 */
package com.taltanix.lib.device;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taltanix.lib.core.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted; the result comes back through onRequestPermissionsResult.
 */
public class PermissionChecker {
    public static final int REQUEST_CODE = 33334;

    private final Activity activity;
    private RequestCallback callback;

    public PermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public void check(String[] permissions, RequestCallback callback) {
        // Stored first because a pending request reports through this field. A second check made
        // before the first result arrives replaces it.
        this.callback = callback;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onSuccess(null);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Any single refusal fails the whole request, while an empty results array passes the loop
        // and counts as success.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onFailure("权限被拒绝", 0);
                return;
            }
        }
        callback.onSuccess(null);
    }
}
