/*
 * Checks and requests runtime permissions through a separate PermissionsActivity. A request stores
 * its callback in a static field that onPermissionResult later answers. So requestPermission must
 * run before any result arrives, and only the most recent callback is kept.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.brabevel.yysdk.activity.PermissionsActivity;
import com.brabevel.yysdk.utils.PhoneParameterUtils;

public class PermissionHelper {
    public static PermissionCallback callback;

    /**
     * 检查权限
     *
     * @param permission 待判断的权限
     * @return true 表示已经授权
     */
    public static boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, String content, PermissionCallback permissionCallback) {
        callback = permissionCallback;
        // The activity is launched only when privacy is accepted and requests are still allowed;
        // otherwise onFail fires at once.
        if (PhoneParameterUtils.getInstance().isPrivacy() && PrivacyHelper.canRequestPermission()) {
            Intent intent = new Intent(activity, PermissionsActivity.class);
            intent.putExtra("message", content);
            intent.putExtra("permission", permission);
            activity.startActivity(intent);
        } else {
            permissionCallback.onFail();
        }
    }

    public static void onPermissionResult(int callbackType) {
        switch (callbackType) {
            // A denial (0) also clears PrivacyHelper's request flag, which requestPermission
            // checks before launching; any value other than 0 and 1 is ignored.
            case 0:
                PrivacyHelper.setCanRequestPermission(false);
                callback.onFail();
                break;
            case 1:
                callback.onPass();
                break;
        }
    }
}
