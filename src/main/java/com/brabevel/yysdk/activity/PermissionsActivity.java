/*
 * Shows an explanation dialog that cannot be dismissed, then requests one permission and reports
 * the outcome to PermissionHelper before closing. Refusing in the dialog skips the system request
 * and reports 0 at once.
 */
package com.brabevel.yysdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brabevel.PermissionHelper;

/**
 * Explains why a permission is needed (extra "message"), asks for it (extra "permission") and
 * reports the answer to PermissionHelper: 1 granted, 0 refused.
 */
public class PermissionsActivity extends Activity {
    /**
     * Request code for the single permission request this activity makes.
     */
    private static final int REQUEST = 1110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("message"))
                .setCancelable(false)
                .setNegativeButton("拒绝", (dialog, which) -> answer(0))
                .setPositiveButton("去授权", (dialog, which) -> requestPermissions(new String[]{getIntent().getStringExtra("permission")}, REQUEST))
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as refused (0), and only the first entry is read because
        // only one permission is requested.
        answer(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? 1 : 0);
    }

    private void answer(int callbackType) {
        PermissionHelper.onPermissionResult(callbackType);
        finish();
    }
}
