/*
 * Receives the outcome of a permission request: granted or refused.
 */
package com.brabevel;

public interface PermissionCallback {
    void onPass();

    void onFail();
}
