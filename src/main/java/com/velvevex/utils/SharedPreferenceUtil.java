/*
 * Reads and writes boolean flags in the private "bk_sdk_config" preferences file.
 */
package com.velvevex.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {
    private final SharedPreferences sp;

    private SharedPreferenceUtil(Context context) {
        sp = context.getSharedPreferences("bk_sdk_config", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper, but they all read the same named preferences file, so a
     * value set through one wrapper is seen by the others.
     */
    public static SharedPreferenceUtil getInstance(Context context) {
        return new SharedPreferenceUtil(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background.
        sp.edit().putBoolean(key, value).apply();
    }
}
