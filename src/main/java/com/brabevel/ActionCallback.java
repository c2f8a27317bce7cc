package com.brabevel;

/**
 * The answer to a permission request.
 */
public abstract class ActionCallback {
    public abstract void onGranted();

    public abstract void onDenied();
}
