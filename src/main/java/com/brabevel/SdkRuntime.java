package com.brabevel;

import android.content.Context;

/**
 * Process-wide state of the SDK: the application context.
 */
public class SdkRuntime {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        SdkRuntime.context = context;
    }

    public static void setAdRequested(boolean adRequested) {
    }
}
