/*
 * Logs under one fixed tag. Errors always print, and debug lines print only while isDebug is true.
 */
package com.velvevex.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "velvevex";
    public static boolean isDebug = false;

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
}
