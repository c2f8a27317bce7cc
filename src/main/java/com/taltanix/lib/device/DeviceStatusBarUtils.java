package com.taltanix.lib.device;

import android.app.Activity;
import android.content.res.Resources;

public class DeviceStatusBarUtils {

    /**
     * The status bar's height as a share of the screen height (0 when the system names no height).
     */
    public static float getStatusBarPercent(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        return (float) height / resources.getDisplayMetrics().heightPixels;
    }
}
