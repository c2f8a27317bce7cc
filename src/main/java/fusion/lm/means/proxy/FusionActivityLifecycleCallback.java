package fusion.lm.means.proxy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by FusionPlatformLifecycle once a channel module is loaded. Hands on the game activity's
 * create and save-state events, which the game does not forward itself; its other events come through
 * FusionCommonSdk, so each event reaches the channel once. The game activity is the first one created
 * (again after it is destroyed); the SDKs' own screens are not forwarded.
 */
public class FusionActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private Activity gameActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (gameActivity == null) {
            gameActivity = activity;
            FusionPlatformLifecycle.getInstance().onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (activity == gameActivity) {
            FusionPlatformLifecycle.getInstance().onSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == gameActivity) {
            gameActivity = null;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
