/*
 * Starts crash reporting when the main activity is created, tagging reports with the app channel,
 * and lets other code post caught exceptions through a static call.
 */
package com.taltanix.sdk.bugly;

import android.app.Activity;
import android.app.Application;

import com.taltanix.lib.core.AppConstants;
import com.taltanix.lib.core.BaseSdkManager;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglySdkManager extends BaseSdkManager {
    private Application application;

    private static final class ManagerHolder {
        private static final BuglySdkManager instance = new BuglySdkManager();
    }

    public static BuglySdkManager getInstance() {
        return ManagerHolder.instance;
    }

    /**
     * Static wrapper that works without the instance and passes no extra data map.
     */
    public static void postException(int type, String category, String message, String stack) {
        CrashReport.postException(type, category, message, stack, null);
    }

    @Override
    public void initApplication(Application application) {
        // Must run before the ON_CREATE lifecycle call, whose strategy and init both use this
        // Application.
        this.application = application;
    }

    @Override
    public void bindMainActivityLifeCircle(int stateFlag, Activity activity) {
        if (stateFlag == AppConstants.ActivityLife.ON_CREATE) {
            // The app id comes from the per-SDK key configuration under bugly and appId, and debug
            // mode stays off.
            String appId = AppConstants.Core.sdkKey("bugly", "appId", "YOUR_BUGLY_APP_ID");
            boolean isDebug = false;
            //bugly 初始化
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
            strategy.setAppChannel(AppConstants.Core.APP_CHANNEL); //设置渠道
            CrashReport.initCrashReport(application, appId, isDebug, strategy);
        }
    }
}
