/*
 * Thin wrappers that write debug, info and error lines under the single tag "BrabeVel".
 */
package com.brabevel.sdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "BrabeVel";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
