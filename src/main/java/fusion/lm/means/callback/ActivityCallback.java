/*
 * The Activity events a channel module receives, each with the activity it came from plus the
 * usual arguments of Activity's own callback.
 */
package fusion.lm.means.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity 生命周期接口 of a channel module
 */
public interface ActivityCallback {
    /**
     * savedInstanceState is null when the activity starts fresh.
     */
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * data may be null when the started activity returned no Intent.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * grantResults matches permissions index by index.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onBackPressed(Activity activity);
}
