/*
 * Sends each Activity event to every registered ActivityCallback, in the order they were added, so
 * one caller can drive several modules through a single object. If one callback throws, the
 * callbacks after it miss that event. The list is looped over directly, so callbacks must not be
 * added from inside an event.
 */
package fusion.lm.means.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * activity生命接口集合类: hands each Activity event to every channel module added.
 */
public class ActivityCallBacks implements ActivityCallback {
    /**
     * The order of insertion is the order of delivery.
     */
    private final List<ActivityCallback> activityCallbacks = new ArrayList<>();

    public void addActivityCallBack(ActivityCallback activityCallback) {
        // contains compares with equals, which by default means the same object, so a second add
        // of one module is ignored.
        if (!activityCallbacks.contains(activityCallback)) {
            activityCallbacks.add(activityCallback);
        }
    }

    /**
     * Every callback gets the same Bundle, which is null on a fresh start, so each one must allow
     * null.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onStart(Activity activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onStop(activity);
        }
    }

    /**
     * The list is kept after a destroy, so the callbacks go on receiving events from any later
     * activity.
     */
    @Override
    public void onDestroy(Activity activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onNewIntent(activity, intent);
        }
    }

    /**
     * Every callback sees every requestCode and must ignore the codes it did not start.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Results for every request code reach every callback, so each one has to filter for its own
     * codes.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * All callbacks write into one outState, so keys from different modules must not collide, or a
     * later write replaces an earlier one.
     */
    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onRestoreInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onWindowFocusChanged(activity, hasFocus);
        }
    }

    /**
     * Every callback is told in turn. Nothing is returned, so none can stop the event from
     * reaching the others.
     */
    @Override
    public void onBackPressed(Activity activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onBackPressed(activity);
        }
    }
}
