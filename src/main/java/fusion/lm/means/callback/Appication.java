/*
 * Application events a channel module receives, each with the Application itself.
 * onAttachBaseContext also carries the base context being attached.
 */
package fusion.lm.means.callback;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application 生命周期接口 of a channel module
 */
public interface Appication {
    void onAttachBaseContext(Application application, Context base);

    void onCreate(Application application);

    void onConfigurationChanged(Application application, Configuration newConfig);

    void onTerminate(Application application);
}
