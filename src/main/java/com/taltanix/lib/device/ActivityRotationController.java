package com.taltanix.lib.device;

import android.app.Activity;

/**
 * Reads and sets the requested screen orientation of one activity.
 */
public class ActivityRotationController {
    private final Activity activity;

    public ActivityRotationController(Activity activity) {
        this.activity = activity;
    }

    public int getActivityOrientation() {
        return activity.getRequestedOrientation();
    }

    public void setActivityOrientation(int orientation) {
        activity.setRequestedOrientation(orientation);
    }
}
