/*
 * Handles the outcome of a permission request. When it is granted, the stored activity, account
 * and password go to AccountScreenshotHelper.captureAccount. When it is denied, the same fixed
 * message goes both to the ItemClickListener and to a short toast.
 */
package com.brabevel;

import android.app.Activity;
import android.widget.Toast;

public final class ScreenshotPermissionCallback extends ActionCallback {
    private final Activity activity;
    /**
     * The account and password are held only so they can be handed to the capture once permission
     * is granted.
     */
    private final String account;
    private final String password;
    private final ItemClickListener itemClickListener;

    public ScreenshotPermissionCallback(Activity activity, String account, String password, ItemClickListener itemClickListener) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onDenied() {
        this.itemClickListener.onResult("无权限，未能截图账号密码");
        Toast.makeText(this.activity, "无权限，未能截图账号密码", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGranted() {
        AccountScreenshotHelper.captureAccount(this.activity, this.account, this.password, this.itemClickListener);
    }
}
