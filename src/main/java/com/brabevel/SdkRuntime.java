package com.brabevel;

import android.content.Context;

/**
 * Process-wide state of the SDK: the application context and whether an ad was requested.
 */
public class SdkRuntime {
    private static Context context;
    private static boolean adRequested;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        SdkRuntime.context = context;
    }

    public static void setAdRequested(boolean adRequested) {
        SdkRuntime.adRequested = adRequested;
    }
}
